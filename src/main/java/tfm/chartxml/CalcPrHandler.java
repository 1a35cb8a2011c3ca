/*
 * Copies the attributes of a calcPr element into the workbook's book options and its formula
 * manager. Each attribute is read on its own, and an absent one leaves its setting untouched,
 * except calcOnSave, which is set to true when absent.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <calcPr> element.
 */
class CalcPrHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param pPartReader the reader.
     */
    CalcPrHandler(WorkbookLoader pPartReader)
    {
        super();
        owner = pPartReader;
    }

    /**
     * starts an calcPr element.
     * @param pname The local name.
     * @param attr The attributes.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr)
    {
    	String value;
    	
        value = attr.getValue("fullPrecision");
        if(value != null)
        {
            boolean pVal = CellStyleConverter.isTrueValue(value);
            owner.workbook.getBookOptions().setFullPrecision(pVal);
        }

        value = attr.getValue("iterate");
        if(value != null)
        {
            boolean pVal = CellStyleConverter.isTrueValue(value);
            owner.workbook.getBookOptions().setIterate(pVal);
        }

        // Only the exact text "manual" gives 0 and "autoNoTable" gives 2; any other value that is
        // present, such as "auto", gives 1.
        value = attr.getValue("calcMode");
        if(value != null && value.equals("manual"))
        {
            owner.workbook.getBookOptions().setCalcMode((byte) 0);
        }
        else if (value != null && value.equals("autoNoTable"))
        {
            owner.workbook.getBookOptions().setCalcMode((byte) 2);
        }
        else if (value != null)
        {
            owner.workbook.getBookOptions().setCalcMode((byte) 1);
        }

        // This flag goes to the formula manager rather than to the book options.
        value = attr.getValue("fullCalcOnLoad");
        if(value != null)
        {
            owner.workbook.getFormulaManager().setCalcOnLoad(CellStyleConverter.isTrueValue(value));
        }

        value = attr.getValue("iterateCount");
        if(value != null)
        {
            short pVal = CellStyleConverter.parseShortValue(value);
            owner.workbook.getBookOptions().setIterateCount(pVal);
        }

        value = attr.getValue("iterateDelta");
        if(value != null)
        {
            // the delta is parsed but not stored
            Float.parseFloat(value);
        }

        // Only the exact text "R1C1" selects that mode; "A1" or any other value stores false.
        value = attr.getValue("refMode");
        if(value != null)
        {
            boolean pVal = value.equals("R1C1");
            owner.workbook.getBookOptions().setR1C1(pVal);
        }

        // There are three cases: absent sets true, a value that isTrueValue rejects sets false,
        // and an accepted value leaves the current setting as it is.
        value = attr.getValue("calcOnSave");
        if (value != null)
        {
            if (!CellStyleConverter.isTrueValue(value)) {
                owner.workbook.getBookOptions().setCalcOnSave(false);
            } 
        } else {
            owner.workbook.getBookOptions().setCalcOnSave(true);
        }
    } // end startElement() 
}
