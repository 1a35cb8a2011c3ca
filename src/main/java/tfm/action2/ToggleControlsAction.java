/*
 * Toggles the slide-show controls. Showing them hides the menu button, restarts the fade-out timer
 * and refreshes the navigation state; hiding them changes only the controls' visibility, so the
 * menu button stays hidden.
 */
package tfm.action2;

import android.view.View;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public class ToggleControlsAction extends ShowAction {

    public ToggleControlsAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void toggleControls(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        SlideShowControls slideShowControls = activity.getSlideShowControls();
        // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as hidden.
        if (slideShowControls.getVisibility() != View.VISIBLE) {
            activity.getSlideShowMenuButton().setVisibility(View.GONE);
            slideShowControls.setVisibility(View.VISIBLE);
            activity.restartTimeOutWithFadeOut();
            activity.updateSlideShowNavigationState();
        } else {
            slideShowControls.setVisibility(View.GONE);
        }
    }
}
