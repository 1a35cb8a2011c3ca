/*
 * Copies a workbookView element's scroll bar and sheet tab flags into the book options and makes
 * activeTab the current sheet.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <workbookView> element.
 */
class WorkbookViewHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    /**
     * constructor
     * @param pPartReader the reader.
     */
    WorkbookViewHandler(WorkbookLoader pPartReader)
    {
        super();
        owner = pPartReader;
    }

    /**
     * starts the element. 
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pplname, Attributes attr)
    {
        String value;
        value = attr.getValue("showHorizontalScroll");
        // Only the exact texts "1" and "true" give true; "TRUE" or "0" give false.
        if(value != null)
        {
            owner.workbook.getBookOptions().setShowHorizontalScroll("1".equals(value) || "true".equals(value));
        }
        value = attr.getValue("showVerticalScroll");
        if (value != null) {
            owner.workbook.getBookOptions().setShowVerticalScroll("1".equals(value) || "true".equals(value));
        }
        value = attr.getValue("showSheetTabs");
        if (value != null) {
            owner.workbook.getBookOptions().setShowSheetTabs("1".equals(value) || "true".equals(value));
        }
        value = attr.getValue("activeTab");
        if(value != null)
        {
            int sel = Integer.parseInt(value);
            // SheetsHandler.endElement saves the current index before naming the sheets and
            // restores it afterwards, so a value set here before that step is kept.
            owner.workbook.setCurrentSheetIndex(sel);
        }
    }
    
    
}
