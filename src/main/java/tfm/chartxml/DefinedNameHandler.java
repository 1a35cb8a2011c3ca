/*
 * Turns each definedName element into an entry of the workbook name table. startElement records
 * the name, mapped through BuiltinNameMap, and its sheet scope, then resets the formula buffer to
 * "=". characters appends the element text, and endElement compiles the buffer with the loader's
 * formula generator, adds the name and resets the per-element fields for the next element.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.FormulaException;

import org.xml.sax.Attributes;

/**
 * The handler of <definedName> element.
 */
class DefinedNameHandler extends ElementHandler {
    /** the reader */
    final WorkbookLoader owner;
    CVRange range = new CVRange();
    CVRegion region = null;
    String name = null;
    String sheetRef = null;
    int localSheetId = 0;
    boolean globalScope = true;
    byte[] compiledFormula = null;
    BuiltinNameMap builtinNames = new BuiltinNameMap(this);
    StringBuilder formulaText; 
    
    /**
     * constructor
     * @param owner the reader.
     */
    DefinedNameHandler(WorkbookLoader owner) {
        super();
        this.owner = owner;
    }
    
    private byte[] compileFormula(String formula) {
        return owner.getFormulaGenerator().generateDefinedNames(formula, localSheetId, false);
    }
    
    private String mapBuiltinName(String name) {
        return builtinNames.lookupShortName(name);
    }

    /**
     * ends the element.
     * 
     * @see tfm.chartxml.ElementHandler#endElement(String)
     */
    @Override
    public void endElement(String pname) {
        Workbook wb = owner.workbook;
        if (formulaText.length() > 0) {
            // On a compile error the exception is logged and compiledFormula stays null, so the
            // name is still added below without a formula.
            try {
                compiledFormula = compileFormula(formulaText.toString());
            } catch (FormulaException t) {
                CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            }
        }
        wb.getNameTable().addName(name, compiledFormula, localSheetId, (short)0, globalScope);
        // reset vars
        range = new CVRange();
        // Without this reset, a global name that follows a sheet-local one would inherit its
        // localSheetId and scope.
        region = null;
        name = null;
        sheetRef = null;
        localSheetId = 0;
        globalScope = true;
        compiledFormula = null;
    }

    /**
     * starts the element.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr) {
        name = attr.getValue("name");
        name = mapBuiltinName(name);
        if (formulaText == null) {
            formulaText = new StringBuilder("=");
        } else {
            // Deleting from index 1 keeps the leading "=", so the text "Sheet1!$A$1" becomes
            // "=Sheet1!$A$1".
            formulaText.delete(1, formulaText.length());
        }
        String value = attr.getValue("localSheetId");
        // A localSheetId makes the name sheet-local; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (value != null) {
            localSheetId = Integer.parseInt(value);
            globalScope = false;
        }
    }

    /**
     * add the character data between the elements.
     * 
     * @see tfm.chartxml.ElementHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char pcc[], int pstart, int plength) {
        // SAX may deliver one text node in several chunks, so each chunk is appended; startElement
        // must run first, because it creates the buffer.
        formulaText.append(pcc, pstart, plength);
    }
}
