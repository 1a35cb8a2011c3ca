package app.transition;

/** Told when the renderer's setting up (its first frame) has ended. */
public abstract class AnimationCallback {

    public abstract void onEnd();
}
