/*
 * Shows and hides activity views by id with the platform fade animations, and can schedule an
 * automatic hide. Hide tasks are kept per id in pendingHides, so a repeated schedule reposts the
 * same runnable after removing it, and an explicit hide cancels any posted task. All delays run
 * through the activity's handler.
 */
package tfm.actionbar;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

import java.util.HashMap;

public class ActionbarVisibilityController {
    final ActionbarController owner;

    /**
     * Keys are boxed Integer view ids and values are HideItemTask runnables; HideItemTask removes
     * its own entry once it has run.
     */
    HashMap pendingHides;

    private ActionFrameWorkActivity activity;

    public ActionbarVisibilityController(ActionbarController owner, ActionFrameWorkActivity activity) {
        this.owner = owner;
        this.pendingHides = new HashMap(2);
        this.activity = activity;
    }

    private void scheduleHide(int what) {
        Handler h = activity.getHandler();
        // The int is boxed to Integer, so the lookup matches the keys that are put here and
        // removed by HideItemTask.
        Runnable r = (Runnable) pendingHides.get(what);

        if (r == null) {
            r = new HideItemTask(this, what);
            pendingHides.put(what, r);

        } else {
            h.removeCallbacks(r);
        }

        // Reposting restarts the delay, so a second schedule before the timeout moves the hide to
        // one full timeout after the latest call.
        h.postDelayed(r, ViewConfiguration.getZoomControlsTimeout());
    }

    int getVisibility(int resId) {
        View view = activity.findViewById(resId);
        // There is no null check, so the view must exist in the activity.
        return view.getVisibility();
    }

    void show(int resId, boolean autoHide) {
        View view = activity.findViewById(resId);

        // A view that is already visible is neither animated nor rescheduled, so a show with
        // autoHide on a visible view does not extend its timer.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            Animation a = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            view.startAnimation(a);
            view.setVisibility(View.VISIBLE);

            if (autoHide) {
                scheduleHide(resId);
            }
        }
    }

    void hide(int resId) {
        View view = activity.findViewById(resId);
        Runnable pending = (Runnable) pendingHides.get(resId);

        // Cancels a scheduled hide so it cannot fire later; the entry stays in the map and is
        // reused by the next schedule.
        if (pending != null) {
            activity.getHandler().removeCallbacks(pending);
        }

        if (view != null && view.getVisibility() != View.GONE) {
            Animation a = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            view.startAnimation(a);
            view.setVisibility(View.GONE);
        }
    }
}
