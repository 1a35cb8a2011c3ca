/*
 * Provides a label context whose layout hooks do nothing and whose measurements return 0; the font
 * manager and color palette go straight to the base constructor.
 */
package tfm.chart;

import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;

import java.awt.Rectangle;

import app.chart.view.LabelContext;

public class PlainCellRenderer extends LabelContext {
    
    @Override
    protected void setWidthLimit(int width) {
    }
    
    @Override
    protected void layoutIn(Rectangle bounds) {
    }

    @Override
    public int measureSource(tfm.props.ShapeProperties source) {
        return 0;
    }

    @Override
    public int measureHeight() {
        return 0;
    }
    
    public PlainCellRenderer(CellFontMgr fl, ColorPalette fm) {
        super(fl, fm);
    }
    
}
