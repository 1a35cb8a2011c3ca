package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.CellFormatter;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.util.FloatSpreadsheetHandler;

/**
 * A book as formulas and formats see it: its sheets, names, external references, options and
 * format tables. Workbook implements it; the other context interfaces of this package extend it.
 */
public interface Book {
    Workbook getBook();

    /** The book itself. */
    Workbook getDocument();

    Sheet getSheet(int index);

    int getSheetCount();

    int getSheetIndex(String name);

    String[] getSheetNames();

    int getActiveSheetIndex();

    int getMaxRow();

    short getMaxColumn();

    short getMaxCol();

    SheetContainer getOptions();

    SheetContainer getBookOptions();

    SheetContainer getCalcOptions();

    boolean isDate1904();

    CVXTIMgr getXTIMgr();

    CVXTIMgr getXTIs();

    com.tf.spreadsheet.doc.formula.XTIUnparser getXTIUnparser();

    com.tf.spreadsheet.doc.formula.CVFormulaGenerator getFormulaGenerator();

    CVSupBookMgr getSupBookMgr();

    int getLocalXTIIndex(int firstSheet, int lastSheet);

    CVFunctionTable getFunctionTable();

    DefinedNameTable getDefinedNames();

    NameTable getNameTable();

    CVExternName getExternName(int xtiIndex, int nameIndex);

    CVRange getReferenceLimits();

    FormatList getFormatTable();

    CellFormatter getFormatter();

    FormatContext getFormatContext();

    CellFontMgr getFontMgr();

    CellFormatMgr getCellFormatMgr();

    ColorPalette getPalette();

    CVSharedStringTable getSharedStrings();

    String getSharedString(int index);

    Object getDocumentContext();

    // one-letter accessors of the formula code

    /** The number parser of the book. */
    FloatSpreadsheetHandler M();

    /** The format context that parsing uses. */
    FormatContext A();

    /** The book's number format table, which parses text as numbers. */
    FormatList L();

    /** The book options, whose a() gives the locale. */
    SheetContainer p();

    CVXTIMgr F();

    CVSupBookMgr G();

    /** The first sheet of an XTI entry. */
    int a(int xtiIndex);

    /** The last sheet of an XTI entry. */
    int b(int xtiIndex);
}
