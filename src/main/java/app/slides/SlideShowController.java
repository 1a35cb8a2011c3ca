/*
 * Drives a full-screen slide show through a handler map: the transition controller at key 0,
 * created with this controller, and the hyperlink and external-object overlays at keys 1 and 2,
 * added only when attachActivity runs. Navigation keeps its own slide index and, when it moves,
 * hides the overlays, binds every handler to the new index, plays the forward or backward
 * transition, and then resumes or starts each handler. When a transition completes,
 * ControllerActionListener gives the overlays touch handling. Each move also loads the slides next
 * to the active one.
 */
package app.slides;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import com.tf.show.doc.SlideBase;
import com.tf.show.doc.TransitionSettings;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;
import tfm.document.ShowDocumentSession;

public class SlideShowController {
    private int slideIndex;
    private View slideScreen;
    /**
     * SparseArray iterates in ascending key order, so the transition handler at key 0 is visited
     * first in every loop.
     */
    SparseArray handlers = new SparseArray();
    private ShowActivity activity;

    public SlideShowController(ShowActivity activity) {
        this.activity = activity;
        TransitionController transitionHandler = new TransitionController(activity);
        this.handlers.put(0, transitionHandler);
        transitionHandler.setCompletionListener(new ControllerActionListener(this));
    }

    /**
     * Adds the two overlays after the transition handler, then inits every handler in the map, key
     * 0 included, with the starting index, restarting the fade-out timer once per handler.
     */
    private void initHandlers(ShowActivity activity, int index) {
        SlideViewHandler temp = new HyperlinkOverlay(activity);
        temp.init(index);
        this.handlers.put(1, temp);
        temp = new ExternalObjectController(activity);
        temp.init(index);
        this.handlers.put(2, temp);
        for (int i = 0; i < this.handlers.size(); i++) {
            temp = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
            temp.init(index);
            activity.restartTimeOutWithFadeOut();
        }
    }

    private void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * Visibility 0 is View.VISIBLE. The first call finds only the view stub and inflates it; later
     * calls find the inflated screen by its own id.
     */
    private void showScreen(ShowActivity activity, int visibility) {
        this.slideScreen = activity.findViewById(R.id.show_ui_slideshow_screen);
        if (this.slideScreen == null) {
            this.slideScreen = activity.findViewById(R.id.show_ui_slideshow_screen_stub);
            this.slideScreen = ((ViewStub) this.slideScreen).inflate();
            activity.restartTimeOutWithFadeOut();
        }
        this.slideScreen.setVisibility(visibility);
    }

    private void hideOverlays() {
        for (int i = 0; i < this.handlers.size(); i++) {
            SlideViewHandler controller = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
            if (controller instanceof HyperlinkOverlay) {
                controller.hide();
            } else if (controller instanceof ExternalObjectController) {
                controller.hide();
            }
        }
    }

    /**
     * Works from the activity's active slide rather than this controller's index, and loads a
     * neighbour only when it exists and is unloaded; at the first or last slide only one side is
     * loaded.
     */
    private void preloadAdjacentSlides() {
        SlideBase slide = this.activity.getActiveSlide();
        ShowDocumentSession session = this.activity.getCore().getDocumentSession();
        int slideIndex = slide.getIndex();
        if (slideIndex - 1 >= 0) {
            SlideBase prevSlide = session.getSlide(slideIndex - 1);
            if (prevSlide.isUnloaded()) {
                prevSlide.load();
            }
        }
        if (slideIndex + 1 < session.getDocument().getSlideCount()) {
            SlideBase nextSlide = session.getSlide(slideIndex + 1);
            if (nextSlide.isUnloaded()) {
                nextSlide.load();
            }
        }
    }

