/*
 * Models a line annotation whose /L values are read as a rectangle spanning its two ends,
 * converted to device points once the page has a transform. Optional /LE endings become open or
 * closed arrowheads. The constructor reads the coordinates and endings only after the superclass
 * constructor has parsed the intent and set the subtype code. getBounds and getBoundingBoxes work
 * from the cached endpoints. createAppearances instead draws the line and its heads from corner to
 * corner of the rectangle it is given.
 */
package app.annotation.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import app.pdf.draw.PathShape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

import java.util.Vector;

class LineAnnotation extends InsetBox {

    /**
     * Device-space ends, created lazily and then updated in place by getOrCreatePoint, so callers
     * holding them see later changes.
     */
    private PagePoint startPoint;
    private PagePoint endPoint;
    /**
     * The /L values as read by readRect; its corners are the two ends of the line.
     */
    private IntRect lineRect;
    /**
     * Codes for start and end: 0 none, 1 open arrow, 2 closed arrow; null when /LE is not an
     * array.
     */
    protected int lineEndings[];

    protected LineAnnotation(int pageIndex, PDFDict dict, PDFRef pageRef, int pageNum, int rotate, AnnotationCache cache) {
        super(pageIndex, dict, pageRef, pageNum, rotate, cache);
        readLineCoords(dict);
        lineEndings = readLineEndings(dict);
    }

    /**
     * Type 1 selects the start point and any other value the end point; an existing point is
     * overwritten, not replaced.
     */
    private PagePoint getOrCreatePoint(int pointType, int x, int y) {
        PagePoint pp;
        if (pointType == 1) {
            if (startPoint == null) {
                startPoint = new PagePoint(x, y);
            } else {
                startPoint.x = x;
                startPoint.y = y;
            }
            pp = startPoint;
        } else {
            if (endPoint == null) {
                endPoint = new PagePoint(x, y);
            } else {
                endPoint.x = x;
                endPoint.y = y;
            }
            pp = endPoint;
        }
        return pp;
    }

    /**
     * Returns barb, tip, barb as x,y pairs. The head follows atan2(h, w): the tip sits one line
     * width in from the end and the barbs sit further in, spread to either side. With w = 100, h =
     * 0 and lineWidth = 2 at (0, 0), the barbs are at (15.59, 9) and (15.59, -9) and the tip at
     * (2, 0). For the far end the offsets are negated so the head faces the other way.
     */
    private float[] computeArrowHead(float ptx, float pty, float w, float h, float lineWidth, boolean end) {
        float head_len = 7.7942F * lineWidth;
        float head_wid = 4.5F * lineWidth;
        if (end) {
            head_len = -head_len;
            lineWidth = -lineWidth;
        }
        float dir = (float) Math.atan2(h, w);
        float dir_sin = (float) Math.sin(dir);
        float dir_cos = (float) Math.cos(dir);
        float arrow_pt[] = new float[6];
        arrow_pt[0] = ((dir_cos * head_len) + (-dir_sin * head_wid)) + ptx;
        arrow_pt[1] = ((dir_sin * head_len) + (dir_cos * head_wid)) + pty;
        arrow_pt[2] = (dir_cos * lineWidth) + ptx;
        arrow_pt[3] = (dir_sin * lineWidth) + pty;
        arrow_pt[4] = ((dir_cos * head_len) + (-dir_sin * -head_wid)) + ptx;
        arrow_pt[5] = ((dir_sin * head_len) + (dir_cos * -head_wid)) + pty;
        return arrow_pt;
    }

    /**
     * Without cached points and without a page transform, a fresh (0, 0) point is returned for
     * either end. Once a transform exists, both ends are built from lineRect and cached. Any type
     * other than 1 gives the end point.
     */
    private PagePoint getEndpoint(int endpoint_type) {
        if (startPoint == null)
            if (!context.getDocument().hasTransform(pageIndex)) {
                return new PagePoint(0, 0);
            } else {
                PdfPageRenderer doc = context.getDocument();
                PagePoint p1 = doc.toDevicePoint(lineRect.left, lineRect.top, pageIndex);
                PagePoint p2 = doc.toDevicePoint(lineRect.left + lineRect.width, lineRect.top + lineRect.height, pageIndex);
                getOrCreatePoint(1, p1.x, p1.y);
                getOrCreatePoint(2, p2.x, p2.y);
            }
        if (endpoint_type == 1)
            return startPoint;
        else
            return endPoint;
    }

