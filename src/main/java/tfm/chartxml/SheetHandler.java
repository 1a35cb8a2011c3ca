package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <sheet> element.
 */
class SheetHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    SheetHandler(WorkbookLoader owner)
    {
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
    {
        String sheetName = attr.getValue("name");
        
        // A missing or non-numeric sheetId throws NumberFormatException.
        int sheetIdx = Integer.parseInt(attr.getValue("sheetId"));
        
        WorksheetReader xr = owner.readSheetRelation(
                                owner.workbook,
                                attr);
        
        // Readers are added in document order, and that list position later becomes the sheet
        // index in SheetsHandler.
        xr.setSheetName(sheetName);

        xr.setSheetIndex(sheetIdx);
        // save the xr for parsing after
        owner.sheets.add(xr);
        

        //put detailed settings...
        String pState = attr.getValue("state");
        if(pState != null)
        {
            // "hidden" sets the enabled flag and "veryHidden" sets the auto flag. SheetsHandler
            // turns these flags into hidden states.
            if(pState.equals("hidden"))
            {
            	xr.setEnabledFlag(true);
            } else if(pState.equals("veryHidden")) {
            	xr.setAutoFlag(true);
            }
        }
    }

}
