package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import tfm.ai.ChartLoadException;

import org.xml.sax.Attributes;

/**
 * The handler of <externalReference> element.
 * It loads the related external book part and keeps it in the WorkbookLoader
 * so that it can be processed after all other parts.
 */
class ExternalReferenceHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;

    /**
     * constructor
     * @param owner the reader.
     */
    ExternalReferenceHandler(WorkbookLoader owner)
    {
        super();
        
        this.owner = owner;
    }

    /**
     * ends the element.
     * 
     * @see tfm.chartxml.ElementHandler#endElement(String)
     */
    @Override
    public void endElement(String pplname)
    {
    }

    /**
     * loads the related part.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr)
    {
        // Runs when the element starts, not when it ends. The book is parsed once with flag 1 and
        // its supbook is registered at once. WorkbookLoader parses it again with flag 2 after the
        // sheets.
        try {
            ExternalBookContext ebcp = (ExternalBookContext)
               owner.loadPart(
                    owner.workbook,
                    attr.getValue(
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        "id"),
                    owner.workbook.getSheet(0));
            
            // add ref to the loader...
            if (ebcp != null) {
                // A part that loads as null is skipped and never enters the list.
                owner.externalLinks.add(ebcp);
                ebcp.setFlags((byte) 1);
                ebcp.parse2();
                if (ebcp.getSupBook() != null) {
                    owner.workbook.getSupBookList().addSupBook(ebcp.getSupBook());
                }
            }
        } catch (ChartLoadException e) {
        	CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
		}
    }
}
