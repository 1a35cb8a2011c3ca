/*
 * Handles text-markup annotations built from /QuadPoints. The constructor turns each quadrilateral
 * into a bounding rectangle kept in boundRects. getBoundingBoxes converts those rectangles through
 * getIconBounds and caches the results in quadRects once the page is ready. getBoundRects rebuilds
 * boundRects from quadRects in the other direction when it is null. createAppearances draws a
 * single stroked line whose position and direction depend on the subtype, the selection flag and
 * the split offsets.
 */
package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import java.util.Vector;

public class TextMarkupAnnotation extends MarkupAnnotation {
    /**
     * Boxes derived from boundRects through getIconBounds; null until getBoundingBoxes first
     * builds them.
     */
    public Vector quadRects;
    /**
     * Per-variant values read by createAppearances; a non-zero entry makes that variant draw a
     * vertical line.
     */
    public Vector splitOffsets;
    /**
     * Quad bounds in hundredths of the /QuadPoints units.
     */
    public Vector boundRects;

    protected TextMarkupAnnotation(int annotationID, PDFDict dict, PDFRef ref, int pageNumber, int yPos, AnnotationCache cache) {
        super(annotationID, dict, ref, pageNumber, yPos, cache);
        boundRects = parseQuadPoints(dict);
    }

    @Override
    protected int getSubtypeCode(int variantID) {
        // Subtypes 10 and 11 share code 3, subtype 12 maps to 4, and any other subtype maps to 0.
        if (subtype == 10 || subtype == 11) return 3;
        else if (subtype == 12) return 4;
        return 0;
    }

    protected Vector parseQuadPoints(PDFDict pdfDict) {
        try {
            Vector vector = new Vector();
            Object object = pdfDict.getResolved("/QuadPoints");
            int x;
            int y;
            if (object instanceof PDFArray) {
                // Each quad is eight numbers, the x,y pairs of four corners; any other length
                // aborts parsing with an exception.
                if (((PDFArray) object).size() % 8 != 0) throw new Exception("Bad quadpoints for annotation");

                PDFArray pdfArray = (PDFArray) object;
                int n = pdfArray.size();
                int iCount = 0;
                while (iCount < n) {
                    int minX = 0x7fffffff;
                    int minY = 0x7fffffff;
                    int maxX = 0x80000000;
                    int maxY = 0x80000000;
                    // a non-numeric entry keeps the previous coordinate of this quad
                    x = 0;
                    y = 0;
                    for (int h = 0; h < 4; h++) {
                        Object xObject = pdfArray.get(iCount++);
                        if (xObject instanceof Number) {
                            double d = ((Number) xObject).doubleValue();
                            // Coordinates are scaled by 100 and truncated, so 12.345 becomes 1234.
                            x = (int) (d * 100.0D);
                        }
                        Object yObject = pdfArray.get(iCount++);

                        if (yObject instanceof Number) {
                            double d = ((Number) yObject).doubleValue();
                            y = (int) (d * 100.0D);
                        }

                        if (x < minX) minX = x;
                        if (x > maxX) maxX = x;
                        if (y < minY) minY = y;
                        if (y > maxY) maxY = y;
                    }
                    // The rect is the axis-aligned box around the four corners: corners (10,20),
                    // (30,20), (10,5) and (30,5) give IntRect(1000, 500, 2000, 1500).
                    vector.addElement(new IntRect(minX, minY, maxX - minX, maxY - minY));
                }
            }
            // A missing or non-array /QuadPoints gives an empty vector.
            return vector;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave unwrapped; the throw on the result only
            // tells the compiler the method ends here.
            throw rethrow(thrown);
        }
    }

    @Override
    public Vector createAppearances(IntRect bounds, int variantID, boolean select) {
        Vector vector = new Vector();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.left + bounds.width - 1;
        float bottom = bounds.top + bounds.height - 1;
        // lineIndex first acts as a flag. It is 0 when selected or when there are no split
        // offsets, and otherwise holds the value stored for this variant. Below, it is reused as
        // the line's distance from an edge in bounds units.
        int lineIndex = (select || splitOffsets == null ? 0 : ((Integer) splitOffsets.elementAt(variantID)).intValue());
        Path path = new Path();
        // Padding is half of the 4.1666665 stroke width given to the PathShape.
        IntRect vt = makeBounds(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, 4.1666665F / 2f);

        PathShape pathShape;
        // position of the line in percent of the rect size
        int vp;
        if (subtype == 12) {
            vp = 43;
        } else {
            vp = 13;
        }

        if (lineIndex != 0 && !select) {
            // Draws a vertical line vp percent of the width to the left of the right edge.
            lineIndex = (bounds.width * vp) / 100;
            path.moveTo(right - lineIndex, top);
            path.lineTo(right - lineIndex, bottom);
        } else {
            // Draws a horizontal line vp percent of the height above the bottom edge. With integer
            // division, height 30 gives 3 at 13 percent and 12 at 43 percent.
            lineIndex = (bounds.height * vp) / 100;
            path.moveTo(left, bottom - lineIndex);
            path.lineTo(right, bottom - lineIndex);
        }
        path.close();
        pathShape = new PathShape(vt, color.toArgb(), 4.1666665F, path, 2, 1, null, null, null);

        if (opacity != 100) {
            // Partial opacity also sets blend mode 0.
            pathShape.setOpacity(opacity / 100.0d);
            pathShape.setBlendMode(0);
        }
        vector.addElement(pathShape);
        RectAnnotation.addPlaceholder(vector, vt);
        return vector;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Vector getBoundingBoxes() {
        IntRect intRect;
        if (quadRects == null) {
            // Before the page is ready an empty vector is returned and nothing is cached, so a
            // later call tries again.
            if (!pageView.get().isPageReady(pageIndex)) return new Vector();

            Vector vector = getBoundRects();
            int size = vector.size();
            quadRects = new Vector(size);
            for (int n = 0; n < size; n++) {
                intRect = getIconBounds((IntRect) vector.elementAt(n));
                quadRects.addElement(intRect);
            }
        }
        return quadRects;
    }

    @Override
    public IntRect getSelectionBounds() {
        return (selectionBounds != null ? selectionBounds : getContentBounds(getBounds()));
    }

    public Vector getBoundRects() {
        if (boundRects == null) {
            boundRects = new Vector();
            // Rebuilds only when quadRects exists and the page is ready; otherwise the new empty
            // vector stays as the result.
            if (quadRects != null && pageView.get().isPageReady(pageIndex)) {
                int size = quadRects.size();
                for (int n = 0; n < size; n++) {
                    IntRect bounds = (IntRect) quadRects.elementAt(n);
                    // super.getContentBounds is called directly, bypassing any override in a
                    // subclass.
                    IntRect intRect = super.getContentBounds(bounds);
                    boundRects.addElement(intRect);
                }
            }
        }
        return boundRects;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
