/*
 * Shows a long toast at the top of the screen, stretched across its width, using a custom layout
 * whose text view holds the given message. The context must be an Activity, because both the
 * layout inflater and the root container are taken from it.
 */
package com.zenrivio.apps.easmail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.R;

public class NotificationToastMessageView extends Activity{
	public TextView toastText;
	public Toast toast;
	
	public NotificationToastMessageView(Context ctx) {
		
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }     
    
    public void showToastMessage(String msg, final Context context) {
    		
    	
    	LayoutInflater li = ((Activity) context).getLayoutInflater();
    	
    	// The root container is looked up in the calling activity; it is passed as the inflation
    	// parent.
    	View layout = li.inflate( R.layout.notification_toast_view,  
                (ViewGroup) ((Activity) context).findViewById(R.id.notifyToastContainer));  
        
        toastText=(TextView)layout.findViewById(R.id.toastText);  
        toastText.setText(msg); 
        // Each call makes a new Toast and replaces the stored reference.
        toast=new Toast(context);  
        toast.setDuration(Toast.LENGTH_LONG);  
        toast.setView(layout);  
        // The zero offsets keep the toast flush with the top edge.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();  
    }
    
}
