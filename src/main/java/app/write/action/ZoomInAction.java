/*
 * Steps zoom up to the next preset, taken from the control list or the full list depending on the
 * constructor flag, and runs the zoom action with it; nothing happens at or above MAX_ZOOM.
 */
package app.write.action;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public class ZoomInAction extends WriteAction
{
	boolean useControlValues = false;

	public ZoomInAction(WriteActivity activity, int menuId, boolean useControlValues) {
		super(activity, menuId);
		this.useControlValues = useControlValues;
	}

	@Override
	protected void doAction(ActionParams args)
	{
		WriteActivity activity = getActivity();
		if (activity.getRootView().getOffsetY() < ZoomControls.MAX_ZOOM) {
        	
        	// Values are compared in whole percent: at 1.1 the current value is 110, and with
        	// presets 100, 125, 150 the target is 125. If no preset is higher, MAX_ZOOM is used.
        	int curZoomValue = Math.round(activity.getRootView().getOffsetY() * 100f);
            int maxZoomValue = Math.round(ZoomControls.MAX_ZOOM * 100f);
            int[] zoomValues = useControlValues? ZoomControls.ZOOM_CONTROL_VALUES : ZoomControls.ZOOM_VALUES;
    		for (int i = 0; i < zoomValues.length; i++) {
    			if (curZoomValue < zoomValues[i]) {
    				maxZoomValue = zoomValues[i];
    				break;
    			}
    		}
    		
    		ActionParams newArgs = ZoomAction.createZoomArgs(activity.getRootView().getOffsetY(), maxZoomValue / 100f);
    		activity.getAction(R.id.write_action_zoom).execute(newArgs);

			activity.restartTimeOut();
        }
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
	
	@Override
    public void updateEnabled()
    {
        setEnabled(isEnabled());
    }
}
