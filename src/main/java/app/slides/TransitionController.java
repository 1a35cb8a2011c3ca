/*
 * Plays the animated transition between slides on an OpenGL surface, then hands control to the
 * slide's own animation. nextSlide or previousSlide first sets up the renderer with an end
 * callback and a frame listener. When that animation ends, goForward or goBackward resolves the
 * slide's settings. It then either plays the effect or, if there is none, starts the slide
 * animation at once. On the first frame, the slide bitmaps become textures and are played, and
 * finishTransition posts the start of the animation. The show advances only after two events: the
 * effect has ended (pendingAdvance) and the animation has started (animationStarted).
 */
package app.slides;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import app.gl.GLRenderer;
import app.gl.RenderOptions;
import app.texture.SlideTexture;
import app.transition.TransitionListener;
import app.transition.TransitionPlayer;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTransitionList;
import com.tf.show.doc.TransitionSettings;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.CompletionListener;
import com.tf.thinkdroid.show.ShowActivity;

public class TransitionController implements SlideViewHandler {

    /**
     * Notified after each advance, and immediately when a slide has no transition effect. It may
     * be null.
     */
    CompletionListener completionListener;
    ShowActivity activity;
    private Handler handler = null;
    private int slideIndex;
    private GLSurfaceView transitionView;
    private GLRenderer renderer;
    private TransitionPlayer transitionEffect;
    private SlideTexture currentSlideTexture;
    private SlideTexture previousSlideTexture;
    private SlideTexture nextSlideTexture;
    /**
     * These are static, so they are shared across instances. Each one is recycled once its texture
     * has been made.
     */
    private static Bitmap currentSlideBitmap;
    private static Bitmap previousSlideBitmap;
    private static Bitmap nextSlideBitmap;
    /**
     * Taken from the settings' getDuration value and compared with fixed numbers to choose the
     * texture order. It is 0 after a reset.
     */
    private int transitionType = 0;
    /**
     * True from resetState until the show advances or an effect-free start is cleaned up.
     * goForward and goBackward return early while it is set.
     */
    private boolean inTransition = false;
    boolean firstFrame = true;
    boolean forward = true;
    /**
     * Half of the advance handshake: set when the transition has ended. advanceIfReady needs this
     * flag and animationStarted together.
     */
    private boolean pendingAdvance = false;
    /**
     * The other half of the handshake: set when the slide animation has started.
     */
    boolean animationStarted = false;
    /**
     * Set by the end callback and consumed by the first frame.
     */
    boolean withAnimation = false;
    /**
     * Set once the renderer's end callback has run. From then on, navigation skips renderer setup
     * until dispose clears it.
     */
    boolean finishing = false;
    private TransitionListener frameListener;
    private SlideTransitionResolver transitionResolver;
    /**
     * The per-slide settings cache that transitionResolver fills.
     */
    private SlideTransitionList transitions;


    public TransitionController(ShowActivity sa) {
        handler = new Handler();
        activity = sa;
        transitions = new SlideTransitionList();
        transitionResolver = new SlideTransitionResolver(sa.getCore().getDocument().getShowDoc(), transitions);
        // The listener passed to each playTransition, so every finished effect marks the advance
        // pending.
        frameListener = new PendingAdvanceListener(this);
    }

    /**
     * Resolves settings by the slide's load id rather than its index. It then either plays them or
     * goes straight to the slide animation.
     */
    private void startSlideTransition(int index, boolean backward) {
        int loadId = activity.getCore().getDocument().getShowDoc().getSlide(index).getLoadId();
        TransitionSettings transition = transitionResolver.getTransitionSlide(loadId);

        if (transitionView == null || transition == null || !hasTransitionEffect(loadId)) {
            // No effect: the slide is shown at once.
            inTransition = false;
            pendingAdvance = true;
            finishTransition();
            if (completionListener != null) {
                completionListener.actionPerformed(null);
            }
            return;
        }

        // The getDuration value selects the transition type. It is nonzero here because
        // hasTransitionEffect passed.
        transitionType = transition.getDuration();
        float delay = transition.getDelay();
        int effect = transition.getEffect();
        transitionEffect.playTransition(renderer, transitionType, delay, effect, backward, frameListener);
        updateTransitionVisibility(true);
        activity.updateSlideShowNavigationState();
    }

