/*
 * Markup annotation whose bounds, for subtypes 5 and 6, are shrunk by the /RD inset when it is
 * built, and whose subtype codes 5 to 8 map to 12 to 16 through getSubtypeCode.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import app.pdf.draw.IntRect;

import java.util.Vector;

public class InsetBox extends MarkupAnnotation {
    private int[] inset;

    protected InsetBox(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageIndex, AnnotationCache cache) {
        super(subtype, dict, ref, rotation, pageIndex, cache);
        this.loadInset(dict);
    }

    @Override
    protected int getSubtypeCode(int code) {
        if (code == 5) {
            return 12;
        } else if (code == 6) {
            return 13;
        } else if (code == 7) {
            // Code 7 splits on intentType: 7 gives 14, any other gives 15; unlisted codes give 0.
            if (this.intentType == 7)
                return 14;
            return 15;
        } else if (code == 8) {
            return 16;
        }
        return 0;
    }

    @Override
    public Vector createAppearances(IntRect rect, int rotation, boolean interiorFill) {
        return super.createAppearances(rect, rotation, interiorFill);
    }

    protected void loadInset(PDFDict dict) {
        this.inset = new int[4];
        // Other subtypes keep a zero inset and unchanged bounds.
        if (this.subtype == 5 || this.subtype == 6)
            try {
                // Example: left 10, top 20, width 100, height 50 with /RD [2 3 4 5] become left
                // 12, top 25, width 94, height 42.
                this.inset = readIntArray(dict, "/RD");
                this.bounds.left += this.inset[0];
                this.bounds.top += this.inset[3];
                this.bounds.width -= this.inset[0] + this.inset[2];
                this.bounds.height -= this.inset[1] + this.inset[3];
                // Any exception stops the adjustment silently; if readIntArray throws, inset stays
                // four zeros and bounds are untouched.
                this.setBounds(normalizeRect(clampRect(this.bounds)));
            } catch (Exception e) {
            }
    }

    @Override
    public boolean isBoxed() {
        return this.subtype == 5 || this.subtype == 6;
    }

    @Override
    public IntRect getBounds() {
        // Normalizes on each call, so the result may differ from the stored bounds object.
        return normalizeRect(super.getBounds());
    }
}
