/*
 * Moves the core to the previous slide. Only when a slide show controller exists does it restart
 * the fade-out timer and step the controller back with its transition. Either way, the params are
 * tagged as slide-show navigation before the base action handles them.
 */
package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import app.slides.SlideShowController;

public class PreviousSlideAction extends ShowAction {
    public PreviousSlideAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean handleOperation(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        activity.getCore().showPreviousSlide();
        SlideShowController slideShowController = activity.getSlideShowController();
        if (slideShowController != null) {
            activity.restartTimeOutWithFadeOut();
            slideShowController.retreatSlide();
        }
        setActionKind(actionParams, ActionKind.SLIDE_SHOW_NAVIGATION.toString());
        return super.handleOperation(actionParams);
    }
}
