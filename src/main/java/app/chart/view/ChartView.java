/*
 * Adapts a chart document, its drawing container and its sheet to the ChartContext interface by
 * building a tfm.chartview.ChartView tree, a ChartScaleController over that tree and a
 * ScaleSizeCalculator over this view. Most context queries (labels, values, category labels,
 * sheet, fonts, formats) go to the tree or to the sheet's workbook. updateBounds is the sizing
 * entry point: it pulls the zoom from the sheet, records the new cell size and resizes the tree.
 * When the size moved by two or more pixels at an unchanged zoom, it also has the tracker rescale
 * before the repaint check. Subclasses supply the renderer state, the label context and copies of
 * the view.
 */
package app.chart.view;

import com.tf.base.DebugLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.CellFormatMgr;

import chart.layout.ChartScaleController;
import chart.layout.ScaleSizeCalculator;
import chart.layout.ScaleUpdater;
import chart.paint.ChartContext;
import tfm.chart.exception.ChartException;
import tfm.chart.format.ChartItemNames;
import tfm.chartlabel.ChartLabelUtil;

/**
 * A view for the Charts
 */
public abstract class ChartView implements ChartContext {

    private boolean locked = false;

    private tfm.chartview.ChartView tree;
    private ScaleSizeCalculator tracker;
    private ScaleUpdater painter;

    private ChartRenderer state;

    private int width;
    private int height;
    private int cellWidth;
    private int cellHeight;

    /**
     * Order matters: the tree gets this view as its context, the controller wraps that tree, and
     * initialize runs last so the bundle is loaded and the state exists before the view is used.
     */
    public ChartView(ChartDoc chart, DrawingContainer drawing, Sheet sheet) {
        tree = new tfm.chartview.ChartView(chart, drawing, sheet, this);
        painter = new ChartScaleController(tree);
        tracker = new ScaleSizeCalculator(this);
        initialize(chart, sheet);
    }

    /**
     * createState is abstract and runs inside the constructor, so a subclass implementation
     * executes before the subclass constructor body and cannot rely on subclass fields being set.
     */
    private void initialize(ChartDoc chart, Sheet sheet) {
        registerView();
        state = createState(sheet.getWorkbook());
    }

    /**
     * True only when the size moved enough, the caller asked for tracking, and the renderer's
     * stored zoom still equals the sheet scale.
     */
    private boolean shouldUpdate(int width, int height, boolean update) {
        return sizeChanged(width, height, update) && !zoomChanged();
    }

    /**
     * Uses a two-pixel threshold against the stored cell size: with 100 x 50 stored, a new 101 x
     * 50 gives false and 102 x 50 gives true, and the update flag must also be true.
     */
    private boolean sizeChanged(int width, int height, boolean update) {
        return (Math.abs(width - getCellWidth()) >= 2 ||
                Math.abs(height - getCellHeight()) >= 2) &&
                update;
    }

    private boolean zoomChanged() {
        return (getZoom() != getSheet().getScale());
    }

    /**
     * Returns false only when the tree has a non-default style and validateTrendSeries completes
     * without throwing; a ChartException or a default style leaves it true.
     */
    private boolean checkTrendSeries() {
        boolean valid = true;
        if (!getChartView().hasDefaultStyle()) {
            try {
                ChartLabelUtil.validateTrendSeries(getChartDoc());
                valid = false;
            } catch (ChartException _ex) {
                // ignore
            }
        }
        return valid;
    }

    @Override
    public String getLabel(int value, boolean axis) {
        return tree.formatValue(getSpreadsheet(), value, axis);
    }

    @Override
    public ChartRenderer getRenderer() {
        return state;
    }

    protected abstract ChartRenderer createState(Workbook workbook);

    /**
     * Creates the label context of this chart.
     */
    public abstract LabelContext createRenderer(CellFontMgr fonts, ColorPalette ds);

    protected abstract ChartView copyView(ChartDoc chart);

    @Override
    public short readShort(byte[] data, int offset) {
        return tree.readShort(data, offset);
    }

    public void setScale(float scale) {
        getRenderer().setOpacity(scale);
    }

