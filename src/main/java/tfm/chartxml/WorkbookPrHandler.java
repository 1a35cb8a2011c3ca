/*
 * Copies the workbookPr attributes into the workbook and its book options, and passes any codeName
 * on to the loader's setCodeName.
 */
package tfm.chartxml;

import com.tf.cvcalc.doc.SheetCollection;

import org.xml.sax.Attributes;

/**
 * The handler of <workbookPr> element.
 */
class WorkbookPrHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;

    /**
     * constructor
     * @param owner the reader.
     */
    WorkbookPrHandler(WorkbookLoader owner)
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
    	String value;
    	
        // date1904 and backupFile are set only by the exact text "1"; other values leave them
        // unchanged.
        value = attr.getValue("date1904");
        if(value != null && value.equals("1"))
        {
            owner.workbook.getBookOptions().setDate1904(true);
        }
        
        value = attr.getValue("backupFile");
        if (value != null && value.equals("1"))
        {
            owner.workbook.setBackupFile(true);
        }

        // An absent value or "all" gives 0, "placeholders" in any letter case gives 16, and any
        // other value gives 32.
        value = attr.getValue("showObjects");
        if(value == null) {
            owner.workbook.getBookOptions().setHideObjMode((short) 0);
        } else if(value.equals("all")) {
            owner.workbook.getBookOptions().setHideObjMode((short) 0);
        } else if(value.equalsIgnoreCase("placeholders")) {
            owner.workbook.getBookOptions().setHideObjMode((short) 16);
        } else {
            owner.workbook.getBookOptions().setHideObjMode((short) 32);
        }

        String wbCodeName = attr.getValue("codeName");
        if (wbCodeName != null) {
            owner.setCodeName(wbCodeName);
        }
        
        String hidePivotFieldList = attr.getValue("hidePivotFieldList");
        // The cast requires the book options to be a SheetCollection; otherwise it throws
        // ClassCastException.
        if (hidePivotFieldList != null && hidePivotFieldList.equals("1")) {
            ((SheetCollection)owner.workbook.getBookOptions()).setHidePivotFieldList(true);
        }
    }
}
