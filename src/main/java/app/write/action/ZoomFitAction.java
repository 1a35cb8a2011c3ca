/*
 * Zooms so the document content fills the screen width, handing the computed factor to the zoom
 * action together with the root view's getOffsetY value as the old factor.
 */
package app.write.action;

import android.view.Display;
import android.view.WindowManager;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

public class ZoomFitAction extends WriteAction {

	public ZoomFitAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

	static final public float computeFitWidthZoom(WriteActivity activity) {
		AndroidRootView rootView =  activity.getRootView();
		float contentWidth = rootView.getContentWidth();
		
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Screen width over content width: 1080 pixels over 720 of content gives 1.5; a zero
		// content width gives Infinity, which ZoomAction applies without a toast.
		return (float)screenWidth / contentWidth;
	}
	
	@Override
	protected void doAction(ActionParams args)
	{
		WriteActivity activity = getActivity();
		float newZoomFactor = computeFitWidthZoom(activity);

		// run the action
		ActionParams newArgs = ZoomAction.createZoomArgs(activity.getRootView().getOffsetY(), newZoomFactor);
		activity.getAction(R.id.write_action_zoom).execute(newArgs);
	}

}
