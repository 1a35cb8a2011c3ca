/*
 * Connects a chart document to an Android Canvas. It builds an anti-aliased ChartCanvasRenderer
 * and a PlainCellRenderer for labels, and drawInRect or drawInRegion lays the chart out and
 * renders it into a given area.
 */
package tfm.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;

import app.chart.view.ChartRenderer;
import app.chart.view.ChartView;
import app.chart.view.LabelContext;

public class ChartDocRenderer extends ChartView {

    public ChartDocRenderer(ChartDoc doc, DrawingContainer area, Sheet book) {
        super(doc, area, book);
    }

    @Override
    protected ChartRenderer createState(Workbook canvas) {
        // Both shape and text anti-aliasing are switched on for every renderer this view creates.
        ChartCanvasRenderer renderer = new ChartCanvasRenderer(canvas);
        renderer.setAntiAliasing(true);
        renderer.setTextAntiAliasing(true);
        return renderer;
    }

    @Override
    public LabelContext createRenderer(CellFontMgr textLayout, ColorPalette formatManager) {
        return new PlainCellRenderer(textLayout, formatManager);
    }

    @Override
    protected ChartView copyView(ChartDoc doc) {
        return new ChartDocRenderer(doc, getDrawingArea(), getSheet());
    }

    public void drawInRect(Canvas canvas, Rect bounds) {
        int xOff = bounds.left;
        int yOff = bounds.top;
        // Converts the edges to sizes; for example, left 10 and right 110 give a width of 100.
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        drawInRegion(canvas, xOff, yOff, width, height);
    }
    
    public void drawInRegion(Canvas canvas, int xOff, int yOff, int width, int height) {
        // The bounds are updated before drawing. The canvas is then moved to the region origin and
        // clipped to the region, so chart coordinates start at (0, 0), and restoreToCount undoes
        // both afterwards.
        updateBounds(xOff, yOff, width, height, false);
        int save = canvas.save();
        canvas.translate(xOff, yOff);
        canvas.clipRect(0, 0, width, height);
        ChartRenderer renderer = getRenderer();
        renderer.setAttachment(canvas);
        getChartView().render(renderer);
        canvas.restoreToCount(save);
    }
}
