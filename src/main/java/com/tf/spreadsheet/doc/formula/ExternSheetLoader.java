package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.ExternSheetContext;

/**
 * Reports the XTI entries that the tokens of a formula use.
 */
public class ExternSheetLoader {
    protected final ExternSheetContext context;

    public ExternSheetLoader(ExternSheetContext context) {
        this.context = context;
    }

    void load(int xtiIndex) {
        context.externSheetUsed(xtiIndex, null);
    }

    void load(int xtiIndex, CVRange3D range) {
        context.externSheetUsed(xtiIndex, range);
    }
}
