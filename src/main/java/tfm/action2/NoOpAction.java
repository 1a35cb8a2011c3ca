package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;

public class NoOpAction extends ShowAction {

	public NoOpAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	protected boolean handleOperation(ActionParams o) {
		// Does nothing and reports the action unhandled, so ShowAction never fires the
		// active-slide event for it.
		return false;
	}
}
