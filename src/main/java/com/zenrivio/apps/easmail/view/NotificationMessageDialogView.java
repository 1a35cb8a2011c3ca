/*
 * Wraps a custom no-title Android dialog that shows a message with an OK button that closes it.
 * showDialogMessage builds the dialog from the notifydialog layout, fills in the text and stores
 * the dialog and its views in public fields, then shows it unless the host activity is finishing.
 * dismissDialog closes whichever dialog was stored last.
 */
package com.zenrivio.apps.easmail.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

public class NotificationMessageDialogView extends Activity{
	public Button notifyOkButton;
	public Dialog notifyAlertDialog = null; 
	public Button notifyDoneButton;
	public Button notifyCancelButton;
	public TextView messageDetails;
	public LinearLayout okButtonLayout;
	public LinearLayout twoButtonLayout;
	
	/**
	 * The context argument is not used; the instance only holds dialog state between
	 * showDialogMessage and dismissDialog.
	 */
	public NotificationMessageDialogView(Context ctx) {
		
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }     
    
    /**
     * Each call builds a new Dialog and overwrites the fields, so later dismissDialog calls reach
     * only the latest one.
     */
    public void showDialogMessage(String msg, final Context context) {
    	notifyAlertDialog= new Dialog(context);
    	// Android requires window features to be requested before setContentView, so this line
    	// must come first.
    	notifyAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
    	notifyAlertDialog.setContentView(R.layout.notifydialog);
    	notifyAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		messageDetails = (TextView) notifyAlertDialog.findViewById(R.id.message_details);
    	messageDetails.setText(msg);
    	// The done and cancel buttons and both layouts get no listeners here; callers reach them
    	// through the public fields.
    	notifyOkButton = (Button) notifyAlertDialog.findViewById(R.id.notify_ok_button);
    	okButtonLayout = (LinearLayout) notifyAlertDialog.findViewById(R.id.ok_button_layout);
    	twoButtonLayout = (LinearLayout) notifyAlertDialog.findViewById(R.id.two_button_layout);
    	notifyDoneButton = (Button) notifyAlertDialog.findViewById(R.id.notify_done_button);
    	notifyCancelButton = (Button) notifyAlertDialog.findViewById(R.id.notify_cancel_button);
    	
    	notifyOkButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyAlertDialog.dismiss();		
			}
		});
    	    	
    	// The context must be an Activity or this cast throws; showing is skipped while that
    	// activity is finishing.
    	if(!((Activity) context).isFinishing()) 
			notifyAlertDialog.show();
    	
    }
    
    public void dismissDialog(final Context context) {
    	// The null check covers a call made before any dialog was built.
    	if (notifyAlertDialog != null) {
    		notifyAlertDialog.dismiss();
    	}
    	
    }
}
