package app.layout;

import java.util.EventListener;

/**
 * Interface for implementing by that classes, that wants to be informed about
 * formatting pages. <br>
 * 
 */
public interface PageFormatListener extends EventListener {

    /**
     * Method that is called after that single page is formatted. The
     * <code>pageIdx</code> specifies the format-page index.
     * 
     * @param pageIdx
     *            page-index
     */
    void pageFormatted(int pageIdx);

    /** Method that is called if all pages are formatted. */
    void pageAllFormatted();
}
