package tfm.chartxml;

/**
 * The <sheetViews> element of a chart sheet: a container whose <sheetView> children
 * SheetSettingHandler reads.
 */
class SheetViewsHandler extends ElementHandler {
    final WorksheetReader sheet;

    SheetViewsHandler(WorksheetReader sheet) {
        this.sheet = sheet;
    }
}
