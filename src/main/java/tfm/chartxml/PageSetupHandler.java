/*
 * Copies paper size and orientation from one element onto the sheet's print info, and does nothing
 * when the sheet has none.
 */
package tfm.chartxml;

import com.tf.cvcalc.doc.CVPrintInfo;

import org.xml.sax.Attributes;

/**
 * The <pageSetup> of a chart sheet: paper size and orientation, set on its print settings.
 */
class PageSetupHandler extends ElementHandler {
    final WorksheetReader sheet;

    PageSetupHandler(WorksheetReader sheet) {
        this.sheet = sheet;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        CVPrintInfo info = sheet.sheetDoc.getPrintInfo();
        if (info == null) {
            return;
        }
        String value = attrs.getValue("paperSize");
        // A missing paperSize sets the size to 1 rather than keeping the earlier value.
        info.setPaperSize(value != null ? CellStyleConverter.parseShortValue(value) : (short) 1);
        value = attrs.getValue("orientation");
        if (value != null) {
            // Any orientation other than exactly "portrait", such as "landscape" or "default",
            // turns landscape on.
            info.setLandscape(!value.equals("portrait"));
        }
    }
}
