package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import tfm.chart.format.ChartTypeResolver;
import tfm.draw.FontApplier;

/**
 * 
 * This node is for chart
 */
public class ChartView extends ContainerNode implements FontApplier
{
    /**
     * indexes of chart view's children
     */
    private int titleIndex, legendIndex, plotIndex;
    
    private DrawingContainer drawingContext;
    private app.chart.view.ChartView formatContext;
    
    private Sheet sheetDoc;
    
    private byte chartStyle;
    private short textScale;

    /**
     * create a chart view
     * 
     * @param doc
     * @param drawingContext
     * @param sheetDoc
     * @param formatContext
     */
    public ChartView(Node doc, DrawingContainer drawingContext, Sheet sheetDoc,
               app.chart.view.ChartView formatContext)
    {
        // This view is the root of the node tree, so it has no parent.
        super(doc, null);
        
        this.drawingContext = drawingContext;
        this.formatContext = formatContext;
        this.sheetDoc = sheetDoc;
        this.visitor = new chart.paint.FrameRenderer(this);

        // -1 marks children that update() has not added yet.
        titleIndex = legendIndex = plotIndex = -1;
        
        // set ranges
        ChartDoc chartDoc = (ChartDoc) doc;
        // The chart doc reads its ranges from the sheet's workbook, so sheetDoc must be non-null
        // here.
        chartDoc.rangeReader = new com.tf.cvchart.doc.RangeValueReader(sheetDoc.getWorkbook());
    }
    
    /**
     * return whether the title is visible
     * 
     * @return whether the title is visible
     */
    public boolean isVisibleTitle()
    {
        return getChartDoc().isTitleVisible();
    }
    
    /**
     * return point count
     * 
     * @return point count
     */
    public int getPointCount()
    {
        return getChartDoc().getPointCount();
    }

    public DrawingContainer getDrawingContext()
    {
        return drawingContext;
    }
    
    /**
     * clear indices
     * 
     * @see tfm.chartview.ChartNode#resetIndices()
     */
    @Override
    public void resetIndices()
    {
        plotIndex = -1;
        titleIndex = -1;
        legendIndex = -1;
    }
    
    /**
     * return the name of a series
     * 
     * @param cellFormat cell format
     * @param index series index
     * @param number number variable to convert
     * @return the series name
     */
    public String formatValue(Workbook cellFormat, final int index, final boolean number)
    {
        return getChartDoc().getSeriesName(index);
    }
    
    /**
     * return short value
     * 
     * @param data array to read short
     * @param offset offset to read
     * @return short value
     */
    public short readShort(byte[] data, int offset)
    {
        return getChartDoc().readShort(data, offset);
    }

    /**
     * set font size via font manager
     * 
     * @param fontMgr font manager
     * @param factor zoom factor
     */
    @Override
    public void applyFont(CellFontMgr fontMgr, final float factor)
    {
        ChartDoc doc = getChartDoc();
        
        // Only the title font is set here. textScale is read in update(), so before that it is 0.
        if (isVisibleTitle()) {
            if (doc.title.fontx != null) {
                doc.title.fontx.fontIndex = (short) fontMgr.getZoomedFont(getTextScale(), factor);
            }
        }
    }
    
    /**
     * return data values of the given series index
     * 
     * @param index series index
     * @return data values of the given series index
     */
    public Double[] getValues(int index)
    {
        Double[] data = getChartDoc().getSeriesValues(index);
        
        return data;
    }
    
    /**
     * return data values of the given series index regarding rows or columns by
     * boolean value
     * 
     * @param index series index
     * @param rows a boolean indicating row or column values are needed
     * @return data values of the given series index regarding rows or columns
     *         by boolean value
     */
    public Double[] getValueSeries(int index, boolean rows)
    {
        Double[] data = getChartDoc().getValues(index, rows);
        
        return data;
    }

    /**
     * return data labels of the given series according to label type
     * 
     * @param series series doc
     * @param type label type
     * @return values and text of series data labels
     */
    public String[] getLabels(IndexedDataSeriesDoc series, short type)
    {
        String[] result = getChartDoc().getCategoryLabels(series.getDocIndex());
        
        return result;
    }
    
    /**
     * return categories values
     * 
     * @param index series index
     * @return categories values
     */
    public Double[] getCategories(int index)
    {
        Double[] data = getChartDoc().getCategories(index);
        
        return data;
    }

