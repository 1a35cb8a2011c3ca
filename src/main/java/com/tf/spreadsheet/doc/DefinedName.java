package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.CVFormulaManager;

/**
 * A defined name: its text, scope (a sheet or the whole book) and formula in the internal token
 * format. Built-in names (Print_Area, Print_Titles ...) carry a built-in index.
 */
public class DefinedName extends BookElement implements DocReference {
    /** Built-in names by BIFF built-in index. */
    public static final String[] BUILT_IN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
        "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
        "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    protected String name;
    protected byte[] formula;
    protected Object value;
    protected int builtinIndex = -1;
    protected boolean hidden;
    protected int xtiIndex = -1;
    protected int offset;

    public DefinedName(String name, byte[] formula, int sheetIndex) {
        this.name = name;
        this.formula = formula;
        this.sheetIndex = sheetIndex;
    }

    public String getName() {
        return builtinIndex >= 0 && builtinIndex < BUILT_IN_NAMES.length ? BUILT_IN_NAMES[builtinIndex] : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The formula in the internal token format, or null. */
    public byte[] getFormula() {
        return formula;
    }

    public byte[] getFormulaBytes() {
        return formula;
    }

    public void setFormula(byte[] formula) {
        this.formula = formula;
        this.value = null;
    }

    /** The value the formula gave, kept once calculated (a CVRegion for a reference). */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isGlobal() {
        return sheetIndex < 0;
    }

    public boolean isBuiltIn() {
        return builtinIndex >= 0;
    }

    public void setBuiltinIndex(int index) {
        builtinIndex = index;
    }

    public int getBuiltinIndex() {
        return builtinIndex;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getXtiIndex() {
        return xtiIndex;
    }

    public void setXtiIndex(int xtiIndex) {
        this.xtiIndex = xtiIndex;
    }

    /** The offset of the formula's tokens in its bytes. */
    public int getOffset() {
        return offset;
    }

    public boolean isValid() {
        return formula != null;
    }

    /** A name whose formula is a single reference. */
    public boolean isSimple() {
        return formula != null && formula.length > 2 && CVFormulaManager.isSingleReference(formula);
    }

    /** The reference of the name, when its value is one. */
    public CVRegion getRegion() {
        if (value instanceof CVRegion) {
            return (CVRegion) value;
        }
        if (value instanceof CVRange) {
            return new CVRegion((CVRange) value);
        }
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }
}
