package app.transition;

/** Told when a transition has played to its end. */
public abstract class TransitionListener {

    public abstract void onEnd();
}
