/*
 * Leaving full screen cancels the fade-out timer before full-screen mode ends, then the base
 * action finishes handling the params.
 */
package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;

public class FullScreenExitAction extends ShowAction {
    public FullScreenExitAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean handleOperation(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        activity.removeTimeOutWithFadeOut();
        activity.endFullScreenMode();
        return super.handleOperation(actionParams);
    }
}