    /**
     * Returns false and changes nothing when the width or the height is zero or negative;
     * otherwise it returns true.
     */
    public boolean updateBounds(int x, int y, int width, int height, boolean updateTrack) {
        boolean accept = true;
        if (width > 0 && height > 0)
        {
            int pcw = getCellWidth();	//previous cell's width & height of the chart view
            int pch = getCellHeight();

            if (width > 0 && height > 0)
            {
                if (!isLocked())
                {
                    // Unless locked, the sheet's scale is copied into the renderer, where getZoom
                    // reads it back, so shouldUpdate compares against the current scale.
                    setScale(getSheet().getScale());
                }// end if
    
                if (!getTracker().hasSize())
                {
                    getTracker().setSize(width, height);
                }// end if
    
                // Must run before cellWidth and cellHeight are overwritten, because sizeChanged
                // compares the new size with the stored one.
                boolean resize = shouldUpdate(width, height, updateTrack);
                this.width = x;
                this.height = y;
                cellWidth = width;
                cellHeight = height;
    
                // Nothing is resized or repainted when the cell size is unchanged, even if the
                // position differs.
                if (width != pcw || height != pch)
                {
                    getChartView().setSize(width, height);
                    if (resize) {
                        getTracker().updateScale(getZoom());
                    }// end if
                    repaintIfNeeded();
                }// end if
            }// end if
        } else {
            accept = false;
        }
        return accept;
    }

    @Override
    public String getSeriesName(int index, boolean flag) {
        return getChartDoc().getSeriesName(index);
    }

    @Override
    public Double[] getValues(int index) {
        return tree.getValues(index);
    }

    @Override
    public ChartDoc getChartDoc() {
        return tree.getChartDoc();
    }

    @Override
    public String[] getCategoryLabels(int index, boolean flag) {
        return tree.getCategoryLabels(index, flag);
    }

    @Override
    public TextDoc getTextDoc() {
        return ((ChartDoc) getChartView().getLineFormat()).title;
    }

    @Override
    public Double[] getValueSeries(int index, boolean isCategory) {
        return tree.getValueSeries(index, isCategory);
    }

    /**
     * The chart document is cloned and the subclass's copyView builds a new view on it, so the
     * copy gets its own tree, controller and tracker.
     */
    @Override
    public Object clone() {
        return copyView((ChartDoc) getChartDoc().clone());
    }

    @Override
    public tfm.chartview.ChartView getChartView() {
        return tree;
    }

    @Override
    public CellFontMgr getFontMgr() {
        return getSpreadsheet().getFontMgr();
    }

    @Override
    public CellFormatMgr getCellFormats() {
        return getSpreadsheet().getCellFormatMgr();
    }

    @Override
    public FormatContext getFormatContext() {
        return getSpreadsheet().getFormatContext();
    }

    /**
     * A new label context is built on each call from the workbook's font manager and color
     * palette.
     */
    @Override
    public LabelContext getLabelContext() {
        return createRenderer(getFontMgr(), getDataSource());
    }

    @Override
    public boolean isDate1904() {
        return getSpreadsheet().isDate1904();
    }

    @Override
    public Sheet getSheet() {
        return tree.getSheetDoc();
    }

    /**
     * Any exception from updating the tree is swallowed; its stack trace is printed only when
     * debug logging is enabled.
     */
    public void refresh() {
        try {
            getChartView().update();
        } catch (Exception _ex) {
            if (DebugLog.isEnabled()) {
                _ex.printStackTrace();
            }
        }
    }

    protected void registerView() {
        ChartItemNames.loadBundle(this);
    }

    public ScaleSizeCalculator getTracker() {
        return tracker;
    }

    public ScaleUpdater getPainter() {
        return painter;
    }

    public Workbook getSpreadsheet() {
        return getSheet().getWorkbook();
    }

    public float getZoom() {
        return getRenderer().getOpacity();
    }

    public DrawingContainer getDrawingArea() {
        return tree.getDrawingContext();
    }

    public ColorPalette getDataSource() {
        return getSpreadsheet().getColorPalette();
    }

    public boolean isLocked() {
        return locked;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Recalculates through the ChartScaleController only when checkTrendSeries returns false.
     */
    public void repaintIfNeeded() {
        if (!checkTrendSeries()) {
            getPainter().recalculate();
        }
    }
}
