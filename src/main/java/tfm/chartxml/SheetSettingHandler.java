package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The settings of a chart sheet that one element carries: <sheetView> (selected tab, zoom) and
 * <rowBreaks> (whether the page breaks are set by hand), read as the worksheet reader reads them.
 */
class SheetSettingHandler extends ElementHandler {
    final WorksheetReader sheet;

    SheetSettingHandler(WorksheetReader sheet) {
        this.sheet = sheet;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        if (name.equals("sheetView")) {
            String value = attrs.getValue("tabSelected");
            if (value != null) {
                sheet.sheetDoc.setSelected(CellStyleConverter.isTrueValue(value));
            }
            value = attrs.getValue("zoomScale");
            if (value != null) {
                sheet.sheetDoc.setZoom(Float.parseFloat(value) / 100.0F);
            }
        } else if (name.equals("rowBreaks")) {
            if (CellStyleConverter.isNoCount(attrs.getValue("manualBreakCount"))) {
                sheet.sheetDoc.setManualPageBreaks(false);
            }
        }
    }
}
