/*
 * Reads an ink annotation's /InkList strokes into float arrays, maps them into page space on first
 * use, smooths each stroke into cubic Bézier segments and emits one path shape per stroke. The
 * constructor parses the strokes. createAppearances pulls them through getTransformedInk and
 * toBezierControls, then turns each control array into point triples for Path.cubicTo. A malformed
 * list makes the constructor throw. A placeholder for its bounds follows each path shape, and one
 * more placeholder for the whole annotation ends the list.
 */
package app.annotation.shape;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wrapper for ink (free hand) annotations.
 */
public class InkAnnotation extends InsetBox {

    /**
     * Page-space strokes, filled by getTransformedInk; this stays an empty Vector while the page
     * has no transform.
     */
    protected Vector transformedInk;
    /**
     * Raw strokes as parsed from /InkList; set to null once they have been transformed.
     */
    protected Vector inkLists;

    protected InkAnnotation(int pageIndex, PDFDict dict, PDFRef pageRef, int pageNum, int rotate, AnnotationCache cache) {
        super(pageIndex, dict, pageRef, pageNum, rotate, cache);
        inkLists = readInkList(dict);
    }

    /**
     * Turns each stroke into one start point plus cubic segments that join at the midpoints of
     * consecutive samples, which rounds the corners at the samples. Each stroke needs an even
     * count of at least two values; an empty or odd-length array is skipped.
     */
    private Vector toBezierControls(Vector lines) {
        Vector bezierControls = new Vector();
        for (Iterator iter = lines.iterator(); iter.hasNext(); ) {
            float freehandCoords[] = (float[]) iter.next();
            int freehandLength = freehandCoords.length;
            if (freehandLength < 2 || freehandLength % 2 != 0)
                continue;
            // Room for the start point plus three points per segment, one segment per sample after
            // the first and a closing one: 3n+1 points for n samples. The shift binds looser than
            // the addition, so 3 samples give (3*3+1)*2 = 20 floats.
            float cws[] = new float[(freehandLength / 2) * 3 + 1 << 1];
            float lastX = freehandCoords[0];
            float lastY = freehandCoords[1];
            // midpoints of the current and of the previous segment
            float midX = 0.0F;
            float midY = 0.0F;
            float prevMidX = lastX;
            float prevMidY = lastY;
            cws[0] = lastX;
            cws[1] = lastY;
            int cp = 2;
            int index = 2;
            // Each sample ends a segment at the midpoint between it and the previous sample, and
            // the controls lie halfway from the previous sample toward the two neighbouring
            // midpoints. For x values 0, 4, 8 the segments end at 2 and 6, with controls 0, 1 and
            // then 3, 5.
            while (index < freehandLength) {
                float sampleX = freehandCoords[index++];
                float sampleY = freehandCoords[index++];
                midX = (sampleX + lastX) / 2.0F;
                midY = (sampleY + lastY) / 2.0F;
                cws[cp++] = (prevMidX + lastX) / 2.0F;
                cws[cp++] = (prevMidY + lastY) / 2.0F;
                cws[cp++] = (lastX + midX) / 2.0F;
                cws[cp++] = (lastY + midY) / 2.0F;
                cws[cp++] = midX;
                cws[cp++] = midY;
                lastX = sampleX;
                lastY = sampleY;
                prevMidX = midX;
                prevMidY = midY;
            }

            // The closing segment runs on to the last sample itself; in the example above both of
            // its controls are 7 and it ends at 8.
            cws[cp++] = (prevMidX + lastX) / 2.0F;
            cws[cp++] = (prevMidY + lastY) / 2.0F;
            cws[cp++] = (midX + lastX) / 2.0F;
            cws[cp++] = (midY + lastY) / 2.0F;
            cws[cp++] = lastX;
            cws[cp] = lastY;
            bezierControls.addElement(cws);
        }

        return bezierControls;
    }

    /**
     * Ink always gives 18, whatever bs_style is.
     */
    @Override
    protected int getSubtypeCode(int bs_style) {
        return 18;
    }

