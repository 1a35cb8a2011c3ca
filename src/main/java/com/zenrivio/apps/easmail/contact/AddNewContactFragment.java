/*
 * Lets the user enter a new contact (names, phones, emails, address, company and an optional
 * photo) and saves it. The photo is picked with a system image chooser; once a photo is set,
 * tapping it opens a remove/change menu, and both results come back through onActivityResult. The
 * Done button (onClick) or saveContact copies the form into the shared easConData object and
 * starts AddContactSyncOperation. That task sends the contact to the server and then writes it to
 * the account's local store, or keeps a local-only copy and queues it for upload if the server
 * call fails. onAttach must run first, because it supplies the activity that later methods use.
 */
package com.zenrivio.apps.easmail.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.EmailAddressValidator;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.uicomponents.MessageListBatchMenuBar;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Acts as the Done button's click listener and as the focus listener for every text field, so
 * onClick and onFocusChange receive events from views bound in onCreateView.
 */
public class AddNewContactFragment extends Fragment implements OnClickListener, OnFocusChangeListener{	
	/**
	 * Request code for the image chooser started by addImage; onActivityResult uses it to tell
	 * this result apart from the menu result.
	 */
	public static final int CONTACT_PICKER = 1;

	private static final String DEBUG_TAG = null;

	
	private ImageView mPhoto ;
	/**
	 * Chooses what a tap on the photo does: true opens the chooser, false opens the remove/change
	 * menu. It becomes false only after a picked image decodes, and removeImage sets it back to
	 * true.
	 */
	private boolean isEmptyImage = true; 
	/**
	 * Request code for the remove/change menu started by showMenuBar; its result carries the
	 * chosen item's index.
	 */
	private static final int ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR = 5;
	/**
	 * The URI of the last image that decoded successfully; onPostExecute passes it to the local
	 * store together with the contact.
	 */
	private Uri selectedImageUri = null;
	private LinearLayout mMiddleAndLastName;
	private ImageView mpulldown;
	/**
	 * True means the next tap on the arrow shows the middle/last name row, and false means it
	 * hides it; onCreateView sets it to true.
	 */
	private Boolean mpulldownvalue;
	private Activity activity;
	private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(activity);
	private ProgressDialog progressDialog = null;
	/**
	 * Static, so all instances share it; each onCreateView resets it to the default account, and
	 * the background task both syncs and stores through it.
	 */
	private static Account mAccount ;
	/**
	 * File path resolved by getPath for the chosen image; the save methods cut a leading prefix
	 * from it before putting it in easConData.
	 */
	private String selectedImagePath=null;
    private EmailAddressValidator mEmailValidator = new EmailAddressValidator();
    private LinearLayout mLinLayMainContactFooter;
	public String getSelectedImagePath() {
		return selectedImagePath;
	}

	public void setSelectedImagePath(String selectedImagePath) {
		this.selectedImagePath = selectedImagePath;
	}

	private ImageView maddressbtmimage;
	private ImageView mhomephbtmimage;
	private ImageView mmobilephbtmimage;
	private ImageView mpersonalemailbtmimage;
	private ImageView mworkemailbtmimage;
	private ImageView mworkphbtmimage;
	private ImageView statusClickableSeparator_Firstname;
	private ImageView statusClickableSeparator_LastName;
	private ImageView statusClickableSeparator_MiddleName;
	private ImageView statusClickableSeparator_comp;
    private ImageView subjectSeparator; 
    private EditText mFirstName;
    private EditText mMiddleName;
    private EditText mLastName;
    private EditText mHomePhone;
    private EditText mWorkPhone;
    private EditText mOrganisation;
    private EditText mMobile;
    private EditText mWorkEmail;
    private EditText mPersonalEmail;
    private EditText mPostalAddress;
    
    private String memailaddress = null;
    /**
     * One object per fragment, reused if the user saves more than once; the initial and phone
     * setters run only for non-empty fields, while the other fields are always overwritten.
     */
    ContactDetails easConData = new ContactDetails();
    private Context context = null;
    private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(activity);
	private Button mBtAddConDone;
	private Button mBtAddConCancel;
	