    /**
     * Intent 5 gives 11 and any other intent gives 10. This runs from the superclass constructor,
     * before readLineEndings can set intentType.
     */
    @Override
    protected int getSubtypeCode(int bs_style) {
        return intentType != 5 ? 10 : 11;
    }

    @Override
    public Vector createAppearances(IntRect cr, int bgColor, boolean isPrintRendering) {
        Vector shapes = new Vector();
        float strokeWidth = borderWidth * 4.1666665F;
        // Arrowheads are drawn only when /LE was an array of two names.
        boolean has_arrows = (lineEndings != null);
        IntRect tight = new IntRect(cr);
        float x1 = tight.left;
        float y1 = tight.top;
        // The line runs from the top-left to the bottom-right pixel of cr, so both ends lie inside
        // it; a 10 by 5 rectangle at (0, 0) gives a line from (0, 0) to (9, 4).
        float x2 = tight.left + tight.width - 1;
        float y2 = tight.top + tight.height - 1;
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.close();
        // The line's bounds are padded by half the stroke width on each side.
        IntRect cr2 = makeBounds(x1, y1, x2, y2, strokeWidth / 2.0F);
        PathShape line = new PathShape(cr2, color.toArgb(), strokeWidth, p, 2, 1, null, null, null);
        if (opacity != 100) {
            line.setOpacity(opacity / 100D);
            line.setBlendMode(0);
        }
        shapes.addElement(line);
        RectAnnotation.addPlaceholder(shapes, cr2);
        if (has_arrows) {
            if (lineEndings[0] != 0) {
                float ptx = x1;
                float pty = y1;
                // The head direction comes from the width and height of cr, so it follows the
                // diagonal drawn above.
                float w = tight.width;
                float h = tight.height;
                float arrow_pt[] = computeArrowHead(ptx, pty, w, h, strokeWidth, false);
                int pt_count = 2;
                Path arrow = new Path();
                arrow.moveTo(arrow_pt[0], arrow_pt[1]);
                arrow.lineTo(arrow_pt[2], arrow_pt[3]);
                arrow.lineTo(arrow_pt[4], arrow_pt[5]);
                // A closed arrow closes the path back to the first barb and reports three points
                // instead of two.
                if (lineEndings[0] == 2) {
                    arrow.close();
                    pt_count = 3;
                }
                RectF rect = new RectF();
                arrow.computeBounds(rect, true);
                IntRect line_cr = makeBounds(rect.left, rect.top, rect.right, rect.bottom, strokeWidth / 2.0F);
                PathShape line_arrow = new PathShape(line_cr, color.toArgb(), strokeWidth, arrow, 2, pt_count, null, null, null);
                if (opacity != 100) {
                    line_arrow.setOpacity(opacity / 100D);
                    line_arrow.setBlendMode(0);
                }
                shapes.addElement(line_arrow);
                RectAnnotation.addPlaceholder(shapes, line_cr);
            }
            if (lineEndings[1] != 0) {
                float ptx = x2;
                float pty = y2;
                float w = tight.width;
                float h = tight.height;
                // Passing true reverses the offsets, so this head sits at the bottom-right end and
                // points outward like the start head.
                float arrow_pt[] = computeArrowHead(ptx, pty, w, h, strokeWidth, true);
                int pt_count = 2;
                Path arrow = new Path();
                arrow.moveTo(arrow_pt[0], arrow_pt[1]);
                arrow.lineTo(arrow_pt[2], arrow_pt[3]);
                arrow.lineTo(arrow_pt[4], arrow_pt[5]);
                if (lineEndings[1] == 2) {
                    arrow.close();
                    pt_count = 3;
                }
                RectF rect = new RectF();
                arrow.computeBounds(rect, true);
                IntRect line_cr = makeBounds(rect.left, rect.top, rect.right, rect.bottom, strokeWidth / 2.0F);
                PathShape line_arrow = new PathShape(line_cr, color.toArgb(), strokeWidth, arrow, 2, pt_count, null, null, null);
                if (opacity != 100) {
                    line_arrow.setOpacity(opacity / 100D);
                    line_arrow.setBlendMode(0);
                }
                shapes.addElement(line_arrow);
                RectAnnotation.addPlaceholder(shapes, line_cr);
            }
        }
        return shapes;
    }

