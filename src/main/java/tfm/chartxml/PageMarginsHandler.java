/*
 * Reads the six margin attributes of one element and writes each one present, multiplied by 71.1,
 * onto the sheet's print info. An absent attribute leaves that stored margin unchanged.
 */
package tfm.chartxml;

import com.tf.cvcalc.doc.CVPrintInfo;

import org.xml.sax.Attributes;

/**
 * The <pageMargins> of a chart sheet, in inches, set on its print settings (as the worksheet
 * reader converts them).
 */
class PageMarginsHandler extends ElementHandler {
    final WorksheetReader sheet;

    PageMarginsHandler(WorksheetReader sheet) {
        this.sheet = sheet;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        CVPrintInfo info = sheet.sheetDoc.getPrintInfo();
        // Without print info nothing is written, so the whole element is ignored.
        if (info == null) {
            return;
        }
        String value = attrs.getValue("left");
        if (value != null) {
            // For example, left="0.75" stores 0.75 * 71.1 = 53.325. A non-numeric value makes
            // Double.parseDouble throw NumberFormatException, which is not caught here, so the
            // margins after it are not set.
            info.setLeftMargin(Double.parseDouble(value) * 71.1D);
        }
        value = attrs.getValue("right");
        if (value != null) {
            info.setRightMargin(Double.parseDouble(value) * 71.1D);
        }
        value = attrs.getValue("top");
        if (value != null) {
            info.setTopMargin(Double.parseDouble(value) * 71.1D);
        }
        value = attrs.getValue("bottom");
        if (value != null) {
            info.setBottomMargin(Double.parseDouble(value) * 71.1D);
        }
        value = attrs.getValue("header");
        if (value != null) {
            info.setHeaderMargin(Double.parseDouble(value) * 71.1D);
        }
        value = attrs.getValue("footer");
        if (value != null) {
            info.setFooterMargin(Double.parseDouble(value) * 71.1D);
        }
    }
}
