package app.slides;

/**
 * A part of the slide show that follows the slides: the transition player, the links' layer, the
 * movies' layer. The show starts it at a slide (init), lays it out (show), binds it to each slide
 * shown (bind) and lets it act when the show goes forward (resume) or back (start); the activity
 * pauses (release), resumes (resume) and ends (attach) it; hide takes its marks away.
 * <p>
 * Every step has a default, so that each part overrides only the steps it takes.
 */
public interface SlideViewHandler {

    /** The show starts at the slide of the index. */
    void init(int slideIndex);

    /** The slide of the index is shown. */
    default void bind(int slideIndex) {
        setSlideIndex(slideIndex);
    }

    default void setSlideIndex(int slideIndex) {
    }

    /** The part is laid out over the slide. */
    default void show() {
        onLayout();
    }

    default void onLayout() {
    }

    /** The part's marks are taken away. */
    default void hide() {
    }

    /** The part takes the touches on the slide again. */
    default void attachTouch() {
    }

    /** The show ends or the activity goes: the part lets go of what it holds. */
    default void attach() {
        dispose();
    }

    /** The activity is paused: the part pauses, and keeps what it needs to go on afterwards. */
    default void release() {
        pause();
    }

    default void dispose() {
    }

    /** The part pauses what it plays: the activity pauses (release). */
    default void pause() {
    }

    /** The show went forward, or the activity resumes. */
    default void resume() {
    }

    /** The show went back. */
    default void start() {
    }

    default void advance() {
    }

    default void nextSlide() {
    }

    default void previousSlide() {
    }
}
