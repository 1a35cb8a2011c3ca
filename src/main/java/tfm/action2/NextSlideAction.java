/*
 * Moves the core to the next slide. Only when a slide show controller exists does it restart the
 * fade-out timer and advance the controller's own index and transition. Either way, the params are
 * tagged as slide-show navigation before the base action handles them.
 */
package tfm.action2;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import app.slides.SlideShowController;

public class NextSlideAction extends ShowAction {
    public NextSlideAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean handleOperation(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        activity.getCore().showNextSlide();
        SlideShowController slideShowController = activity.getSlideShowController();
        if (slideShowController != null) {
            activity.restartTimeOutWithFadeOut();
            slideShowController.advanceSlide();
        }
        setActionKind(actionParams, ActionKind.SLIDE_SHOW_NAVIGATION.toString());
        return super.handleOperation(actionParams);
    }
}
