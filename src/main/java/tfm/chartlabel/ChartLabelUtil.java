/*
 * Helpers for chart labels: choosing a label mode from the chart's groups and format, rounding
 * small values to a reference magnitude, and formatting date or numeric values through the
 * workbook's formats. They also resolve title text from a series text or an object link, name a
 * trend line after its series, and reject series counts that a surface, high-low or up-down-bar
 * chart can't use. Every method is static and stands alone. The only shared state is the three
 * date patterns that formatDateCell builds on first use.
 */
package tfm.chartlabel;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatManager;
import com.tf.spreadsheet.doc.format.FormatRecord;
import com.tf.spreadsheet.doc.format.NumFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import tfm.chart.exception.ChartDataException;
import tfm.chart.exception.ChartFormatException;
import tfm.chart.format.ChartItemNames;
import tfm.chartview.ChartNode;
import chart.paint.ChartContext;

public class ChartLabelUtil {
    /**
     * These three are built together on the first formatDateCell call and then shared by every
     * caller.
     */
    private static FormatRecord shortDateFormat = null;

    private static FormatRecord monthDateFormat = null;

    private static FormatRecord yearDateFormat = null;

    /**
     * Default is 1. It is 0 when the layout has more than one item, and pies keep 1. Surfaces give
     * 2 (a legend of value ranges). Bars need labels enabled, and other types also need chartType
     * 1 and no timeline line.
     */
    public static byte resolveLabelMode(ChartContext context, ChartFormatDoc def, int chartType, boolean isLineInTimeLine){
        byte mode = 1;
        // The switch read here as the label flag is the format's vary-colors setting.
        boolean hasLabel = def.isVaryColors();
        boolean isBarChart = def.getChartType() == 0 || def.getChartType() == 1;
        boolean isPieChart = def.isPie();
        boolean isSurfaceChart = def.isSurface();
        // When there is at most one group, the second test calls getChartGroup(0), so the document
        // is expected to hold at least one group.
        if(context.getChartDoc().getChartGroupCount() > 1 || context.getChartDoc().getChartGroup(0).getChartFormatCount() > 1){
            mode = 0;
        }else if(!isPieChart){
            if(isSurfaceChart){
                mode = 2;
            }else if(isBarChart){
                if(!hasLabel){
                    mode = 0;
                }
            }else{
                if(chartType != 1 || isLineInTimeLine || !hasLabel){
                    mode = 0;
                }
            }
        }
        return mode;
    }

    /**
     * Values of magnitude 1 or more are returned unchanged. Smaller values are rounded to the
     * decimal place of the reference's leading digit, using half-even on the exact binary value.
     * For example, reference 0.05 gives d = -2 and scale 2, so 0.12345 becomes 0.12. The reference
     * should be positive so that log10 is finite.
     */
    public static final double roundToSignificant(double value, double reference) {
        if (Math.abs(value) >= 1) {
    	    return value;
        }
        int d = (int) Math.floor(Math.log10(reference));
        return new BigDecimal(value).setScale(-d, RoundingMode.HALF_EVEN)
    	    .doubleValue();
    }
    
    public static String formatDateCell(int dateFormat, double value,
            boolean dateCell, ChartNode rootNode, short dateBaseCode) {
        ChartContext context = rootNode.getRoot();
        FormatManager formatManager = context.getSheet().getWorkbook().getFormatManager();
        FormatContext formatContext = context.getFormatContext();
        // The records are checked and created under the class lock, so all three are assigned in
        // one step.
        synchronized (ChartLabelUtil.class) {
            if (shortDateFormat == null) {
                shortDateFormat = new FormatRecord("yy-mm-dd");
                monthDateFormat = new FormatRecord("yyyy-mm");
                yearDateFormat = new FormatRecord("yyyy");
            }
        }
        // An index past the manager's last format falls back to format 0: with size 5, index 7
        // becomes 0.
        if((formatManager.size() - 1) < dateFormat){
            dateFormat = 0;
        }
        NumFormat dateFormatRecord = null;
        // Date cells ignore dateFormat and pick a pattern by dateBaseCode: 0 gives yy-mm-dd, 1
        // gives yyyy-mm and any other value gives yyyy.
        if(dateCell){
            switch(dateBaseCode){
            case 0:
                dateFormatRecord = shortDateFormat;
                break;
            case 1:
                dateFormatRecord = monthDateFormat;
                break;
            default:
                dateFormatRecord = yearDateFormat;
                break;
            }
        }else{
            dateFormatRecord = formatManager.getFormat(dateFormat);            
        }
        char[] resultText = formatContext.formatNumber(dateFormatRecord.getPattern(), value, context.isDate1904(), true);
        // If the formatter returns null, the result is an empty string rather than an exception.
        if (resultText == null) {
            return "";
        }
        return new String(resultText);
    }
    
