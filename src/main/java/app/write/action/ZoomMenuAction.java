/*
 * Shows a dialog of zoom presets formatted as locale percentages. In flow view the list holds only
 * the presets and picks go to ZoomMenuItemListener; otherwise a fit-to-screen-width entry comes
 * first and picks go to ZoomFitMenuItemListener, which shifts indices by one to match.
 */
package app.write.action;

import android.app.AlertDialog;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

import java.text.NumberFormat;
import java.util.Locale;

public class ZoomMenuAction extends WriteAction {

	public ZoomMenuAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

    private AlertDialog createZoomDialog() {
    	final WriteActivity activity = getActivity();
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.zoom);
        
        NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.getDefault());
        
        if (activity.getRootView().isFlowView()) {
        	// if "flow" view is selected, create a list with only actual zoom values
        	String[] zoomElements = new String[ZoomControls.ZOOM_VALUES.length];
 
        	for (int i = 0; i < zoomElements.length; i++) {
        		// The percent formatter expects fractions, so the preset 150 is divided to 1.5 and
        		// shown as 150% in an English locale.
        		zoomElements[i] = percentFormat.format((ZoomControls.ZOOM_VALUES[i] / 100f));
        	}
        	builder.setItems(zoomElements, new ZoomMenuItemListener(this, activity));
        }
        else
        {
        	// if "page" view is selected, create a list with "fit to screen width" as well as actual zoom values
	        String[] zoomElements = new String[ZoomControls.ZOOM_VALUES.length + 1];
	        
			zoomElements[0] = activity.getString(R.string.write_fit_to_screen_width);

			for (int i = 1; i < zoomElements.length; i++) {
	    		// Entry i holds preset i-1 because entry 0 is the fit option.
	    		zoomElements[i] = percentFormat.format((ZoomControls.ZOOM_VALUES[i-1] / 100f));
	    	}
	        builder.setItems(zoomElements, new ZoomFitMenuItemListener(this, activity));
        }
        
        return builder.create();
    }
    
    @Override
    protected void doAction(ActionParams args) {
		// show the dialog
		createZoomDialog().show();
    }
}
