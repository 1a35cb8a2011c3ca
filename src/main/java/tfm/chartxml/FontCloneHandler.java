/*
 * While the element is open, the shared-strings reader gets a clone of the workbook's first font
 * to fill in. Closing the element sets that font back to null.
 */
package tfm.chartxml;

import com.tf.spreadsheet.doc.format.CellFont;

import org.xml.sax.Attributes;

class FontCloneHandler extends ElementHandler {
    final SharedStringsPartReader owner;
    
    FontCloneHandler(SharedStringsPartReader owner) {
        this.owner = owner;
    }
    
    @Override
    public void endElement(String name) {
        owner.font = null;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // The reader edits a clone rather than font 0 in the font table.
        owner.font = (CellFont) owner.workbook.getFontTable().getFont(0).clone();
    }
}
