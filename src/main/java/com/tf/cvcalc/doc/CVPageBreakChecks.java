package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetInfo;

public class CVPageBreakChecks {

    /**
     * Checks range of PageBreak : it runs from 0 to the sheet's last column.
     * @param sheet the sheet the break belongs to
     * @param pageBreak the page break to check
     * @return boolean
     */
    public static boolean isBreakAtLastRow(SheetInfo sheet, CVPageBreak pageBreak) {
        // True only when the break starts at 0 and ends at the sheet's maximum column index.
        return pageBreak.start == 0 && pageBreak.end == sheet.getMaxColumn();
    }

    /**
     * Checks range of PageBreak : it runs from 0 to the sheet's last row.
     * @param sheet the sheet the break belongs to
     * @param pageBreak the page break to check
     * @return boolean
     */
    public static boolean isBreakAtLastColumn(SheetInfo sheet, CVPageBreak pageBreak) {
        // True only when the break starts at 0 and ends at the sheet's maximum row index.
        return pageBreak.start == 0 && pageBreak.end == sheet.getMaxRow();
    }

}
