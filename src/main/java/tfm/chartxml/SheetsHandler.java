package tfm.chartxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * The handler of <sheets> element.
 */
class SheetsHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    SheetsHandler(WorkbookLoader owner)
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
        // The current index is saved before the loop and restored after it, so a value set by
        // WorkbookViewHandler survives.
        int crs = owner.workbook.getCurrentSheetIndex();
        WorksheetReader xr;
        for (int i = 0; i < owner.sheets.size(); i++)
        {
            xr = (WorksheetReader)owner.sheets.get(i);
            owner.workbook.setSheetNameAt(i, xr.getSheetName());
            // Hidden sheets get 0x20 and very hidden sheets get 48.
            if (xr.isEnabled()) {
                owner.workbook.getSheet(i).setVisibility((byte)0x20);
            } else if (xr.isAutoFlag()) {
                owner.workbook.getSheet(i).setVisibility((byte)48);
            }
            // The reader is bound to the sheet at the same position as the reader in the list.
            xr.setContext(owner.workbook.getSheet(i));
        }
        // correct the current sheet
        owner.workbook.setCurrentSheetIndex(crs);
    }

    /**
     * starts the element. 
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr)
    {
        // A new list is created for each <sheets> element, dropping any readers collected before.
        owner.sheets = new ArrayList();
    }
    
}