    /**
     * If animate is set and the current slide has no effect, this only marks the advance pending.
     * Otherwise the slide images are captured and played in an order set by direction and type.
     * Going forward, types 8, 14, 19 and 20 put the next slide before the current one. Going
     * backward, type 8 plays the current slide and then the previous one. Any failure is logged
     * and treated as the transition having ended.
     */
    void runTransition(boolean animate) {
        try {
            if (animate && !hasCurrentTransition()) {
                pendingAdvance = true;
            } else {
                captureBitmaps();
                if (forward) {
                    if (usesSwappedTextures(transitionType)) {
                        transitionEffect.play(renderer, nextSlideTexture, currentSlideTexture);
                    } else {
                        transitionEffect.play(renderer, currentSlideTexture, nextSlideTexture);
                    }

                } else {
                    if (isSpecialDirection(transitionType)) {
                        transitionEffect.play(renderer, currentSlideTexture, previousSlideTexture);
                    } else {
                        transitionEffect.play(renderer, previousSlideTexture, currentSlideTexture);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pendingAdvance = true;
        }
        // Runs whether or not the play succeeded.
        recycleBitmaps();
    }

    /**
     * Changes the renderer only when the view's visibility differs from the request. An INVISIBLE
     * view is left alone either way.
     */
    void updateTransitionVisibility(boolean visible) {
        if (transitionView == null || renderer == null) {
            return;
        }

        try {
            if (transitionView.getVisibility() == View.VISIBLE && !visible ||
                    transitionView.getVisibility() == View.GONE && visible) {
                renderer.setVisible(visible);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean usesSwappedTextures(int transitionType) {
        return transitionType == 8
                || transitionType == 14
                || transitionType == 19
                || transitionType == 20;
    }

    private boolean isSpecialDirection(int transitionType) {
        return transitionType == 8;
    }

    /**
     * An effect exists when the getDuration value is nonzero. Resolving here also fills the cache.
     */
    private boolean hasTransitionEffect(int index) {
        TransitionSettings transition = transitionResolver.getTransitionSlide(index);
        return transition.getDuration() != 0;
    }

    /**
     * Sets up the renderer without autostart, with the end callback and frame listener that drive
     * the rest of the transition. It always returns true.
     */
    private boolean beginTransition() {
        AnimationEndListener animationCallback = new AnimationEndListener(this);

        RenderOptions options = new RenderOptions();
        options.autoStart = false;
        renderer.init(activity, transitionView, animationCallback, options);
        renderer.setFrameListener(new ProgressListener(this));
        updateTransitionVisibility(true);
        return true;
    }

    /**
     * Going backward, the slide at slideIndex is captured as the previous slide; going forward, as
     * the next. In both cases the current picture comes from the live show.
     */
    private void captureBitmaps() {
        ShowDoc showdoc = activity.getCore().getDocument().getShowDoc();
        try {
            if (!forward) {
                SlideBase slide = showdoc.getSlide(slideIndex);
                previousSlideBitmap = SlideGeometry.getSlideBitmap(activity, slide);
                if (previousSlideBitmap != null) {
                    previousSlideTexture = renderer.createTexture(previousSlideBitmap);
                    previousSlideBitmap.recycle();
                }
            }

            currentSlideBitmap = SlideGeometry.getSlideShowBitmap(activity);
            if (currentSlideBitmap != null) {
                currentSlideTexture = renderer.createTexture(currentSlideBitmap);
                currentSlideBitmap.recycle();
            }

            if (forward) {
                SlideBase slide = showdoc.getSlide(slideIndex);
                nextSlideBitmap = SlideGeometry.getSlideBitmap(activity, slide);
                if (nextSlideBitmap != null) {
                    nextSlideTexture = renderer.createTexture(nextSlideBitmap);
                    nextSlideBitmap.recycle();
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Each recycle has its own guard, so one failure does not stop the others; errors are logged.
     */
    private void recycleBitmaps() {
        try {
            if (previousSlideBitmap != null) {
                previousSlideBitmap.recycle();
            }
        } catch (Exception ex) {
            CategoryLog.log(LogCategory.SHOW, ex.getMessage());
        }

        try {
            if (currentSlideBitmap != null) {
                currentSlideBitmap.recycle();
            }
        } catch (Exception e) {
            CategoryLog.log(LogCategory.SHOW, e.getMessage());
        }

        try {
            if (nextSlideBitmap != null) {
                nextSlideBitmap.recycle();
            }
        } catch (Exception e) {
            CategoryLog.log(LogCategory.SHOW, e.getMessage());
        }
    }

    /**
     * Ignored while a transition is running. When finishing is set, the slide transition starts;
     * otherwise only the state is reset.
     */
    final void goForward() {
        if (inTransition) {
            return;
        }

        resetState();
        forward = true;

        if (finishing) {
            startSlideTransition(slideIndex, false);
        }
    }

    final void goBackward() {
        if (inTransition) {
            return;
        }

        resetState();
        forward = false;

        if (finishing) {
            startSlideTransition(slideIndex, true);
        }
    }

    /**
     * Marks a transition as running and clears the per-transition state for a new round.
     */
    private void resetState() {
        inTransition = true;
        firstFrame = true;
        transitionType = 0;
        pendingAdvance = false;
    }

    /**
     * Checks the slide the core holds as current, by its load id.
     */
    private boolean hasCurrentTransition() {
        return hasTransitionEffect(activity.getCore().getState().getLoadId());
    }

    /**
     * Readies the activity's animation now and starts it in a posted task, so the start happens
     * after this call returns.
     */
    final void finishTransition() {
        prepareActivityAnimation();
        postStartAnimation();
    }

    private void postStartAnimation() {
        activity.post(new StartAnimationTask(this));
    }

    private void prepareActivityAnimation() {
        activity.readyAnimation();
    }

    /**
     * Runs only after an effect-free start (type 0) while a transition view exists. It frees the
     * bitmaps and ends the transition.
     */
    final void cleanupAfterStart() {
        if (transitionView != null && transitionType == 0) {
            recycleBitmaps();
            previousSlideBitmap = null;
            nextSlideBitmap = null;
            inTransition = false;
        }
    }

    @Override
    public void pause() {
        // Pauses rendering only while a transition is running.
        if (renderer != null && transitionView != null && inTransition) {
            renderer.pause();
        }
    }

    /**
     * Must run before any navigation. It creates a fresh renderer and player and binds the
     * transition surface, which is drawn above the window content.
     */
    @Override
    public void init(int index) {
        slideIndex = index;
        transitionType = 0;
        inTransition = false;
        firstFrame = true;
        renderer = new GLRenderer();
        transitionEffect = new TransitionPlayer();
        transitionView = (GLSurfaceView) activity.findViewById(R.id.show_transition_view);
        transitionView.setZOrderOnTop(true);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void resume() {
        if (renderer != null && transitionView != null) {
            renderer.resume();
        }
    }

    @Override
    public void setSlideIndex(int index) {
        slideIndex = index;
    }

    public TransitionSettings getSlideTransition(int index) {
        return transitionResolver.getTransitionSlide(index);
    }

    @Override
    public void start() {
        if (renderer != null && transitionView != null && inTransition) {
            renderer.start();
        }
    }

    /**
     * Stops the renderer's clock and leaves the renderer null, so init has to run again before
     * navigating.
     */
    @Override
    public void dispose() {
        updateTransitionVisibility(false);
        if (renderer != null) {
            renderer.pause();
        }
        recycleBitmaps();
        renderer = null;
        transitionEffect = null;
        // Cleared so that the next navigation goes through beginTransition again.
        finishing = false;
    }

    @Override
    public void advance() {
        nextSlide();
    }

    @Override
    public void onLayout() {
    }

    /**
     * Before the end callback has run, this only sets the direction and sets up the renderer,
     * whose end callback then calls goForward. Once finishing is set, it goes straight to
     * goForward and, while still in a transition, readies the slide animation.
     */
    @Override
    public void nextSlide() {

        boolean transitionStarted = false;
        if (!finishing) {
            forward = true;
            transitionStarted = beginTransition();
        }

        if (!transitionStarted) {
            goForward();
            if (inTransition) {
                finishTransition();
            }
        }
    }

    /**
     * The mirror of nextSlide, going backward.
     */
    @Override
    public void previousSlide() {
        boolean transitionStarted = false;
        if (!finishing) {
            forward = false;
            transitionStarted = beginTransition();
        }
        if (!transitionStarted) {
            goBackward();
            if (inTransition) {
                finishTransition();
            }
        }
    }

    /** The transition has played: the show goes on once the slide's animation has started. */
    public void markPending() {
        pendingAdvance = true;
        advanceIfReady();
    }

    /**
     * Runs when either half of the handshake arrives. Only the second finds both flags set, clears
     * all three and posts AdvanceTask, so each pair causes exactly one advance.
     */
    public void advanceIfReady() {
        if (pendingAdvance && animationStarted) {
            inTransition = false;
            pendingAdvance = false;
            animationStarted = false;
            handler.post(new AdvanceTask(this));
        }
    }

    public boolean isTransitioning() {
        return inTransition;
    }

}
