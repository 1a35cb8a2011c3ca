package tfm.draw;

import com.tf.spreadsheet.doc.format.CellFontMgr;

/**
 * An interface that paints using the font given from formatting
 * 
 *
 */
public interface FontApplier {

    /**
     * @param   mgr     the font manager containing the font to apply
     * @param   scale   the scaling factor
     */
    public void applyFont (CellFontMgr mgr, float scale);
    
}
