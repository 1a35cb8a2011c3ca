package app.layout;

import com.tf.thinkdroid.write.viewer.PageSectionLayout;

/**
 * Interface for the single page-formatter-strategies.
 */
public interface Pager {
    /**
     * Attach the given section-layout with the given <code>zoom</code>.
     * 
     * @param  view    the layout to support
     * @param  zoom    zoom to use
     */
    void attachView(PageSectionLayout view, float zoom);

    /**
     * Add the given page-format-listener to formatter.
     * 
     * @param pfListener the listener for page-events. 
     */
    void addListener(PageFormatListener pfListener);

    /** Remove the given view from layout. */
    void detachView(PageSectionLayout view, float zoom);

    /** Remove the given listener from layout. */
    void removeListener(PageFormatListener pfListener);

    /** Starts the pageformatting. */
    void startLayout();

    /** Stops the pageformatting. */
    void stopLayout();

    /** Pauses the pageformatting. */
    void pauseLayout();

    /** Resumes the pageformatting. */
    void resumeLayout();

    /** The activity hears when pages are laid out. */
    default void setActivity(com.tf.thinkdroid.write.WriteActivity activity) {
        addListener(activity);
    }
}