    /**
     * As with ink, true makes the superclass constructor load the /AP appearance.
     */
    @Override
    public boolean isBoxed() {
        return true;
    }

    public void readLineCoords(PDFDict dict) {
        // Only the corners of the rectangle are used: left,top is the start and
        // left+width,top+height is the end. Without a page transform the points stay null and
        // getEndpoint builds them later.
        lineRect = readRect(dict, "/L");
        if (context.getDocument().hasTransform(pageIndex)) {
            PdfPageRenderer doc = context.getDocument();
            PagePoint p1 = doc.toDevicePoint(lineRect.left, lineRect.top, pageIndex);
            PagePoint p2 = doc.toDevicePoint(lineRect.left + lineRect.width, lineRect.top + lineRect.height, pageIndex);
            getOrCreatePoint(1, p1.x, p1.y);
            getOrCreatePoint(2, p2.x, p2.y);
        }
    }

    /**
     * A non-array /LE means no endings. A wrong length or a non-string entry is rethrown
     * undeclared, which fails the constructor, while an unrecognised name maps to 0, meaning no
     * head. A valid pair also sets intentType to 5.
     */
    protected int[] readLineEndings(PDFDict dict) {
        try {
            Object leObj = dict.getResolved("/LE");
            if (!(leObj instanceof PDFArray))
                return null;
            PDFArray leArr = (PDFArray) leObj;
            if (leArr.size() != 2)
                throw new Exception("Bad line ending array for annotation");
            int leValues[] = new int[2];
            Object le1Obj = leArr.get(0);
            if (!(le1Obj instanceof String))
                throw new Exception("Bad line ending for annotation");
            String le1 = (String) le1Obj;
            if (le1.equals("/OpenArrow"))
                leValues[0] = 1;
            else
            if (le1.equals("/ClosedArrow"))
                leValues[0] = 2;
            else
                leValues[0] = 0;
            Object le2Obj = leArr.get(1);
            if (!(le2Obj instanceof String))
                throw new Exception("Bad line ending for annotation");
            String le2 = (String) le2Obj;
            if (le2.equals("/OpenArrow"))
                leValues[1] = 1;
            else
            if (le2.equals("/ClosedArrow"))
                leValues[1] = 2;
            else
                leValues[1] = 0;
            intentType = 5;
            return leValues;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs through readMarkupFields in the superclass constructor, so its result decides the
     * subtype code; any name other than /LineArrow gives 6.
     */
    @Override
    protected int parseIntent(String intent) {
        if (intent.equals("/LineArrow"))
            return 5;
        if (intent.equals("/LineDimension"))
            return 6;
        else
            return 6;
    }

    @Override
    public IntRect getBounds() {
        PagePoint start = getEndpoint(1);
        PagePoint end = getEndpoint(2);
        // Width and height count both end pixels: start (10, 20) and end (30, 25) give a 21 by 6
        // box at (10, 20). Without a transform both ends are (0, 0), giving a 1 by 1 box.
        return new IntRect(start.x, start.y, end.x - start.x + 1, end.y - start.y + 1);
    }

    @Override
    public Vector getBoundingBoxes() {
        Vector boxes = new Vector(1);
        boxes.addElement(getBounds());
        return boxes;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