    /**
     * Series text takes priority over the object link, and with neither the result is empty.
     */
    public static String getTextValue(TextDoc textDoc, ChartContext context) {
        if(textDoc.getSeriesText() != null){
            return textDoc.getSeriesText().getText();    
        }else if(textDoc.objectLink != null){
            return resolveLinkText(textDoc.objectLink, context);
        }
        return "";
    }
    
    /**
     * Link type 4 shows one data value: seriesIndex picks the series and pointIndex the point,
     * formatted with the General pattern. Any other link type shows the series name. Missing
     * values, a point index past the last point, a null point or a null name each give an empty
     * string.
     */
    private static String resolveLinkText(ObjectLinkRec linkRec, ChartContext ctx){
        short refType = linkRec.seriesIndex;
        short idx = linkRec.pointIndex;
        String value = "";
        switch(linkRec.linkType){
        case 4:
            Double[] dpts = ctx.getValues(refType);
            if(dpts == null || dpts.length -1  < idx || dpts[idx] == null){
                value = "";
            }else{
                value = new String(FormatContext.getDefault().formatNumber(FormatContext.compileOrGeneral("General"), dpts[idx].doubleValue(), false, true));
            }
            break;
        default:
            value = ctx.getSeriesName(refType, true);
            if(value == null){
                value = "";
            }
        }
        return value;
        
    }
    
    /**
     * Trend types map to name indexes. Type 0 gives name 1 when order is 1 and name 0 otherwise,
     * types 1 to 3 give names 2 to 4, and type 4 gives name 5 with PERIOD replaced by the order.
     * An unlisted type leaves the prefix empty, so only " (series name)" is returned. Example:
     * type 4 with order 3 gives name 5 with "3" in place of PERIOD, then the name of series
     * serAxis in parentheses.
     */
    public static String describeTrendLine(ChartContext context, SerAuxTrendRec trend, int serAxis){
        String buffer = "";
        byte trendType = trend.trendType;
        switch(trendType){
        case 0: 
            if(trend.order == 1){
                buffer = ChartItemNames.getTrendlineName((byte) 1);
            }else{
                buffer = ChartItemNames.getTrendlineName((byte) 0);
            }
            break;
        case 1: 
            buffer = ChartItemNames.getTrendlineName((byte) 2);
            break;
        case 2: 
            buffer = ChartItemNames.getTrendlineName((byte) 3);
            break;
        case 3:
            buffer = ChartItemNames.getTrendlineName((byte) 4);
            break;
        case 4: 
            buffer = ChartItemNames.getTrendlineName((byte) 5).replace("PERIOD", String.valueOf(trend.order));
            break;
        }
        return buffer + " (" + context.getSeriesName(serAxis, true) + ")";
    }

    /**
     * Only the first format of the first chart group decides the check. A high-low or up-down-bar
     * chart with no series throws ChartFormatException. Two or more series pass for those types,
     * and any other chart type is not checked.
     */
    public static void validateTrendSeries(ChartDoc doc) throws ChartFormatException, ChartDataException{
        ChartFormatDoc format = doc.getChartGroup(0).getChartFormat(0);
        int serSize = doc.getSeriesCount();
        if(format.isSurface()){
            // A surface needs at least two series.
            if(serSize < 2){
                throw new ChartDataException();
            }
        }else if(format.isHighLow() || format.hasUpDownBars()){
            if(serSize < 1){
                throw new ChartFormatException();
            }else if(serSize == 1){
                // A single series that is a trend line or error bars is also rejected.
                if(doc.getSeries(0).serParent != null){
                    throw new ChartFormatException();                 
                }
            }
        }
    }    
}