    @Override
    public Vector createAppearances(IntRect cr, int bgColor, boolean isPrintRendering) {
        Vector shapes = new Vector();
        // The border width is scaled by a fixed factor to get the drawn stroke width.
        float strokeWidth = borderWidth * 4.1666665F;
        Vector path_coords = toBezierControls(getTransformedInk());
        int l = path_coords.size();
        for (int i = 0; i < l; i++) {
            float ink[] = (float[]) path_coords.elementAt(i);
            int ink_len = ink.length;
            // Only arrays of 3k+1 points with k of at least 1 pass, so the triples read below
            // never run past the end.
            if (ink_len < 8 || ink_len % 6 != 2)
                continue;
            PointF ink_pts[] = toPoints(ink);
            int ink_len2 = ink_pts.length;
            Path p = new Path();
            PointF pp1 = ink_pts[0];
            p.moveTo(pp1.x, pp1.y);
            for (int ii = 1; ii < ink_len2; ii += 3) {
                PointF pp2 = ink_pts[ii];
                PointF pp3 = ink_pts[ii + 1];
                PointF pp4 = ink_pts[ii + 2];
                p.cubicTo(pp2.x, pp2.y, pp3.x, pp3.y, pp4.x, pp4.y);
            }

            RectF srect = new RectF();
            p.computeBounds(srect, true);
            // The path's computed bounds are used with no padding added for the stroke width.
            IntRect cr2 = makeBounds(srect.left, srect.top, srect.right, srect.bottom, 0.0F);
            PathShape path = new PathShape(cr2, color.toArgb(), strokeWidth, p, 10, ink_len2, null, null, null);
            // Any opacity other than 100 is applied as a fraction, so 60 becomes 0.6.
            if (opacity != 100) {
                path.setOpacity(opacity / 100D);
                path.setBlendMode(0);
            }
            shapes.addElement(path);
            RectAnnotation.addPlaceholder(shapes, cr2);
        }

        RectAnnotation.addPlaceholder(shapes, this);
        return shapes;
    }

    /**
     * Returning true makes the MarkupAnnotation constructor load an AppearanceSelector from /AP.
     */
    @Override
    public boolean isBoxed() {
        return true;
    }

    /**
     * Pairs values into points; a trailing unpaired value is dropped.
     */
    protected PointF[] toPoints(float values[]) {
        int l = values.length / 2;
        PointF pts[] = new PointF[l];
        int index = 0;
        for (int i = 0; i < l; i++) {
            float x = values[index++];
            float y = values[index++];
            PointF p = new PointF(x, y);
            pts[i] = p;
        }

        return pts;
    }

    /**
     * A non-array /InkList, a non-array stroke or a non-numeric coordinate is rethrown undeclared
     * through sneakyThrow, so the constructor fails; an empty /InkList gives an empty Vector.
     */
    protected Vector readInkList(PDFDict dict) {
        try {
            Object lineArrayObj = dict.getResolved("/InkList");
            if (!(lineArrayObj instanceof PDFArray))
                throw new Exception("Malformed ink list array");
            Vector lines = new Vector();
            PDFArray lineArray = (PDFArray) lineArrayObj;
            int lineCount = lineArray.size();
            for (int line = 0; line < lineCount; line++) {
                Object lineObj = lineArray.get(line);
                if (!(lineObj instanceof PDFArray))
                    throw new Exception("Malformed ink list array");
                PDFArray lineCoordArray = (PDFArray) lineObj;
                int sz = lineCoordArray.size();
                float coords[] = new float[sz];
                for (int i = 0; i < sz; i++) {
                    Object obj = lineCoordArray.get(i);
                    if (!(obj instanceof Number))
                        throw new Exception("Malformed ink list array");
                    coords[i] = ((Number) obj).floatValue();
                }

                lines.addElement(coords);
            }

            return lines;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Computed once. If the page has no transform on a call, the result is an empty Vector and
     * inkLists is kept; later calls retry until the page has a transform.
     */
    protected Vector getTransformedInk() {
        // This stays true until a call made while the page has a transform clears inkLists; after
        // that the cached Vector is returned as is.
        if (transformedInk == null || inkLists != null) {
            transformedInk = new Vector((inkLists).size());
            if (context.getDocument().hasTransform(pageIndex)) {
                if (!(inkLists).isEmpty()) {
                    for (Iterator iter = (inkLists).iterator(); iter.hasNext(); ) {
                        float srcInk[] = (float[]) iter.next();
                        float dstInk[] = new float[srcInk.length];
                        for (int i = 0; i + 1 < srcInk.length; i += 2) {
                            // Values are read in pairs; a trailing unpaired value is not
                            // transformed.
                            PointF dp = context.getDocument().toPageSpace(srcInk[i], srcInk[i + 1], pageIndex);
                            dstInk[i] = dp.x;
                            dstInk[i + 1] = dp.y;
                        }

                        // Each output keeps the source length, so for an odd count its last slot
                        // stays 0.
                        transformedInk.addElement(dstInk);
                    }

                }
                inkLists = null;
            }
        }
        return transformedInk;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
