/*
 * Shows a title-less dialog on a black background, built from the confirmationdialog layout, that
 * displays a message and an email address. It offers three choices: add the address as a new
 * contact, add it to an existing contact, or compose a mail to it. The static path runs
 * showDialoginWebView, then DialogMessage. DialogMessage keeps the address, the dialog and its
 * views in static fields shared by every caller. Each button cancels the dialog first and then
 * starts the next screen. The dismiss listener then clears the static references. The instance
 * path, showDialogMessage with dismissDialog, inflates the same layout into instance fields but
 * sets no button texts or listeners.
 */
package com.zenrivio.apps.easmail.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageViewFragment;
import com.zenrivio.apps.easmail.contact.AddNewContactContainer;
import com.zenrivio.apps.easmail.contact.ContactContainer;

/**
 * Class is for displaying Confirmation Dialog Message
 * 
 *
 */
public class ConfirmationMessageDialogView extends Activity{

	
	/**
	 * Instance view references, filled only by showDialogMessage and independent of the static set
	 * below.
	 */
	public Button newcontact;
	public TextView emailaddress;
	public LinearLayout threeButtonLayout;
	public Button existingcontact;
	public Button composemail;
	public Dialog notifyAlertDialog = null;
	public TextView messageDetails;
	/**
	 * Static view references, filled by DialogMessage; a later call overwrites them, so they
	 * always point at the most recently built dialog.
	 */
	public static Button mnewcontact;
	public static TextView memailaddress;
	public static LinearLayout mthreeButtonLayout;
	public static Button mexistingcontact;
	public static Button mcomposemail;
	public static Dialog mnotifyAlertDialog = null;
	public static TextView mmessageDetails;
	/**
	 * Read by the click handlers at click time, so every open dialog's buttons use the address
	 * from the latest DialogMessage call.
	 */
	private static String memailidvalue;
	

	/**
	 * The context argument is ignored; the body is empty.
	 */
	public ConfirmationMessageDialogView(Context mcontext) {
		}
	
	@Override
	   public void onCreate(Bundle savedInstanceState) 
	   {
	      super.onCreate(savedInstanceState);
	         	      
	}
	
	/**
	 * Static entry point; it only forwards to DialogMessage.
	 */
	public static void showDialoginWebView(String messageDetaillable,String EmailId,Context context)
	{
		  DialogMessage(messageDetaillable,EmailId,context);
		
	}
	/**
	 * In this method for a specific contact below initializing each dialog
	 * are done
	 * @param messageDetaillable
	 * 
	 *  
	 */
	public void showDialogMessage(String messageDetaillable,final Context context) {
		
		// A new Dialog is made on each call and the field is simply reassigned, so an earlier
		// dialog is not dismissed here.
		notifyAlertDialog = new Dialog(context);
		     // Android requires window features to be requested before setContentView, so this
		     // order must stay.
		     notifyAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		notifyAlertDialog.setContentView(R.layout.confirmationdialog);
		notifyAlertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));

	    messageDetails = (TextView)notifyAlertDialog.findViewById(R.id.message_details);
	    messageDetails.setText(messageDetaillable);
	    
	    newcontact=(Button)notifyAlertDialog.findViewById(R.id.new_contact);
	  											    
	    emailaddress=(TextView)notifyAlertDialog.findViewById(R.id.email);
		
		threeButtonLayout=(LinearLayout)notifyAlertDialog.findViewById(R.id.three_button_layout);
			
		existingcontact=(Button)notifyAlertDialog.findViewById(R.id.existing_contact);
		
		composemail=(Button)notifyAlertDialog.findViewById(R.id.compose_mail);
		
		// Only the message text is filled in on this path; the email and button views are looked
		// up but left as the layout defines them.
		notifyAlertDialog.show();

 }
 
	public static void DialogMessage(String messageDetaillable,String EmailID,final Context context) {
		// The address is stored before any listener is created, because the listeners read this
		// field rather than the parameter.
		memailidvalue=EmailID;
		mnotifyAlertDialog = new Dialog(context);
     mnotifyAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    
		mnotifyAlertDialog.setContentView(R.layout.confirmationdialog);
		mnotifyAlertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));
		// The identity check stops a late dismissal of an older dialog from clearing views that
		// now belong to a newer one.
		mnotifyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mnotifyAlertDialog == dialog) {
					releaseDialogViews();
				}
			}
		});

	    mmessageDetails = (TextView)mnotifyAlertDialog.findViewById(R.id.message_details);
	    mmessageDetails.setText(messageDetaillable);
	    
	    mnewcontact=(Button)mnotifyAlertDialog.findViewById(R.id.new_contact);
	    mnewcontact.setText(context.getString(R.string.new_contact));
	    // Cancelling first closes the dialog before the next screen opens; FLAG_ACTIVITY_NEW_TASK
	    // is needed when context is not an Activity.
	    mnewcontact.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelDialog(context);
					Intent addNewContact = new Intent(context, AddNewContactContainer.class);//open the AddNewContactContainer Tab
					addNewContact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					addNewContact.putExtra("EmailaddressClicked", memailidvalue);	
					context.startActivity(addNewContact);
				}
			});

	
		memailaddress=(TextView)mnotifyAlertDialog.findViewById(R.id.email);
		memailaddress.setText(memailidvalue);
		
		mthreeButtonLayout=(LinearLayout)mnotifyAlertDialog.findViewById(R.id.three_button_layout);
	 	  
		mexistingcontact=(Button)mnotifyAlertDialog.findViewById(R.id.existing_contact);
		mexistingcontact.setText(context.getString(R.string.existing_contact));
		mexistingcontact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog(context);
				Intent intent = new Intent(context, ContactContainer.class);//open the ContactContainer Tab
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EmailaddressClicked", memailidvalue);
				// The boolean extra is added only on the existing-contact path, alongside the same
				// "EmailaddressClicked" extra used for new contacts.
				intent.putExtra("requestComingFromMessageView", true);
				context.startActivity(intent);
			}
		});
		
		mcomposemail=(Button)mnotifyAlertDialog.findViewById(R.id.compose_mail);
		mcomposemail.setText(context.getString(R.string.Compose_mail));
		mcomposemail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog(context); // Cancel the Confirmation Dialog
				MessageViewFragment.dialerComponent.openUrl("mailto:" + memailidvalue); // Open the mail composer
			}
		});
		mnotifyAlertDialog.show();

 }
	
	/**
	 * This requires showDialogMessage to have run first; before that notifyAlertDialog is null.
	 * The context argument is unused.
	 */
	public void dismissDialog(Context context) {
		notifyAlertDialog.dismiss();
	}
	
	
	/**
	 * Calling this when no dialog exists is a no-op; otherwise the dismissal fires the listener
	 * set in DialogMessage, which releases the static views.
	 */
	public static void cancelDialog(Context context) {
		if (mnotifyAlertDialog != null) {
			mnotifyAlertDialog.dismiss();
		}
	}

	/**
	 * Drops every static view reference so a dismissed dialog's views are not kept alive through
	 * static fields.
	 */
	private static void releaseDialogViews() {
		mnotifyAlertDialog = null;
		mmessageDetails = null;
		mnewcontact = null;
		memailaddress = null;
		mthreeButtonLayout = null;
		mexistingcontact = null;
		mcomposemail = null;
	}

}
