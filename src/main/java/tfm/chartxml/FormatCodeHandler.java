/*
 * Collects the element text as a number format code between start and end. At the end it chooses a
 * link of the last series from the enclosing element names. It registers the code in the workbook
 * format table and stores the returned index both in that link and in chartOptions.formatId. If no
 * known enclosing element matches, nothing is registered.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.spreadsheet.doc.format.CellNumberFormat;
import com.tf.spreadsheet.doc.format.UnknownOpcodeException;

import org.xml.sax.Attributes;

/**
 * Registers the collected format code as a number format of the workbook and stores its index in
 * the category or value link of the last series. A format code containing "mm" resets the data
 * type of the matching series values.
 */
class FormatCodeHandler extends ElementHandler {

    private final ChartXmlReader context;
    /**
     * The builder is shared by the three callbacks and is reused across elements, so it holds only
     * the current element's text.
     */
    private StringBuilder text;


    FormatCodeHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        if (text == null) {
            text = new StringBuilder();
        } else {
            text.delete(0, text.length());
        }
    }


    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }


    @Override
    public void endElement(String uri) {
        String format = text.toString();
        boolean date = false;
        // The flag is set when "mm" appears anywhere, for example in "hh:mm"; a code like "0.00"
        // leaves it false.
        int m = format.indexOf("mm");
        if (m >= 0) {
            date = true;
        }

        // pick the link that receives the format index
        AIRec ai = null;
        // The name at nameStack index size - 4 selects the link: cat or xVal picks categoriesLink,
        // val or yVal picks valuesLink. With a stack of size 6, index 2 is checked.
        if (context.nameStack.size() > 4 && (((String) context.nameStack.get(context.nameStack.size() - 4)).equals("cat")
            || ((String) context.nameStack.get(context.nameStack.size() - 4)).equals("xVal"))) {
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).categoriesLink;
            if (date) {
                // A code containing "mm" sets the series category type to 0; without it the type
                // is left as it is.
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.categoryType = 0;
            }
        } else if (context.nameStack.size() > 4 && (((String) context.nameStack.get(context.nameStack.size() - 4)).equals("val")
            || ((String) context.nameStack.get(context.nameStack.size() - 4)).equals("yVal"))) {
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).valuesLink;
            if (date) {
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.valueType = 0;
            }
        } else if (context.nameStack.size() > 3 && context.getParentName().equals("numLit")
            && (context.getGrandparentName().equals("val") || context.getGrandparentName().equals("yVal"))) {
            // A literal whose parent is numLit and whose grandparent is val or yVal also goes to
            // valuesLink.
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).valuesLink;
            if (date) {
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.valueType = 0;
            }
        } else {
            // Any other placement returns without adding a format.
            return;
        }

        CellNumberFormat layoutCode = new CellNumberFormat();
        try {
            // If parsing throws, the failure is logged and execution continues, so addFormat still
            // runs and the link still gets an index.
            layoutCode.setPattern(format, context.spreadsheetDoc.getBook().getFormatParser().parse(format));
        } catch (UnknownOpcodeException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
        }
        short index = context.spreadsheetDoc.getBook().getFormatTable().addFormat(layoutCode);
        ai.formatIndex = index;
        context.chartOptions.formatId = index;
    }

}
