/*
 * Handles a pick from the page-view zoom dialog: item 0 runs the fit-to-width action, and any
 * other item runs the zoom action with the matching preset factor. The dialog is dismissed in
 * either case.
 */
package app.write.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

class ZoomFitMenuItemListener implements DialogInterface.OnClickListener {
	final ZoomMenuAction zoomMenuAction;
	final WriteActivity activity;
	
	ZoomFitMenuItemListener(ZoomMenuAction zoomMenuAction, WriteActivity activity) {
		this.zoomMenuAction = zoomMenuAction;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (which == 0) {
			// Fit to screen width
			activity.getAction(R.id.write_action_zoom_fit_to_display).execute(null);
		}
		else {
			// The first item is "fit to screen width", so the zoom values start at index 1.
			float zoom = ZoomControls.ZOOM_VALUES[which - 1] / 100f;
			
			ActionParams args = ZoomAction.createZoomArgs(activity.getRootView().getOffsetY(), zoom);
			activity.getAction(R.id.write_action_zoom).execute(args);
		}

		dialog.dismiss();
	}

}