	private LinearLayout addContactFooter;

	/**
	 * Copies the attached activity into context; onAttach runs before onCreate, so the value is
	 * already set here.
	 */
	@Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);

    	context = activity;

    }

	/**
	 * Inflates the form, binds every view and listener, and pre-fills the work email from the
	 * launching intent; the click handlers rely on these fields being bound.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View v = inflater.inflate(R.layout.contact_add_tab, container, false);
		addContactFooter = (LinearLayout) v.findViewById(R.id.LinLayMainContactFooter);

		// On phones the footer is hidden in landscape; the next check hides it on tablets in any
		// orientation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(!Utility.isTablet()){
            	addContactFooter.setVisibility(View.GONE);
        	}
        }

		if(Utility.isTablet()){
			addContactFooter.setVisibility(View.GONE);
		}
		// Get the default account.
		mAccount = Preferences.getPreferences(activity).getDefaultAccount();

		mPhoto = (ImageView) v.findViewById(R.id.IvAddContact);
		// A tap picks a new image while no photo is set; otherwise it offers to remove or change
		// the current one.
		mPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isEmptyImage)
					addImage();
				else
					showMenuBar();			
			}
		});

		mworkemailbtmimage = (ImageView) v.findViewById(R.id.workemailbtmimage);
		// Every separator starts with the disabled drawable; onFocusChange switches one to the
		// clickable drawable while its field has focus.
		mworkemailbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);	

		mpersonalemailbtmimage = (ImageView) v.findViewById(R.id.personalemailbtmimage);
		mpersonalemailbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);	

		maddressbtmimage = (ImageView) v.findViewById(R.id.addressbtmimage);
		maddressbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);	

		mmobilephbtmimage = (ImageView) v.findViewById(R.id.mobilephbtmimage);
		mmobilephbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);	

		mhomephbtmimage = (ImageView) v.findViewById(R.id.homephbtmimage);
		mhomephbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);	

		mworkphbtmimage = (ImageView) v.findViewById(R.id.workphbtmimage);
		mworkphbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
		
		statusClickableSeparator_comp = (ImageView) v.findViewById(R.id.status_clickable_separator_comp);
		statusClickableSeparator_comp.setBackgroundResource(R.drawable.attachment_separator_disable);
		
		statusClickableSeparator_Firstname = (ImageView) v.findViewById(R.id.status_clickable_separator_FN);
		statusClickableSeparator_Firstname.setBackgroundResource(R.drawable.attachment_separator_disable);

		statusClickableSeparator_LastName = (ImageView) v.findViewById(R.id.status_clickable_separator_LN);
		statusClickableSeparator_LastName.setBackgroundResource(R.drawable.attachment_separator_disable);
		
		statusClickableSeparator_MiddleName = (ImageView) v.findViewById(R.id.status_clickable_separator_MN);
		statusClickableSeparator_MiddleName.setBackgroundResource(R.drawable.attachment_separator_disable);
		
		mpulldown = (ImageView) v.findViewById(R.id.pulldown);
		mpulldownvalue  = true;
		mMiddleAndLastName = (LinearLayout) v.findViewById(R.id.LinearLayout03);
		// Toggles the name row; focus moves to the first name when the row opens and to the
		// company field when it closes, so the focused field stays visible.
		mpulldown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mpulldownvalue)
				{
					mMiddleAndLastName.setVisibility(View.VISIBLE);
					mpulldown.setBackgroundResource(R.drawable.xhd_nav_up_black);
					mFirstName.requestFocus();
					mpulldownvalue = false;
				}
				else {
					mMiddleAndLastName.setVisibility(View.GONE);
					mpulldown.setBackgroundResource(R.drawable.xhd_nav_down_black);
					mOrganisation.requestFocus();
					mpulldownvalue = true;
				}
			}
		});

		mFirstName = (EditText) v.findViewById(R.id.EtAddConFirstName);
		
		mMiddleName = (EditText) v.findViewById(R.id.EtAddConMiddleName);
		
		mLastName = (EditText) v.findViewById(R.id.EtAddConLastName);

		// Listeners attach to the views themselves, so the swap below does not change which
		// separator each view lights up; onFocusChange goes by view id.
		mFirstName.setOnFocusChangeListener(this);
		mMiddleName.setOnFocusChangeListener(this);
		mLastName.setOnFocusChangeListener(this);
		
		// Japanese order: swap first and last name fields
		if(getString(R.string.lang_selected).equals("Japanese")) {
			// After the swap, mFirstName refers to the view with id EtAddConLastName, so the save
			// code stores that view's text as the first name, and the hints are swapped to match.
			EditText mTemp = mFirstName;
			mFirstName = mLastName;
			mLastName = mTemp;
			mFirstName.setHint(R.string.contact_hint_fname);
			mLastName.setHint(R.string.contact_hint_lname);
		}
		
		mHomePhone = (EditText) v.findViewById(R.id.EtAddConHomePhone);

		mWorkPhone = (EditText) v.findViewById(R.id.EtAddConPhone);

		mMobile = (EditText) v.findViewById(R.id.EtAddConMobile);

		mWorkEmail = (EditText) v.findViewById(R.id.EtAddConEmail);

		mPersonalEmail = (EditText) v.findViewById(R.id.EtAddConPerEmail);

		mPostalAddress = (EditText) v.findViewById(R.id.EtAddConAdd);

		mOrganisation = (EditText) v.findViewById(R.id.EtAddConOrganisation);

		// Disable Cut Copy Paste Operations for Samsung S II devices on Honeycomb and above
		if(Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove())
		{
			Utility.disableCopyPaste(mFirstName);
			Utility.disableCopyPaste(mLastName);
			Utility.disableCopyPaste(mMiddleName);
			Utility.disableCopyPaste(mHomePhone);
			Utility.disableCopyPaste(mWorkPhone);
			Utility.disableCopyPaste(mMobile);
			Utility.disableCopyPaste(mWorkEmail);
			Utility.disableCopyPaste(mPersonalEmail);
			Utility.disableCopyPaste(mPostalAddress);
			Utility.disableCopyPaste(mOrganisation);
			Utility.disableCopyPaste(mFirstName);
		}

		memailaddress = activity.getIntent().getStringExtra("EmailaddressClicked"); 
		if(memailaddress != null)
		{
			mWorkEmail.setText(memailaddress);

			

			if(mWorkEmail.getText().toString().contains("%40"))
			{
				mWorkEmail.setText(mWorkEmail.getText().toString().replace("%40", "@"));
			}
		}

		mOrganisation.setOnFocusChangeListener(this);
		mPostalAddress.setOnFocusChangeListener(this);
		mWorkPhone.setOnFocusChangeListener(this);
		mMobile.setOnFocusChangeListener(this);
		mHomePhone.setOnFocusChangeListener(this);
		mWorkEmail.setOnFocusChangeListener(this);
		mPersonalEmail.setOnFocusChangeListener(this);
		
		mBtAddConDone = (Button) v.findViewById(R.id.BtAddContactDone);

		// The Done button goes to this fragment's own onClick, which validates and saves.
		mBtAddConDone.setOnClickListener(AddNewContactFragment.this);

		
		mBtAddConCancel = (Button) v.findViewById(R.id.BtAddContactCancel);
		// Cancel never discards directly; it asks for confirmation first.
		mBtAddConCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmation();
			}
		});
		return v;
	}

	
	/**
	 * Applies the same footer rule as onCreateView when the orientation changes: tablets are left
	 * as they are, and on phones the footer is hidden in landscape and shown in portrait.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	                if(Utility.isTablet()){
	                        
	                }else{
	                        addContactFooter.setVisibility(View.GONE);
	                }
	        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	                if(Utility.isTablet()){
	                        
	                }
	                else{
	                        addContactFooter.setVisibility(View.VISIBLE);
	                }
	        }
			
    }
	
	/**
	 * Keeps the host activity; the dialogs, intents, queries and finish calls in this class all go
	 * through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Two-button dialog: OK finishes the activity without saving anything, and Cancel only closes
	 * the dialog so the user stays on the form.
	 */
	private void showConfirmation() {
		mNotificationMessageDialogView.showDialogMessage(getString(R.string.lbl_add_contact_save_discard_dialog_title), context);
		mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
		mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
		mNotificationMessageDialogView.notifyDoneButton.setText(R.string.OK);
		mNotificationMessageDialogView.notifyCancelButton.setText(R.string.Cancel);
		mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotificationMessageDialogView.dismissDialog(context);
			}
		});
	}


	/**
	 * Builds the message from the invalid-input label followed by the given text, separated by a
	 * space.
	 */
	protected void showtoast(String acc_options_contacts) {
		Toast.makeText(activity, getString(R.string.invalid_mess) +" "+ acc_options_contacts, Toast.LENGTH_SHORT).show();

	}
	

	/**
	 * Handles both request codes; a result that is not RESULT_OK is only logged, so backing out of
	 * the chooser or the menu changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK)

			switch (requestCode) {
			case CONTACT_PICKER :
				try {
					if (requestCode == CONTACT_PICKER && null != data) {
						Uri pickedImageUri = data.getData();

						// If getPath returns null, new File throws a NullPointerException, which
						// the outer catch turns into the image-not-found toast.
						String selectedImagePath = getPath(pickedImageUri);
						File imageFile = new File(selectedImagePath);
						// File.length is in bytes, so a 2,000,000-byte image is rejected here; the
						// break leaves the switch before any decoding.
						if(imageFile.length()>1500000){
							mNotificationTaostView.showToastMessage(getString(R.string.image_to_large_mess),context);
							break;
						}
						
						try {
							Bitmap bitmap = Utility.decodeAndCompressFile(imageFile);
							if(bitmap != null){
								mPhoto.setBackgroundDrawable(null);
								mPhoto.destroyDrawingCache();
								bitmap = Utility.getResizedBitmap(bitmap, context, pickedImageUri);
								mPhoto.setImageBitmap(bitmap);
								
								// Photo state changes only after a successful decode, so a failed
								// pick keeps the previous photo and its path.
								selectedImageUri = pickedImageUri;
								setSelectedImagePath(selectedImagePath);
								isEmptyImage = false;
							}else{
								mNotificationTaostView.showToastMessage(getString(R.string.image_could_not_be_decoded),context);
							}

						} catch (FileNotFoundException e) {
							mNotificationTaostView.showToastMessage(getString(R.string.image_not_found),context);
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {
						mNotificationTaostView.showToastMessage(getString(R.string.image_not_selected_mess),context);
					}
				}catch (Exception e) {
					mNotificationTaostView.showToastMessage(getString(R.string.image_not_found),context);
				}
				break;
			case ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR:
				// Index of the chosen menu item, or -1 when the extra is absent; onMenuItemClick
				// ignores -1.
				int tempId = data.getIntExtra("index", -1);
				onMenuItemClick(tempId);
				break;
			}
		else
		{
			Utility.MyLog(DEBUG_TAG, "Warning: activity result not ok");
		}
	}

	/**
	 * Looks up the DATA column for the URI through the activity's managed query and reads the
	 * first row. If there is no cursor or the column value is null, it falls back to the URI's own
	 * path.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		String string = null;
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			string = cursor.getString(column_index);
		}
		// Fall back to the raw uri path when the media store gives no file path
		if (string == null)
		{
			string = uri.getPath();
		}
		return string;
	}

	/**
	 * Done handler. It raises the list's edit-done flag before validating, shows a toast and saves
	 * nothing when every field is blank, and otherwise fills easConData and starts the background
	 * add.
	 */
	@Override
	public void onClick(View v) {
		ContactListFragment.setEditContactDone(true);
		StringBuilder fieldDetails = checkDetails();
        
        // checkDetails joins the raw text of all ten fields, so trimming the result gives length 0
        // only when every field is empty or whitespace.
        if (fieldDetails.toString().trim().length() == 0) {

        	showtoast(getString(R.string.acc_options_contacts));
		
        } else {
        	String sdPath = getSelectedImagePath();
			
			// Strip the storage prefix from the image path depending on the platform version
			if(sdPath != null) {			
				// How many leading characters are cut depends on the platform version. For
				// example, on JELLY_BEAN a 25-character path keeps its last 8 characters after
				// substring(17). A path whose length equals the limit is left unchanged, because
				// the test is >, not >=.
				int ver = Build.VERSION.SDK_INT;
				switch (ver) {
				case Build.VERSION_CODES.JELLY_BEAN:
					
					try {
						// On JELLY_BEAN, a device check in Utility chooses an 11-character cut
						// instead of 17, but the length guard is still 17.
						if(Utility.isLenovoTab() && sdPath.length()>17)
							sdPath = sdPath.substring(11);
						else if(sdPath.length()>17)
							sdPath = sdPath.substring(17);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				case Build.VERSION_CODES.JELLY_BEAN_MR1:
					try {
						if(sdPath.length()>20)
							sdPath = sdPath.substring(20);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				default:
					try {
						if(sdPath.length()>11)
							sdPath = sdPath.substring(11);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				}
				easConData.setImagePath(sdPath);
			}
			
        	// The first initial comes from the trimmed text, so "  Ann" gives 'A'; the middle name
        	// is not trimmed, so " Lee" gives ' ' as its initial.
        	if(!(mFirstName.getText().toString().trim().equals("")))
        	{
        		easConData.setFirstInitial(mFirstName.getText().toString().trim().charAt(0));
        		easConData.setFirstName(mFirstName.getText().toString().trim());
        		
        	}
        	
        	if(!(mMiddleName.getText().toString().equals("")))
        	{
        		easConData.setMiddleInitial(mMiddleName.getText().charAt(0));
        	}
        	if(!(mLastName.getText().toString().trim().equals("")))
        	{
        		easConData.setLastInitial(mLastName.getText().toString().trim().charAt(0));
        	}
        	easConData.setMiddleName(mMiddleName.getText().toString());
        	easConData.setLastName(mLastName.getText().toString().trim());
        	if(!(mWorkPhone.getText().toString().equals("")))
        	{ 
            	easConData.setWorkPhone(mWorkPhone.getText().toString());
        	}
        	if(!(mMobile.getText().toString().equals("")))
        	{	
        		easConData.setMobilePhone(mMobile.getText().toString());
        	}
        	if(!(mHomePhone.getText().toString().equals("")))
        	{
            	easConData.setHomePhone(mHomePhone.getText().toString());
        	}
        	easConData.setWorkEmail(mWorkEmail.getText().toString());
    		easConData.setPersonalEmail(mPersonalEmail.getText().toString());
    		easConData.setPostalAddress(mPostalAddress.getText().toString());
    		easConData.setCompany(mOrganisation.getText().toString());
    		// New contacts always go to the main contacts folder.
    		easConData.setFolderId(EASConstants.MAIN_CONTACTS_FOLDER_ID);
    		
    		// The task reads the first argument as the operation name and the second as the
    		// contact; it acts only on "add".
    		new AddContactSyncOperation().execute("add",easConData);
        }
	}
    
    /**
     * The result is used only for the emptiness test in onClick and saveContact; the field values
     * themselves are read again when the contact is built.
     */
    private StringBuilder checkDetails() {

        StringBuilder fieldDetails = new StringBuilder();
        
        fieldDetails.append(mFirstName.getText().toString());
        fieldDetails.append(mMiddleName.getText().toString());       
        fieldDetails.append(mLastName.getText().toString());        
        fieldDetails.append(mWorkPhone.getText().toString());   
        fieldDetails.append(mWorkEmail.getText().toString());   
        fieldDetails.append(mMobile.getText().toString());
        fieldDetails.append(mHomePhone.getText().toString());
        fieldDetails.append(mPersonalEmail.getText().toString());
        fieldDetails.append(mPostalAddress.getText().toString());
        fieldDetails.append(mOrganisation.getText().toString());

        return fieldDetails;
    }
    /**
     * Only sets a flag in Utility; this fragment does not read that flag.
     */
    public void doOnBackPressed() {
		Utility.setValidAccess(true);
	}
    
    /**
     * If Utility reports that back was pressed, the activity is finished as soon as this screen
     * resumes.
     */
    @Override
    public void onResume() 
    {
    	super.onResume();
    	if(Utility.isBackPressed())
    		activity.finish();
    }

	/**
	 * Dispatches on view id: the separator under the focused field gets the clickable drawable and
	 * is enabled, and it is disabled again when the field loses focus.
	 */
	public void onFocusChange(View v, boolean hasFocus) 
	{
		switch(v.getId())
		{	    	
	    	case R.id.EtAddConFirstName:
	    		if(hasFocus)
	    		{
	    			statusClickableSeparator_Firstname.setEnabled(true);
	    			statusClickableSeparator_Firstname.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			statusClickableSeparator_Firstname.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			statusClickableSeparator_Firstname.setEnabled(false);
	    		}
	    		break;
	    		
	    	case R.id.EtAddConMiddleName:
	    		if(hasFocus)
	    		{
	    			statusClickableSeparator_MiddleName.setEnabled(true);
	    			statusClickableSeparator_MiddleName.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			statusClickableSeparator_MiddleName.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			statusClickableSeparator_MiddleName.setEnabled(false);
	    		}
	    		break;
	    		
	    	case R.id.EtAddConLastName:
	    		if(hasFocus)
	    		{
	    			statusClickableSeparator_LastName.setEnabled(true);
	    			statusClickableSeparator_LastName.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			statusClickableSeparator_LastName.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			statusClickableSeparator_LastName.setEnabled(false);
	    		}
	    		break;
	    		
	    	case R.id.EtAddConOrganisation:
	    		if(hasFocus)
	    		{
	    			statusClickableSeparator_comp.setEnabled(true);
	    			statusClickableSeparator_comp.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			statusClickableSeparator_comp.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			statusClickableSeparator_comp.setEnabled(false);
	    		}
	    		break;
	    	
	    	case R.id.EtAddConMobile:
	    		if(hasFocus)
	    		{
	    			mmobilephbtmimage.setEnabled(true);
	    			mmobilephbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			mmobilephbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			mmobilephbtmimage.setEnabled(false);
	    		}
	    		break;
	
	    	case R.id.EtAddConHomePhone:
	    		if(hasFocus)
	    		{
	    			mhomephbtmimage.setEnabled(true);
	    			mhomephbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			mhomephbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			mhomephbtmimage.setEnabled(false);
	    		}
	    		break;
	
	    	case R.id.EtAddConPhone:
	    		if(hasFocus)
	    		{
	    			mworkphbtmimage.setEnabled(true);
	    			mworkphbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			mworkphbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			mworkphbtmimage.setEnabled(false);
	    		}
	    		break;
	
	    	case R.id.EtAddConEmail:
	    		if(hasFocus)
	    		{
	    			mworkemailbtmimage.setEnabled(true);
	    			mworkemailbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			mworkemailbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			mworkemailbtmimage.setEnabled(false);
	    		}
	    		break;
	    	
	    	case R.id.EtAddConPerEmail:
	    		if(hasFocus)
	    		{
	    			mpersonalemailbtmimage.setEnabled(true);
	    			mpersonalemailbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			mpersonalemailbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			mpersonalemailbtmimage.setEnabled(false);
	    		}
	    		break;
	
	    	case R.id.EtAddConAdd:
	    		if(hasFocus)
	    		{
	    			maddressbtmimage.setEnabled(true);
	    			maddressbtmimage.setBackgroundResource(R.drawable.attachment_clickable_separator);
	    		}
	    		else
	    		{
	    			maddressbtmimage.setBackgroundResource(R.drawable.attachment_separator_disable);
	    			maddressbtmimage.setEnabled(false);
	    		}
	    	default:
	    		break;
		}
	}
	
	/**
	 * Closes the add-progress dialog so it does not stay attached to a window that is going away;
	 * onPostExecute checks isShowing before dismissing it again.
	 */
	@Override
	public void onPause(){
		super.onPause();
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	/**
	 * Restores the placeholder image and clears the URI and path, so a later save sends no image
	 * path.
	 */
	private void removeImage(){
		mPhoto.setImageResource(R.drawable.contactlist_smiley);
		isEmptyImage = true;
		this.selectedImageUri = null;
		this.selectedImagePath = null;
	}

	/**
	 * Opens a chooser for any image type; the result comes back to onActivityResult under
	 * CONTACT_PICKER.
	 */
	private void addImage(){
		Intent imageintent = new Intent();
		imageintent.setType("image/*");
		imageintent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(imageintent,"Select Picture"), CONTACT_PICKER); // Image Action
	}

	/**
	 * Item order sets the returned index: remove_image is 0 and change_image is 1, which is the
	 * mapping onMenuItemClick uses.
	 */
	private void showMenuBar(){
		Intent newIntent = new Intent(activity, MessageListBatchMenuBar.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newIntent.putExtra("tag_contact", true);
		newIntent.putExtra("menuItemsforBatch", new int[] {R.string.remove_image, R.string.change_image});
		startActivityForResult(newIntent,ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR);
	} 	

	/**
	 * Index 1 (change) reopens the chooser and index 0 removes the photo; any other value,
	 * including -1, does nothing.
	 */
	private void onMenuItemClick(int itemId) {
		if (itemId == 1)
			addImage();
		else if (itemId == 0)
			removeImage();
	}
	
	/**
	 * Public entry point that gives the same confirmation as the Cancel button.
	 */
	public void discardContact() {
		this.showConfirmation();
	}

	/**
	 * Same steps as onClick, except that the JELLY_BEAN branch here always cuts 17 characters,
	 * with no device check.
	 */
	public void saveContact() {
		ContactListFragment.setEditContactDone(true);
		StringBuilder fieldDetails = checkDetails();
        
        if (fieldDetails.toString().trim().length() == 0) {

        	showtoast(getString(R.string.acc_options_contacts));
		
        } else {
        	String sdPath = getSelectedImagePath();
			
			// Strip the storage prefix from the image path depending on the platform version
			if(sdPath != null) {			
				int ver = Build.VERSION.SDK_INT;
				switch (ver) {
				case Build.VERSION_CODES.JELLY_BEAN:
					
					try {
						if(sdPath.length()>17)
							sdPath = sdPath.substring(17);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				case Build.VERSION_CODES.JELLY_BEAN_MR1:
					try {
						if(sdPath.length()>20)
							sdPath = sdPath.substring(20);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				default:
					try {
						if(sdPath.length()>11)
							sdPath = sdPath.substring(11);
					} catch (Exception e) {
						EASLogWriter.write( e,"Error while getting the substring for image path","onClick","AddNewContactFragment .java");
					}
					break;
				}
				easConData.setImagePath(sdPath);
			}
			
        	if(!(mFirstName.getText().toString().trim().equals("")))
        	{
        		easConData.setFirstInitial(mFirstName.getText().toString().trim().charAt(0));
        		easConData.setFirstName(mFirstName.getText().toString().trim());
        		
        	}
        	
        	if(!(mMiddleName.getText().toString().equals("")))
        	{
        		easConData.setMiddleInitial(mMiddleName.getText().charAt(0));
        	}
        	if(!(mLastName.getText().toString().trim().equals("")))
        	{
        		easConData.setLastInitial(mLastName.getText().toString().trim().charAt(0));
        	}
        	easConData.setMiddleName(mMiddleName.getText().toString());
        	easConData.setLastName(mLastName.getText().toString().trim());
        	if(!(mWorkPhone.getText().toString().equals("")))
        	{ 
        		easConData.setWorkPhone(mWorkPhone.getText().toString());
        	}
        	if(!(mMobile.getText().toString().equals("")))
        	{	
        		easConData.setMobilePhone(mMobile.getText().toString());
        	}
        	if(!(mHomePhone.getText().toString().equals("")))
        	{
        		easConData.setHomePhone(mHomePhone.getText().toString());
        	}
        	easConData.setWorkEmail(mWorkEmail.getText().toString());
        	easConData.setPersonalEmail(mPersonalEmail.getText().toString());
        	easConData.setPostalAddress(mPostalAddress.getText().toString());
        	easConData.setCompany(mOrganisation.getText().toString());
        	easConData.setFolderId(EASConstants.MAIN_CONTACTS_FOLDER_ID);
    		
    		new AddContactSyncOperation().execute("add",easConData);
        }

	}

/**
 * Runs the add in the background: doInBackground sends the contact to the server, and
 * onPostExecute stores it locally and finishes the activity. retData stays null when the server
 * call returns nothing, which sends onPostExecute down the offline path.
 */
public class AddContactSyncOperation extends AsyncTask<Object, Void, Void> {
	
	ContactDetails contactData = null;
	HashMap<String,String> retData = null;
	private int  type = 0;
	@Override
	protected Void doInBackground(Object...params) {
		if(((String)params[0]).equals("add")){
			this.type = 0;
			contactData = (ContactDetails) params[1];
			// The returned map is read later in onPostExecute, on the UI thread; only its
			// "ServerId" entry is used.
			retData = MessagingController.getInstance(activity.getApplication()).syncLocalContactToServer(mAccount, contactData, "contactServerId", 0);			
		}
		return null;
	}	
	@Override
	protected void onPreExecute() {
		// On tablets, sets the add flag, saves the highlighted contact (only if the list has
		// entries), and clears the highlight by setting it to -1.
		if(Utility.isTablet()){
			ContactContainer.contactAddFlag = true;
			if(ContactListFragment.contactDetailsList.size() > 0){
				ContactContainer.tempContactDetails = ContactListFragment.contactDetailsList.get(ContactListFragment.highlightedContactPosition);
			}
			ContactListFragment.highlightedContactPosition = -1;
		}
		// Indeterminate and not cancelable, so the user cannot leave the form while the add is
		// running.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false); 
		progressDialog.setMessage(getString(R.string.contact_add_progress_bar_label));
		progressDialog.show();
	}
	@Override
	protected void onPostExecute(Void result) {
		try {
			if(progressDialog.isShowing())
                progressDialog.dismiss();
			// When the server replied, a non-empty ServerId is copied onto the contact before it
			// is written to the local store; an empty or missing one leaves the contact's server
			// id as it was.
			if(retData != null)
			{
				String newCalId = retData.get("ServerId");
				if(newCalId != null && !newCalId.equals("")) {
					contactData.setServerId(newCalId);
				}
				//Store in local store
				mAccount.getLocalStore().addContact(contactData, selectedImageUri);
			}
			else
			{ 
				// Offline path: the contact gets a local id, "EASLOCAL:" followed by a random
				// UUID, so it can be stored now and sent later.
				Utility.MessageToast(K9.app,getString(R.string.contact_server_add_error_label));
				contactData.setServerId("EASLOCAL:"+UUID.randomUUID().toString());
				long id = mAccount.getLocalStore().addContact(contactData,selectedImageUri);
				// A positive row id means the local insert worked; the contact then gets that id
				// and is queued as a pending command for a later upload.
				if(id > 0){
					contactData.setId(id);
					MessagingController.getInstance(activity.getApplication()).queuePendingContactCommand(mAccount, 0, contactData);
				}else{
					mNotificationTaostView.showToastMessage(getString(R.string.contact_add_error_label),context);
				}
			}
			// Device sync runs at once when the server accepted the contact, and is only queued
			// otherwise.
			EasContactDeviceSync deviceSync = EasContactDeviceSync.getSingleInstance();
			if(retData != null) {
				deviceSync.deviceSyncOperation("ADD_SC_CONTACT");
			} else {
				deviceSync.queueSyncRequest();
			}
			// Reached only if nothing above threw; an exception is logged, and the activity then
			// stays open.
			activity.finish();
			
		} catch (Exception e) {
			EASLogWriter.write( e,"Unable to add/update/delete contact","onPostExecute","EasContact");
		}
	}
}
}
