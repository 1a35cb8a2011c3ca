/*
 * Handles a pick from the flow-view zoom dialog by running the zoom action with the chosen preset
 * as the new factor, then dismissing the dialog.
 */
package app.write.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

class ZoomMenuItemListener implements DialogInterface.OnClickListener {
	
	final ZoomMenuAction zoomMenuAction;
	final WriteActivity activity;
	
	ZoomMenuItemListener(ZoomMenuAction zoomMenuAction, WriteActivity activity) {
		this.zoomMenuAction = zoomMenuAction;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item indices match preset indices one to one here; 75 becomes 0.75.
		float zoom = ZoomControls.ZOOM_VALUES[which] / 100f;
		// run the zoom action
		ActionParams args = ZoomAction.createZoomArgs(activity.getRootView().getOffsetY(), zoom);
		activity.getAction(R.id.write_action_zoom).execute(args);

		dialog.dismiss();
	}

}
