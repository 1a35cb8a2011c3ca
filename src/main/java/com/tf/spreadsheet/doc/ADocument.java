package com.tf.spreadsheet.doc;

/**
 * The book as the formula and format code names it (see Book).
 */
public interface ADocument extends Book {

    com.tf.spreadsheet.doc.format.CellFormatMgr getCellFormats();

    com.tf.spreadsheet.doc.format.FormatManager getFormatManager();

    com.tf.spreadsheet.doc.format.FormatContext getNumberFormatter();

    SheetIndexMap getSheetIndexMap();

    DefinedNameList getDefinedNames();
}
