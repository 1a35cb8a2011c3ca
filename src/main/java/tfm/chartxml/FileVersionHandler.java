package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <fileVersion> element.
 */
class FileVersionHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    FileVersionHandler(WorkbookLoader owner)
    {
        // The element has an entry in the handler map, but none of its attributes are read.
        super();
        this.owner = owner;
    }

    /** 
     * starts an element. It does nothing.
     * @param attr the attributes.
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pplname, Attributes attr)
    {
    }
}
