/*
 * Steps zoom down to the previous preset, taken from the control list or the full list depending
 * on the constructor flag, and runs the zoom action with it; nothing happens at or below MIN_ZOOM.
 */
package app.write.action;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public class ZoomOutAction extends WriteAction
{

	boolean useControlValues = false;
	
	public ZoomOutAction(WriteActivity activity, int menuId, boolean useControlValues)
	{
		super(activity, menuId);
		
		this.useControlValues = useControlValues;
	}

	@Override
	protected void doAction(ActionParams args)
	{
		WriteActivity activity = getActivity();
		
		if (activity.getRootView().getOffsetY() > ZoomControls.MIN_ZOOM) {
        	
        	int curZoomValue = Math.round(activity.getRootView().getOffsetY() * 100f);
        	int minZoomValue = Math.round(ZoomControls.MIN_ZOOM * 100f);
            int[] zoomValues = useControlValues? ZoomControls.ZOOM_CONTROL_VALUES : ZoomControls.ZOOM_VALUES;
    		// Takes the preset before the first one not below the current percent, or that preset
    		// itself if it is first: with presets 50, 75, 100, both 90 and 100 give 75. If every
    		// preset is lower, MIN_ZOOM stays the target.
    		for (int i = 0; i < zoomValues.length; i++) {
    			if (curZoomValue > zoomValues[i]) {
    				continue;
    			}
    			else if (i > 0) {
    				minZoomValue = zoomValues[i-1];
    				break;
    			}
    			else {
    				minZoomValue = zoomValues[i];
    				break;
    			}
    		}
    		
    		ActionParams newArgs = ZoomAction.createZoomArgs(activity.getRootView().getOffsetY(), minZoomValue / 100f);    		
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