    private void layoutHandlers() {
        for (int i = 0; i < this.handlers.size(); i++) {
            ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).show();
        }
    }

    private void incrementIndex() {
        this.slideIndex++;
    }

    private void decrementIndex() {
        this.slideIndex--;
    }

    /**
     * True when the index is at or below 0; retreatSlide moves only when this is false, that is,
     * when the index is above 0.
     */
    private boolean canGoBack() {
        return this.slideIndex <= 0;
    }

    /**
     * True when the index is at or past the last slide; advanceSlide moves only when this is
     * false. With 5 slides, index 3 moves to 4 and index 4 stays.
     */
    private boolean canGoForward() {
        return this.slideIndex >= this.activity.getCore().getDocumentSession().getDocument().getSlideCount() - 1;
    }

    private TransitionController getFirstHandler() {
        return (TransitionController) this.handlers.get(0);
    }

    public TransitionSettings getSlide(int index) {
        return getFirstHandler().getSlideTransition(index);
    }

    /**
     * Each handler is released, then attached, then hidden, in that order.
     */
    public void resetHandlers() {
        for (int i = 0; i < this.handlers.size(); i++) {
            SlideViewHandler controller = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
            controller.release();
            controller.attach();
            controller.hide();
        }
    }

    /**
     * Shows the screen, takes the core's active slide index, builds the overlays and shows every
     * handler. Until this runs, every loop over the handler map reaches only the transition
     * handler.
     */
    public void attachActivity(ShowActivity ssactivity) {
        showScreen(ssactivity, 0);
        setSlideIndex(ssactivity.getCore().getActiveSlideIndex());
        initHandlers(ssactivity, getSlideIndex());
        layoutHandlers();
        // the first slide comes without a transition: its links and objects take touches at once
        new ControllerActionListener(this).actionPerformed(null);
    }

    public void advanceSlide() {
        if (!canGoForward()) {
            // Overlays are cleared before the index changes, then every handler is bound to the
            // new slide, the transition to it starts, and the handlers go on. The fade-out timer
            // restarts even when the index is already at its end.
            hideOverlays();
            incrementIndex();
            for (int i = 0; i < this.handlers.size(); i++) {
                ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).bind(getSlideIndex());
            }
            getFirstHandler().nextSlide();
            for (int i = 0; i < this.handlers.size(); i++) {
                SlideViewHandler controller = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
                controller.resume();
            }
            preloadAdjacentSlides();
        }
        this.activity.restartTimeOutWithFadeOut();
    }

    /**
     * Shows the slide of the index (a link's jump): the slide's transition plays as when the show
     * goes forward or back to it. Returns whether the slide changed.
     */
    public boolean jumpTo(int index) {
        int count = this.activity.getCore().getDocumentSession().getDocument().getSlideCount();
        // Out-of-range and same-index requests return false and change nothing. A jump from slide
        // 4 to slide 2 goes backwards: previousSlide plays and each handler gets start, as in
        // retreatSlide.
        if (index < 0 || index >= count || index == this.slideIndex) {
            return false;
        }
        boolean forward = index > this.slideIndex;
        hideOverlays();
        this.slideIndex = index;
        for (int i = 0; i < this.handlers.size(); i++) {
            ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).bind(index);
        }
        if (forward) {
            getFirstHandler().nextSlide();
        } else {
            getFirstHandler().previousSlide();
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            SlideViewHandler controller = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
            if (forward) {
                controller.resume();
            } else {
                controller.start();
            }
        }
        preloadAdjacentSlides();
        this.activity.restartTimeOutWithFadeOut();
        return true;
    }

    public void retreatSlide() {
        if (!canGoBack()) {
            hideOverlays();
            decrementIndex();
            for (int i = 0; i < this.handlers.size(); i++) {
                ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).bind(getSlideIndex());
            }
            getFirstHandler().previousSlide();
            for (int i = 0; i < this.handlers.size(); i++) {
                SlideViewHandler controller = (SlideViewHandler) this.handlers.get(this.handlers.keyAt(i));
                controller.start();
            }
            preloadAdjacentSlides();
        }
        this.activity.restartTimeOutWithFadeOut();
    }

    public int getSlideIndex() {
        return this.slideIndex;
    }

    public int getCurrentSlideIndex() {
        return this.slideIndex;
    }

    /** The transition of the slide of the load id. */
    public TransitionSettings getTransitionSettings(int loadId) {
        return getFirstHandler().getSlideTransition(loadId);
    }

    /**
     * Pausing here means calling attach on each handler.
     */
    public void pauseHandlers() {
        for (int i = 0; i < this.handlers.size(); i++) {
            ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).attach();
        }
    }

    public void stopHandlers() {
        for (int i = 0; i < this.handlers.size(); i++) {
            ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).release();
        }
    }

    public void resumeHandlers() {
        for (int i = 0; i < this.handlers.size(); i++) {
            ((SlideViewHandler) this.handlers.get(this.handlers.keyAt(i))).resume();
        }
    }

    /**
     * Reports whether the transition handler is in the middle of a transition.
     */
    public boolean isHandlerActive() {
        return getFirstHandler().isTransitioning();
    }

    public void activateHandler() {
        getFirstHandler().advanceIfReady();
    }
}
