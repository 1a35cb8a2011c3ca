/*
 * Switches the show activity into full-screen mode when the action runs its plain operation. It
 * returns false, so no active-slide event fires.
 */
package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;

public class FullScreenAction extends ShowAction {

	public FullScreenAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	protected boolean handleOperation(ActionParams o) {
		ShowActivity activity = getActivity();
		activity.startFullScreenMode();
		return false;
	}

}
