/*
 * Applies a zoom factor to the root view and, when committed, shows a toast with the new factor as
 * a percent. Callers pack the old and new factors and an optional commit flag into ActionParams
 * with the static helpers; doAction reads them back and does nothing unless both factors are
 * present.
 */
package app.write.action;

import android.view.Gravity;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class ZoomAction extends WriteAction
{
	public ZoomAction(WriteActivity context, int menuId) {
        super(context, menuId);
    }

	public static ActionParams createZoomArgs(float oldZoomFactor, float newZoomFactor)
    {
        ActionParams args = new ActionParams(2);
        putOldZoomFactor(args, oldZoomFactor);
        putNewZoomFactor(args, newZoomFactor);
        return args;
    }

	public static void putNewZoomFactor(ActionParams args, float newZoomFactor) {
		args.put("write.action.zoom.new_zoom_factor", Float.valueOf(newZoomFactor));
	}

	public static void putCommit(ActionParams args, boolean commit) {
		args.put("write.action.zoom.commit", commit);
	}

	public static ActionParams createZoomArgsWithCommit(float oldZoomFactor, float newZoomFactor, boolean commit)
	{
		ActionParams args = createZoomArgs(oldZoomFactor, newZoomFactor);
		putCommit(args, commit);
		return args;
	}

	public static void putOldZoomFactor(ActionParams args, float oldZoomFactor) {
		args.put("write.action.zoom.old_zoom_factor", Float.valueOf(oldZoomFactor));
	}

	public static Float getNewZoomFactor(ActionParams args) {
		return args != null? (Float)args.get("write.action.zoom.new_zoom_factor") : null;
	}

	public static Float getOldZoomFactor(ActionParams args) {
		return args != null? (Float)args.get("write.action.zoom.old_zoom_factor") : null;
	}

	public static boolean isCommit(ActionParams args) {
		// A missing commit entry counts as committed, so arguments from createZoomArgs always
		// commit.
		return args != null && args.containsKey("write.action.zoom.commit")? (Boolean)args.get("write.action.zoom.commit") : true;
	}

	public void showZoomToast(float oldZoomFactor, float newZoomFactor, boolean commit) {
		this.notifyZoomChanged(oldZoomFactor, newZoomFactor, commit, null);
	}
	
	public void notifyZoomChanged(float oldZoomFactor, float newZoomFactor, boolean commit, ActionParams args) {
		WriteActivity activity = getActivity();
		if(commit) {
			// The factor is shown as a rounded percent: 1.25 gives 125.
			String toastMessage = activity.getString(R.string.write_msg_zoom, Integer.valueOf(Math.round(newZoomFactor * 100f)));
			// Offsets of 5 and 80 dp are converted to pixels for a top-right toast.
			activity.showToastMessage(toastMessage, 0, Gravity.RIGHT|Gravity.TOP, (int)DensityUtils.dipToPixel(5f), (int)DensityUtils.dipToPixel(80f));
		}
	}

	@Override
	protected void doAction(ActionParams args) {
		Float newZoomFactor = getNewZoomFactor(args);
		Float oldZoomFactor = getOldZoomFactor(args);
		boolean commit = isCommit(args);
		
		if (newZoomFactor != null && oldZoomFactor != null) {
			getActivity().getRootView().setZoomFactor(newZoomFactor, commit, args);

	        if (commit) {
	        	// An infinite factor still reaches setZoomFactor but gets no toast, since
	        	// notifyZoomChanged shows one only when its commit argument is true.
	        	boolean flag = !Double.isInfinite(newZoomFactor);
	        	notifyZoomChanged(oldZoomFactor, newZoomFactor, flag, args);
			}
		}
	}
}
