package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ADocument;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;

/**
 * Facts about formulas in the internal token form.
 */
public final class AFormulaInfoExtractor {
    private AFormulaInfoExtractor() {
    }

    /** Whether the formula's first token is a 3D reference into another book. */
    public static boolean isExternBookRef(ADocument book, byte[] formula) {
        if (formula == null || formula.length < 5) {
            return false;
        }
        byte base = PtgManager.getBaseId(formula[2]);
        if (base != PtgTokens.PTG_REF3D && base != PtgTokens.PTG_AREA3D && base != PtgTokens.PTG_NAME_X) {
            return false;
        }
        int xti = (formula[3] & 0xFF) | ((formula[4] & 0xFF) << 8);
        CVXTI x = book.getXTIMgr().get(xti);
        if (x == null) {
            return false;
        }
        CVSupBook sb = book.getSupBookMgr().get(x.getSupBookIndex());
        return sb != null && !sb.isInternal();
    }
}
