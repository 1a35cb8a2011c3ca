package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <bookViews> element.
 */
class BookViewsHandler extends ElementHandler {
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    BookViewsHandler(WorkbookLoader owner) {
        // Nothing is read here. Each <workbookView> child is handled by WorkbookViewHandler.
        super();
        this.owner = owner;
    }

    /**
     * starts the element.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr)
    { // nothing to do
    }
}
