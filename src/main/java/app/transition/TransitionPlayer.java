package app.transition;

import app.gl.GLRenderer;
import app.texture.SlideTexture;

/**
 * Hands a slide transition to the renderer: the pictures of the two slides, then the effect with
 * its duration and direction.
 */
public class TransitionPlayer {

    /** The shortest transition, in seconds. */
    private static final float MIN_SECONDS = 0.05f;

    /** Shows the picture of the slide left and the one of the slide coming. */
    public void play(GLRenderer renderer, SlideTexture from, SlideTexture to) {
        if (renderer != null) {
            renderer.setTextures(from, to);
        }
    }

    /**
     * Plays the effect.
     *
     * @param effect the effect's code (app.slides.TransitionEffect)
     * @param seconds how long the effect runs
     * @param direction the effect's direction flags
     * @param backward whether the show goes back
     * @param listener told when the effect has played
     */
    public void playTransition(GLRenderer renderer, int effect, float seconds, int direction, boolean backward,
            TransitionListener listener) {
        long millis = Math.round(Math.max(MIN_SECONDS, seconds) * 1000f);
        renderer.animate(effect, millis, 0, direction, backward, listener);
    }
}