    /**
     * return categories values
     * 
     * @param index series index
     * @param horizontal a boolean indicating row or column values are needed
     * @return categories values
     */
    public String[] getCategoryLabels(int index, boolean horizontal)
    {
        String[] result = getChartDoc().getCategoryLabels(index);
        
        return result;
    }

    /**
     * return chart format
     * 
     * @return current format context
     */
    @Override
    public chart.paint.ChartContext getRoot()
    {
        return formatContext;
    }

    @Override
    public void update()
    {
        updateTree();

        // The chart style is resolved before any child is built.
        chartStyle = ChartTypeResolver.resolveChartType(getChartDoc());
        
        ChartDoc doc = getChartDoc();
        
        // create nodes
        plotIndex = addAndUpdate(new PlotAreaNode(doc, this));
        
        // the title node is only added when the chart doc accepts the title text
        if (doc.isTitleVisible()) {
            
            TextDoc textFormat = doc.title;
            
            // With exactly one series, a title with no text of its own takes the series name. The
            // call acts on doc.title itself, not on a copy.
            if (doc.getSeriesCount() == 1 && textFormat.getText() == null) {
                textFormat.setSeriesText(new SeriesTextRec(getRoot().getSeriesName(0, true)));
            }

            TextNode title = new TextNode(textFormat, this);
            // Type 6 is used for this title, apart from codes 9 to 11 set by ChartGroupView.
            title.setType((byte) 6);
            title.updateText();
            
            titleIndex = addAndUpdate(title);
        }

        LegendDoc format = doc.getLegend();
        
        // With no legend doc there is no legend child, and legendIndex stays -1.
        if (format != null) {
            legendIndex = addAndUpdate(new LegendNode(format, this));
        }
        
        // Read last; applyFont() depends on this value.
        textScale = (short) doc.getFontIndex();
    }

    /**
     * return whether the chart has the default style
     * 
     * @return whether the chart has the default style
     */
    public boolean hasDefaultStyle()
    {
        boolean flag = true;
        
        // The result is true when the plot area holds no chart groups. With one group it is true
        // only while that group's series total is 0; with several it is false once the doc has any
        // series.
        if (getChartView().getAxisListNode().childCount() != 0) {
            
            if (getChartView().getAxisListNode().childCount() == 1) {
                flag = ((ChartGroupView) getChartView().getAxisListNode().getChild(0)).
                        getTotalCount() == 0 ? true : false;
            } else if (((ChartDoc) getLineFormat()).getSeriesCount() != 0) {
                flag = false;
            }
        }
        
        return flag;
    }

    /**
     * return zoom factor
     * 
     * @return zoom factor
     */
    public float getScaleFactor()
    {
        return formatContext.getZoom();
    }

    /**
     * return whether date uses 1904 system
     * 
     * @return whether date uses 1904 system
     */
    public boolean isDate1904()
    {
        return getCellFormats().getOptions().isDate1904();
    }

    /**
     * return title view
     * 
     * @return title view
     */
    public TextNode getPlotView()
    {
        // Returns the title text node stored at titleIndex.
        return (TextNode) getChild(titleIndex);
    }

    /**
     * return legend view
     * 
     * @return legend view
     */
    public LegendNode getLegendView()
    {
        return (LegendNode) getChild(legendIndex);
    }

    /**
     * return plot area view
     * 
     * @return plot area view
     */
    public PlotAreaNode getChartView()
    {
        // Returns the plot area node stored at plotIndex.
        return (PlotAreaNode) getChild(plotIndex);
    }

    /**
     * return chart document
     * 
     * @return chart doc
     */
    public ChartDoc getChartDoc()
    {
        return (ChartDoc) getLineFormat();
    }
    
    /**
     * return format context
     * 
     * @return format context
     */
    public app.chart.view.ChartView getFormatter()
    {
        return formatContext;
    }

    /**
     * return sheet doc
     * 
     * @return sheet doc
     */
    public Sheet getSheetDoc()
    {
        return sheetDoc;
    }

    /**
     * return text scaling ratio
     * 
     * @return text scaling ratio
     */
    public short getTextScale()
    {
        return textScale;
    }

    /**
     * return cell formats
     * 
     * @return cell formats
     */
    public Workbook getCellFormats()
    {
        Workbook cellFormat =getSheetDoc().getWorkbook();
        
        return cellFormat;
    }
}
