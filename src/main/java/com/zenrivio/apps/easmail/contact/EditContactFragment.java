/*
 * Edits an existing contact. A static entry point records the contact and its id, then starts the
 * hosting activity, whose fragment fills name, phone, email, address and company fields plus the
 * stored photo. The photo can be picked, changed or removed through a chooser or a two-item menu
 * activity, with results arriving in onActivityResult. Saving copies the fields into a
 * ContactDetails and runs an AsyncTask that pushes it to the server, updates the local store,
 * queues a pending command and a device sync request when the server call returned nothing, and
 * closes the activity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.uicomponents.MessageListBatchMenuBar;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class EditContactFragment extends Fragment implements View.OnFocusChangeListener {
	/**
	 * Static and reassigned from the default account each time the view is created; the save and
	 * sync paths all read it from here.
	 */
	private static Account mAccount;
	private static final String EXTRA_ACCOUNT = "account";
	private static final String DEBUG_TAG = null;
	private EditText mFirstName;
	private EditText mMiddleName;
	private EditText mLastName;
	private EditText mHomePhone;
	private EditText mWorkPhone;
	private EditText mMobile;
	private EditText mWorkEmail;
	private EditText mPersonalEmail;
	private EditText mPostalAddress;
	private EditText mOrganisation;
	private ImageView mworkemailbtmimage;
	private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(this.activity);
	private ImageView mpersonalemailbtmimage;
	private ImageView maddressbtmimage;
	private ImageView mmobilephbtmimage;
	private ImageView mhomephbtmimage;
	private ImageView mworkphbtmimage;
	private ImageView statusClickableSeparator_comp;
	private ImageView statusClickableSeparator_Firstname;
	private ImageView statusClickableSeparator_MiddleName;
	private ImageView statusClickableSeparator_LastName;
	private ImageView subjectSeparator;
	private ImageView mpulldown;
	private LinearLayout mMiddleAndLastName;
	/**
	 * True means the next tap on the pull-down arrow shows the middle/last name row; false means
	 * the next tap hides it.
	 */
	private Boolean mpulldownvalue;
	private Button mBtEditConDel;
	private Button mBtEditConSave;
	private ImageView mEditImage;
	/**
	 * Content URI of a newly picked picture, handed to the local store's updateContact at save;
	 * reset to null when the image is removed.
	 */
	private Uri selectedImageUri = null;
	private EditContactContainer editContactContainer;
	private ProgressDialog progressDialog = null;
	/**
	 * File system path of the picked picture; saveContact trims a leading run of characters from
	 * it before storing it as the image path.
	 */
	private String editImagePath = null;
	/**
	 * Set once the user removes the photo and never cleared in this class, so the next save calls
	 * removeContactPhoto even if a new image was picked afterwards.
	 */
	private boolean mdelProfImage = false;
	/**
	 * True only when a photo was found in the local store at load time; controls whether the
	 * remove-image option menu item is offered.
	 */
	private boolean imageFlag = false;
	private final int MENU_REMOVE_CONTACT = 0;
	public ArrayList<ContactDetails> contactDetailsList = null;
	/**
	 * Reused across saves in the same fragment instance, so fields skipped by saveContact keep
	 * whatever value they already held.
	 */
	private ContactDetails easConData = new ContactDetails();
	private Context context = null;
	private Activity activity;
	/**
	 * Shared with the AsyncTask: 0 selects the update path and message, 1 the delete path.
	 */
	private int type = 0;
	private LinearLayout editContactFooter;

	public String getEditImagePath() {
		return editImagePath;
	}

	public void setEditImagePath(String editImagePath) {
		this.editImagePath = editImagePath;
	}

	/**
	 * Static hand-off from editContactDetails to the fragment; it must be set before the activity
	 * starts or setContactDetails and saveContact have nothing to read.
	 */
	static ContactDetails contactDetails = null;
	/**
	 * True when the image view shows the placeholder; a tap then opens the picker instead of the
	 * remove/change menu.
	 */
	private boolean isEmptyImage;

	/**
	 * Stores the passed contact details and opens the edit contact screen
	 * 
	 * @param conDetails
	 *            ContactDetails Object
	 * @param searchType
	 */
	public static void editContactDetails(Context context,
			ContactDetails conDetails, boolean searchType) {
		// Both statics are written before startActivity, so the fragment created by that activity
		// can read them in onCreateView.
		Intent intent = new Intent(context, EditContactContainer.class);
		contactDetails = conDetails;
		mContactId = conDetails.getId();

		context.startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate in the fragment lifecycle, so the activity is already set
		// here.
		context = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.contact_edit_tab, container,
				false);
		// The default account supplies the local store used to load the photo and to save or sync
		// the contact.
		mAccount = Preferences.getPreferences(activity)
				.getDefaultAccount();

		String mLanguageSelected = getString(R.string.lang_selected);
		
		editContactFooter  = (LinearLayout) view.findViewById(R.id.footerButtonsEditContact);
		
		// Phones in landscape hide the footer buttons; tablets hide it in both orientations below,
		// and onConfigurationChanged only restores it on phones.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE&& (!Utility.isTablet()) ){
			// Hiding  footer to landscape mode if not tablet
			editContactFooter.setVisibility(View.GONE);
		}
		if(Utility.isTablet()){
			editContactFooter.setVisibility(View.GONE);
		}
		

		mEditImage = (ImageView) view.findViewById(R.id.IvEditContact);
		mEditImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The placeholder state goes straight to the picker; a real photo instead offers
				// remove or change, whose choice comes back as an index in onActivityResult.
				if (isEmptyImage)
					addImage();
				else
					//Show Menu Bar only if Image Exists
					showMenuBar();
			}

			
		});
		mworkemailbtmimage = (ImageView) view
				.findViewById(R.id.workemailbtmimage);
		// Every separator starts with the disabled drawable; onFocusChange switches it to the
		// clickable drawable while its field holds focus.
		mworkemailbtmimage
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		mpersonalemailbtmimage = (ImageView) view
				.findViewById(R.id.personalemailbtmimage);
		mpersonalemailbtmimage
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		maddressbtmimage = (ImageView) view.findViewById(R.id.addressbtmimage);
		maddressbtmimage
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		mmobilephbtmimage = (ImageView) view
				.findViewById(R.id.mobilephbtmimage);
		mmobilephbtmimage
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		mhomephbtmimage = (ImageView) view.findViewById(R.id.homephbtmimage);
		mhomephbtmimage

		.setBackgroundResource(R.drawable.attachment_separator_disable);
		mworkphbtmimage = (ImageView) view.findViewById(R.id.workphbtmimage);
		mworkphbtmimage
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		statusClickableSeparator_comp = (ImageView) view
				.findViewById(R.id.status_clickable_separator_comp);
		statusClickableSeparator_comp
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		statusClickableSeparator_Firstname = (ImageView) view
				.findViewById(R.id.status_clickable_separator_FN);
		statusClickableSeparator_Firstname
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		statusClickableSeparator_LastName = (ImageView) view
				.findViewById(R.id.status_clickable_separator_LN);
		statusClickableSeparator_LastName

		.setBackgroundResource(R.drawable.attachment_separator_disable);

		statusClickableSeparator_MiddleName = (ImageView) view
				.findViewById(R.id.status_clickable_separator_MN);
		statusClickableSeparator_MiddleName
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		mpulldown = (ImageView) view.findViewById(R.id.pulldown);
		mpulldownvalue = true;
		mMiddleAndLastName = (LinearLayout) view
				.findViewById(R.id.LinearLayout03);

		mpulldown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the middle/last name row and moves focus into it on open, or to the
				// company field on close, so focus never stays on a hidden field.
				if (mpulldownvalue) {
					mMiddleAndLastName.setVisibility(View.VISIBLE);
					mpulldown.setBackgroundResource(R.drawable.xhd_nav_up_black);
					mFirstName.requestFocus();
					mpulldownvalue = false;

				} else {
					mMiddleAndLastName.setVisibility(View.GONE);

					mpulldown
							.setBackgroundResource(R.drawable.xhd_nav_down_black);
					mOrganisation.requestFocus();
					mpulldownvalue = true;
				}

			}

		});

		mFirstName = (EditText) view.findViewById(R.id.EtAddConFirstName);
		mMiddleName = (EditText) view.findViewById(R.id.EtAddConMiddleName);
		mLastName = (EditText) view.findViewById(R.id.EtAddConLastName);
		mFirstName.setOnFocusChangeListener(this);
		mMiddleName.setOnFocusChangeListener(this);
		mLastName.setOnFocusChangeListener(this);
		
		// For the Japanese language setting the first and last name fields swap roles, so
		// mFirstName then refers to the view with id EtAddConLastName and the hints are reset to
		// match; onFocusChange still keys on view ids, so each separator stays tied to its own
		// view.
		if(mLanguageSelected.equals("Japanese")){
			EditText mTemp = mFirstName;
			mFirstName = mLastName;
			mLastName = mTemp;
			
			mFirstName.setHint(R.string.contact_hint_fname);
			mLastName.setHint(R.string.contact_hint_lname);
		}
		
		mHomePhone = (EditText) view.findViewById(R.id.EtAddConHomePhone);
		mWorkPhone = (EditText) view.findViewById(R.id.EtAddConPhone);
		mMobile = (EditText) view.findViewById(R.id.EtAddConMobile);
		mWorkEmail = (EditText) view.findViewById(R.id.EtAddConEmail);
		mPersonalEmail = (EditText) view.findViewById(R.id.EtAddConPerEmail);
		mPostalAddress = (EditText) view.findViewById(R.id.EtAddConAdd);
		mOrganisation = (EditText) view
				.findViewById(R.id.EtAddConOrganisation);
		
		// Copy and paste is turned off on every field only when both Utility checks pass; on other
		// devices the fields keep default editing behaviour.
		if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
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

		
		mOrganisation.setOnFocusChangeListener(this);
		mPostalAddress.setOnFocusChangeListener(this);

		mWorkPhone.setOnFocusChangeListener(this);
		mMobile.setOnFocusChangeListener(this);
		mHomePhone.setOnFocusChangeListener(this);

		mWorkEmail.setOnFocusChangeListener(this);
		mPersonalEmail.setOnFocusChangeListener(this);

		// code to populate contact details in EditContact Screen
		setContactDetails(contactDetails);
		mBtEditConDel = (Button) view.findViewById(R.id.BtConEditDelete);
		// One shared listener dispatches on the clicked view's id to save or to close the screen.
		mBtEditConDel.setOnClickListener(onclickListner);
		mBtEditConSave = (Button) view.findViewById(R.id.BtConEditSave);
		mBtEditConSave.setOnClickListener(onclickListner);

		return view;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only phones react here; tablets keep the footer hidden as set in onCreateView. Other
		// orientation values leave the visibility unchanged.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE&& (!Utility.isTablet()) ){
			// Hiding  footer to landscape mode if not tablet
			editContactFooter.setVisibility(View.GONE);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT&& (!Utility.isTablet()) ){
			editContactFooter.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * This onAttach method will be called when Fragmnt is attached to Parent
	 * Activity
	 * 
	 * @param Activity
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than EditContactContainer.
		editContactContainer = (EditContactContainer) activity;
	}

	public boolean doOnCreateOptionsMenu(Menu menu) {		
		// The remove-image item appears only when a stored photo was loaded; after removeImage
		// clears imageFlag the item is no longer added when the menu is rebuilt.
		if(imageFlag){
		menu.add(0, MENU_REMOVE_CONTACT, 0, getString(R.string.remove_profile_image))
				.setIcon(R.drawable.ic_menu_delete);
		}
		return true;
	}

	/**
	 * This method listens to the menu clicks
	 * 
	 */
	public boolean doOnOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case MENU_REMOVE_CONTACT:
			removeImage();
			break;
				}
		return true;
	}

	/**
	 * Resets every image-related flag to the placeholder state and marks the photo for deletion,
	 * which saveContact carries out on the next save.
	 */
	private void removeImage() {
		mEditImage.setImageResource(R.drawable.contactlist_smiley);
		imageFlag = false;
		mdelProfImage = true;
		selectedImageUri = null;
		editImagePath = null;
		isEmptyImage = true;
	}

	private void addImage() {
		Intent imageintent = new Intent();
		imageintent.setType("image/*");
		imageintent.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen image returns to onActivityResult under CONTACT_PICKER_EDIT.
		startActivityForResult(
				Intent.createChooser(imageintent, "Select Picture"),
				CONTACT_PICKER_EDIT);
	}

	private static final int ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR = 5;
	public static final int CONTACT_PICKER_EDIT = 111;
	private static long mContactId;
	private void showMenuBar() {
		Intent newIntent = new Intent(
				activity, MessageListBatchMenuBar.class);
		// The menu activity gets the two labels in order, so index 0 means remove and index 1
		// means change, matching onMenuItemClick.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		newIntent.putExtra("tag_contact", true);
		newIntent.putExtra("menuItemsforBatch", new int[] {
				R.string.remove_image, R.string.change_image });
		
		startActivityForResult(newIntent,
				ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR);
	}

	private void onMenuItemClick(int index) {
		// Any other index, including the -1 default used when no index was returned, does nothing.
		if (index == 1) {
			addImage();
		} else if (index == 0) {
			removeImage();
		}
	}

	protected void showtoast(String str) {
		// Prefixes the given text with the invalid_mess string before showing it as a short toast.
		Toast.makeText(activity,
				getString(R.string.invalid_mess) + " " + str, Toast.LENGTH_SHORT).show();

	}

	private void setContactDetails(ContactDetails cont) {
		try {

			// The photo is looked up by the static id from editContactDetails, not by the passed
			// object; a MessagingException is only printed, so the image view keeps its layout
			// default.
			Bitmap imageBitmap = mAccount.getLocalStore().getPicWithId(
					mContactId);
			if (imageBitmap == null) {
				mEditImage.setImageResource(R.drawable.contactlist_smiley);
				isEmptyImage = true;
			} else {
				imageFlag = true;
				isEmptyImage = false;
				mEditImage.setImageBitmap(imageBitmap);
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		ContactDetails contactDetailsObject = cont;
		if (contactDetailsObject != null) {
			setFirstName(contactDetailsObject);
			// Concatenating with an empty string turns each phone value into a String before
			// setting it.
			mHomePhone.setText("" + contactDetailsObject.getHomePhone());
			mWorkPhone.setText("" + contactDetailsObject.getWorkPhone());
			mMobile.setText("" + contactDetailsObject.getMobilePhone());

			mWorkEmail.setText(contactDetailsObject.getWorkEmail());
			mPersonalEmail.setText(contactDetailsObject.getPersonalEmail());
			mPostalAddress.setText(contactDetailsObject.getPostalAddress());
			mOrganisation.setText(contactDetailsObject.getCompany());
		}
	}

	private void setFirstName(ContactDetails contactDetailsObject) {
		// First and last name are written only when non-blank, so a blank value leaves the field's
		// existing text; the middle name is written unconditionally.
		if (contactDetailsObject.getFirstName() != null
				&& !(contactDetailsObject.getFirstName().trim()).equals("")) {
			mFirstName.setText(contactDetailsObject.getFirstName());
		}
		mMiddleName.setText(contactDetailsObject.getMiddleName());
		if (contactDetailsObject.getLastName() != null
				&& !(contactDetailsObject.getLastName().trim()).equals("")) {
			mLastName.setText(contactDetailsObject.getLastName());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = this.activity;
		// Any result other than RESULT_OK, such as a cancelled picker, is only logged and changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case CONTACT_PICKER_EDIT:

				try {
					if (requestCode == CONTACT_PICKER_EDIT) {
						// The picker can return OK with no intent; the user is told no image was
						// selected.
						if (data == null) {
							mNotificationTaostView.showToastMessage(getString(R.string.image_not_selected_mess), context);
							return;
						}

						Uri pickedImageUri = data.getData();
						// getPath resolves the content URI to a file path so its size can be
						// checked and the file decoded.
						String selectedImagePath = getPath(pickedImageUri);

						File imageFile = new File(selectedImagePath);

						// Files larger than 1,500,000 bytes are refused with a toast and leave the
						// current image and paths untouched.
						if ((imageFile.length() > 1500000)) {

							mNotificationTaostView.showToastMessage(getString(R.string.image_to_large_mess),context);
						
						} else {

							try {
								// The file is decoded and compressed first, then resized for
								// display; the URI and path are recorded only after the decode
								// succeeds, so a failed pick keeps the previous values.
								Bitmap bitmap = Utility
										.decodeAndCompressFile(imageFile);
								if (bitmap != null) {
									mEditImage.destroyDrawingCache();
									mEditImage
											.setImageBitmap(Utility
													.getResizedBitmap(bitmap,
															context,
															pickedImageUri));
									selectedImageUri = pickedImageUri;
									setEditImagePath(selectedImagePath);
									isEmptyImage = false;

								} else {
									
									mNotificationTaostView.showToastMessage(getString(R.string.image_could_not_be_decoded),context);
								}

							} catch (FileNotFoundException e) {
								
								mNotificationTaostView.showToastMessage(getString(R.string.image_not_found),context);
							} catch (IOException e) {
								e.printStackTrace();

							}
						}
					}

				} catch (Exception e) {

					// Any other exception in this branch, such as a null path from getPath, ends
					// in the same image-not-found toast.
					mNotificationTaostView.showToastMessage(getString(R.string.image_not_found),context);
				}

				break;

			case ACTIVITY_MESSAGE_LIST_BATCH_MENU_BAR:

				// The menu activity returns its choice as an index extra; -1 is used when the
				// extra is absent.
				int index = data.getIntExtra("index", -1);
				onMenuItemClick(index);
				break;

			}
		} else {
			Utility.MyLog(DEBUG_TAG, "Warning: activity result not ok");
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Queries the media store DATA column for the URI and reads the first row; when no cursor
		// comes back the path stays null and the fallback below applies.
		Cursor cursor = activity.managedQuery(uri, projection, null,
				null, null);
		String selectedImagePath;
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			selectedImagePath = cursor.getString(column_index);
		} else
			selectedImagePath = null;

		// Fall back to the raw URI path when no media store path is found
		if (selectedImagePath == null) {
			selectedImagePath = uri.getPath();
		}

		return selectedImagePath;
	}

	public void doOnBackPressed() {

		Utility.setValidAccess(true);

	}

	private StringBuilder checkDetails() {
		// Concatenates all ten field values with no separators so saveContact can test whether the
		// whole form is blank; for example fields holding " " and "" elsewhere give " ", which
		// trims to length 0.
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

	public void onResume() {
		super.onResume();

		// A back press recorded elsewhere through Utility closes this screen as soon as it returns
		// to the foreground.
		if (Utility.isBackPressed()) {
		activity.finish();
			}
	}

	View.OnClickListener onclickListner = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.BtConEditSave:

				// Save runs validation and the async update; delete only closes the activity
				// without removing anything.
				saveContact();

				break;

			case R.id.BtConEditDelete:
				activity.finish();
				break;
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each case pairs a field id with its separator: focus gained enables it with the
		// clickable drawable, focus lost disables it with the disabled drawable; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.EtAddConFirstName:
			if (hasFocus) {
				statusClickableSeparator_Firstname.setEnabled(true);
				statusClickableSeparator_Firstname
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {

				statusClickableSeparator_Firstname
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				statusClickableSeparator_Firstname.setEnabled(false);
			}
			break;
		case R.id.EtAddConMiddleName:
			if (hasFocus) {
				statusClickableSeparator_MiddleName.setEnabled(true);
				statusClickableSeparator_MiddleName
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				statusClickableSeparator_MiddleName
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				statusClickableSeparator_MiddleName.setEnabled(false);
			}
			break;
		case R.id.EtAddConLastName:
			if (hasFocus) {
				statusClickableSeparator_LastName.setEnabled(true);
				statusClickableSeparator_LastName
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				statusClickableSeparator_LastName
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				statusClickableSeparator_LastName.setEnabled(false);
			}
			break;

		case R.id.EtAddConOrganisation:
			if (hasFocus) {
				statusClickableSeparator_comp.setEnabled(true);
				statusClickableSeparator_comp
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				statusClickableSeparator_comp
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				statusClickableSeparator_comp.setEnabled(false);
			}
			break;

		case R.id.EtAddConMobile:
			if (hasFocus) {
				mmobilephbtmimage.setEnabled(true);
				mmobilephbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mmobilephbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mmobilephbtmimage.setEnabled(false);
			}
			break;

		case R.id.EtAddConHomePhone:
			if (hasFocus) {
				mhomephbtmimage.setEnabled(true);
				mhomephbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mhomephbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mhomephbtmimage.setEnabled(false);
			}
			break;

		case R.id.EtAddConPhone:
			if (hasFocus) {

				mworkphbtmimage.setEnabled(true);
				mworkphbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mworkphbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);

				mworkphbtmimage.setEnabled(false);
			}
			break;

		case R.id.EtAddConEmail:
			if (hasFocus) {
				mworkemailbtmimage.setEnabled(true);
				mworkemailbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mworkemailbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mworkemailbtmimage.setEnabled(false);
			}
			break;

		case R.id.EtAddConPerEmail:
			if (hasFocus) {
				mpersonalemailbtmimage.setEnabled(true);
				mpersonalemailbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mpersonalemailbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mpersonalemailbtmimage.setEnabled(false);
			}
			break;

		case R.id.EtAddConAdd:
			if (hasFocus) {
				maddressbtmimage.setEnabled(true);
				maddressbtmimage
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				maddressbtmimage
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				maddressbtmimage.setEnabled(false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This method is called on pausing the fragment
	 * 
	 */
	public void onPause() {
		super.onPause();

		// The dialog is dismissed and dropped so it is not left attached to a paused activity;
		// onPostExecute checks for null before dismissing again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		progressDialog = null;
	}

	/**
	 * This method is called on Discarding the edited contact
	 * 
	 */
	public void discardContact() {
		activity.finish();
	}

	public void saveContact()
	{
		// A pending photo removal is applied immediately using the contact's server id, before the
		// blank-form check, so it happens even if the save then stops with a toast.
		if (mdelProfImage == true) {
			try {
				mAccount.getLocalStore().removeContactPhoto(
						contactDetails.getServerId());
			} catch (MessagingException e) {
				e.printStackTrace();
			}

		}
		// Flags the contact list that an edit took place; this is set before validation, so it is
		// set even when the save is rejected.
		ContactListFragment.setEditContactDone(true);

		StringBuilder sb = checkDetails();
		// A form that is empty or only whitespace is rejected with a toast and nothing is sent.
		if ((sb.toString().trim()).length() == 0) {
			// Save tapped without entering any details
			showtoast(getString(R.string.acc_options_contacts));
			return;
		} else {
			
			easConData.setId(contactDetails.getId());
			String sdPath = getEditImagePath();
			// The leading characters dropped from the path depend on the SDK level: on 16 paths
			// longer than 17 characters lose their first 17, on 17 paths longer than 20 lose their
			// first 20, and on other levels paths longer than 11 lose their first 11. For example
			// a 30-character path on level 16 keeps its last 13 characters; shorter paths are
			// stored unchanged.
			if ((sdPath != null)){
				switch (Build.VERSION.SDK_INT) {
				case 16:
					try {
						if (sdPath.length() > 17)
							sdPath = sdPath.substring(17);
					} catch (Exception e) {
						EASLogWriter
								.write(e,
										"Error while getting the substring for image path",
										"onClick",
										"EditContactFragment.java");
					}
					break;
				case 17:
					try {
						if (sdPath.length() > 20)
							sdPath = sdPath.substring(20);
					} catch (Exception e) {
						EASLogWriter
								.write(e,
										"Error while getting the substring for image path",
										"onClick",
										"EditContactFragment.java");
					}
					break;
				default:
					try {
						if (sdPath.length() > 11)
							sdPath = sdPath.substring(11);
					} catch (Exception e) {
						EASLogWriter
								.write(e,
										"Error while getting the substring for image path",
										"onClick",
										"EditContactFragment.java");
					}
					break;
				}
			easConData.setImagePath(sdPath);
			
		}
			
			// Initials come from the first character of the raw text. The first and last name
			// checks trim, the middle name check does not, so a middle name of " " yields a space
			// as its initial.
			if (!mFirstName.getText().toString().trim().equals("")) {
				easConData.setFirstName(mFirstName.getText().toString());
				easConData.setFirstInitial(mFirstName.getText().charAt(0));

			}
			if (!mMiddleName.getText().toString().equals("")) {
				easConData.setMiddleInitial(mMiddleName.getText().charAt(0));
			}
			if (!mLastName.getText().toString().trim().equals("")) {
				easConData.setLastInitial(mLastName.getText().charAt(0));
			}
			easConData.setMiddleName(mMiddleName.getText().toString());
			easConData.setLastName(mLastName.getText().toString());
			// Empty phone fields are skipped rather than written as empty strings, so easConData
			// keeps its previous phone values.
			if (!mHomePhone.getText().toString().equals("")) {
				easConData.setHomePhone(mHomePhone.getText().toString());
			}

			if (!mWorkPhone.getText().toString().equals("")) {
				easConData.setWorkPhone(mWorkPhone.getText().toString());
			}

			if (!mMobile.getText().toString().equals("")) {
				easConData.setMobilePhone(mMobile.getText().toString());
			}

			easConData.setWorkEmail(mWorkEmail.getText().toString());
			easConData.setPersonalEmail(mPersonalEmail.getText()
					.toString());
			easConData.setPostalAddress(mPostalAddress.getText().toString());
			easConData.setCompany(mOrganisation.getText().toString());
			// Server id and folder id are copied from the originally loaded contact so the update
			// targets the same server record.
			easConData.setServerId(contactDetails.getServerId());
			easConData.setFolderId(contactDetails.getFolderId());
			easConData.setIsEdited("1");
			// type must be set before execute because onPreExecute reads it on the UI thread to
			// choose the dialog message, before doInBackground sets it.
			type = 0;
			new EditorDeleteContactSyncOperation().execute("update",
					easConData);
		}
	}

	/**
	 * AsyncTask to perform the update or delete operation off the UI thread.
	 * 
	 */
	public class EditorDeleteContactSyncOperation extends
			AsyncTask<Object, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; retData stays null when the server
		 * call returned nothing, which later triggers queueing.
		 */
		ContactDetails contactData = null;
		HashMap<String, String> retData = null;

		/**
		 * This method is used to perform the update or delete operation
		 * asynchronously
		 * 
		 * @param params
		 *            receives the operation name and the ContactDetails
		 */
		@Override
		protected Void doInBackground(Object... params) {

			// params[0] names the operation and params[1] carries the contact. Update passes the
			// literal "contactServerId" with code 1, delete passes the contact's server id with
			// code 2; the same codes are reused when queueing a pending command.
			if (((String) params[0]).equals("update")) {
				type = 0;
				contactData = (ContactDetails) params[1];
				retData = MessagingController.getInstance(
						activity.getApplication()).syncLocalContactToServer(
						mAccount, contactData, "contactServerId",
						1);

			}

			else if (params[0].equals("delete")) {
				type = 1;
				contactData = (ContactDetails) params[1];
				retData = MessagingController.getInstance(
						activity.getApplication()).syncLocalContactToServer(
						mAccount, contactData, contactData.getServerId(),
						2);

			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			// On tablets the highlighted list entry is stashed in ContactContainer and the
			// highlight is reset to -1; this needs highlightedContactPosition to be a valid index
			// into the list.
			if (Utility.isTablet()) {
				ContactContainer.contactEditFlag = true;
				ContactContainer.tempContactDetails = ContactListFragment.contactDetailsList
						.get(ContactListFragment.highlightedContactPosition);
				ContactListFragment.highlightedContactPosition = -1;
			}

			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog
					.setProgressStyle(4);
			// The dialog cannot be cancelled, so it stays until onPostExecute or onPause dismisses
			// it.
			progressDialog.setCancelable(false);
			if (type == 0)
				progressDialog
						.setMessage(getString(R.string.contact_update_progress_bar_label));
			else if (type == 1)
				progressDialog
						.setMessage(getString(R.string.contact_delete_progress_bar_label));

			progressDialog.show();
		}

		/**
		 * Updates or removes the local contact, queues the command when the
		 * server operation failed and closes the screen
		 * 
		 * @param result
		 *            unused
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// The local store is updated whether or not the server call worked, with the
				// picked image URI; a null retData additionally queues the update for later.
				if (type == 0) {
					mAccount.getLocalStore().updateContact(contactData,
							selectedImageUri);
					// Queue contact data for update if the command failed while
					// editing contact on server
					if (retData == null) {
						MessagingController.getInstance(
								activity.getApplication())
								.queuePendingContactCommand(
										mAccount,
										1,
										contactData);
					}

				} else if (type == 1) {
					// The local contact is removed regardless of the server result; on failure the
					// user is told twice, through a Utility toast and the notification view, and
					// the delete is queued.
					mAccount.getLocalStore().removeContact(contactData.getId());
					// Queue contact data for delete if the command failed while
					// deleting contact on server
					if (retData == null) {
						Utility.MessageToast(
								K9.app,
								getString(R.string.contact_server_delete_error_label));
						mNotificationTaostView
								.showToastMessage(
										getString(R.string.contact_server_delete_error_label),
										context);
						MessagingController.getInstance(
								activity.getApplication())
								.queuePendingContactCommand(
										mAccount,
										2,
										contactData);

					}

				}

				EasContactDeviceSync deviceSync = EasContactDeviceSync
						.getSingleInstance();

				// A server reply leads to an immediate device sync for the edit; no reply only
				// queues a sync request.
				if (retData != null) {
					deviceSync
							.deviceSyncOperation("EDIT_SC_CONTACT");
				} else {
					deviceSync.queueSyncRequest();
				}

				if (ContactContainer.contactContainer != null)
					ContactContainer.contactContainer
							.setDataInDetailViewAfterDeletingOrEditing(contactData);
				// Any exception above is logged and skips this finish, so the screen stays open
				// after a failed local update.
				activity.finish();
			} catch (Exception e) {
				EASLogWriter.write(e, "Unable to update/delete contact",
						"onPostExecute", "EasContact");
			}
		}

	}
}
