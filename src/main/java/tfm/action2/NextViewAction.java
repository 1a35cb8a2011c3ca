/*
 * Asks the view handler for the next view and returns false without passing the params to the base
 * action.
 */
package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;

public class NextViewAction extends ShowAction {
    public NextViewAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean handleOperation(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        activity.getViewHandler().showNextView();
        return false;
    }
}
