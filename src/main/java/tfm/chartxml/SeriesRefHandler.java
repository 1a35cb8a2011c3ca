/*
 * Gathers the element text behind a leading "=" as a formula, and at the end turns it into
 * reference tokens. It builds an AIRec that either holds those tokens or is marked with reference
 * type 1 and no formula. The parent and grandparent names, and deeper nameStack entries, decide
 * the target: the last series' title, categories, bubble sizes or values, or the chart title
 * formula. If token generation throws, the failure is logged and nothing is linked.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;

/**
 * Collects a reference formula and links it to the name, categories, values or bubble sizes of the
 * last series, or to the chart title, depending on the enclosing elements.
 */
class SeriesRefHandler extends ElementHandler {

    private final ChartXmlReader context;
    /**
     * The "=" stays at index 0 across elements because start deletes only from index 1, so the
     * text Sheet1!$A$1 becomes "=Sheet1!$A$1".
     */
    private StringBuilder text;


    SeriesRefHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        if (text == null) {
            text = new StringBuilder("=");
        } else {
            text.delete(1, text.length());
        }
    }


    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }


    @Override
    public void endElement(String uri) {
        AIRec ai = new AIRec((byte) 1);
        byte[] token = null;

        try {
            token = context.getFormulaGenerator().generateReferenceLists(text.toString(), context.spreadsheetDoc, true);
        } catch (Exception e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            return;
        }

        // When isCoType and isNotHidden both hold, the link gets reference type 1 and no formula;
        // otherwise the tokens are stored with reference type 2.
        boolean isHidden = context.isCoType() && context.isNotHidden();

        if (isHidden) {
            ai.referenceType = 1;
        } else {
            ai.setFormula(token);
            ai.referenceType = 2;
        }

        // Under strRef, a tx grandparent links a title and a cat or xVal grandparent links
        // categories; any other grandparent leaves ai unattached.
        if (context.getParentName().equals("strRef")) {
            if (context.getGrandparentName().equals("tx")) {
                // A ser entry four names down from the top marks a series name, which becomes the
                // last series' titleLink with link type 0.
                if (context.nameStack.size() > 4 && ((String) context.nameStack.get(context.nameStack.size() - 4)).equals("ser")) {
                    ai.linkType = 0;
                    context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).titleLink = ai;
                } else if (context.nameStack.size() > 5 && ((String) context.nameStack.get(context.nameStack.size() - 5)).equals("chart")
                    && ((String) context.nameStack.get(context.nameStack.size() - 4)).equals("title")) {
                    // For the chart title, only the tokens are copied into the existing title
                    // link; the new ai, with its reference type, is not attached.
                    context.chartDoc.title.ai.setFormula(token);
                }
            } else if (context.getGrandparentName().equals("cat") || context.getGrandparentName().equals("xVal")) {
                ai.linkType = 2;
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).categoriesLink = ai;
                // String categories also set categoryType to 3, while the non-strRef category
                // branch below leaves categoryType as it is.
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.categoryType = 3;
            }
        } else {
            if (context.getGrandparentName().equals("plus") || context.getGrandparentName().equals("minus")) {
                // error bar values are not linked here
            } else if (context.getGrandparentName().equals("xVal") || context.getGrandparentName().equals("cat")) {
                ai.linkType = 2;
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).categoriesLink = ai;
            } else if (context.getGrandparentName().equals("bubbleSize")) {
                ai.linkType = 3;
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).bubbleSizesLink = ai;
            } else {
                // Any other grandparent, such as val or yVal, ends up here as the values link with
                // link type 1.
                ai.linkType = 1;
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).valuesLink = ai;
            }
        }
    }

}
