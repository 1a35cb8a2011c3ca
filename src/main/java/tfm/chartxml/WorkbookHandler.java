package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <workbook> element.
 */
class WorkbookHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    WorkbookHandler(WorkbookLoader owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * ends the element. It completes the list of external books.
     * 
     * @see tfm.chartxml.ElementHandler#endElement(String)
     */
    @Override
    public void endElement(String pplname) {
        // Runs when the workbook element closes, after every <externalReference> has added its
        // supbook.
        owner.workbook.getSupBookList().completeLinks();
    }

    /**
     * starts the element. It does nothing.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr) {}
}
