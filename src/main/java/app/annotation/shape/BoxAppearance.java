/*
 * Draws a text markup annotation as one filled path whose edges bow outward, and widens the
 * annotation's bounds to fit those curves. getBounds unions the quad rectangles into device space.
 * adjustBounds and expandBounds grow that box by a quarter of the line height or width, so the
 * curved edges drawn by createAppearances stay inside it.
 */
package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import java.util.Vector;

class BoxAppearance extends TextMarkupAnnotation {
    protected static String styledOps = "/R0 gs\n/RRForm Do\n";
    protected static String plainOps = "/Form Do\n";

    protected BoxAppearance(int pnum, PDFDict dict, PDFRef ref, int p1, int p2, AnnotationCache cache) {
        super(pnum, dict, ref, p1, p2, cache);
        subtypeCode = 2;
    }

    @Override
    protected int getSubtypeCode(int p1) {
        return 2;
    }

    @Override
    public Vector createAppearances(IntRect rcBBox, int nSplitPage, boolean intent) {
        Vector vector = new Vector();
        float left = rcBBox.left;
        float top = rcBBox.top;
        float right = rcBBox.left + rcBBox.width - 1;
        float bottom = rcBBox.top + rcBBox.height - 1;
        Path path = new Path();

        IntRect rect;
        int temp;
        int hOff;
        int wOff;

        // The split offset for this page picks the shape; it is read only when intent is false and
        // splitOffsets exists, otherwise 0 selects the second shape.
        temp = !intent && splitOffsets != null ? ((Integer)splitOffsets.elementAt(nSplitPage)).intValue() : 0;
        // With a nonzero offset, the top and bottom edges bow outward by a quarter of the box
        // width and the sides stay straight.
        if (temp != 0 && !intent) {
            hOff = rcBBox.width / 4;
            wOff = rcBBox.width / 4;
            rect = makeBounds(rcBBox.left - hOff, rcBBox.top - wOff, rcBBox.left + rcBBox.width + hOff * 2, rcBBox.top + rcBBox.height + wOff * 2, 0.5f);

            path.moveTo(left, top);
            path.cubicTo(left + hOff, top - wOff, right - hOff, top - wOff, right, top);
            path.lineTo(right, bottom);
            path.cubicTo(right - hOff, bottom + wOff, left + hOff, bottom + wOff, left, bottom);
            path.lineTo(left, top);

        } else {
            // Otherwise the sides bow outward by a quarter of the height: a box 20 high gives
            // offsets of 5, so the right side's control points sit at right + 5.
            hOff = rcBBox.height / 4;
            wOff = rcBBox.height / 4;
            rect = makeBounds(rcBBox.left - hOff, rcBBox.top - wOff, rcBBox.left + rcBBox.width + hOff * 2, rcBBox.top + rcBBox.height + wOff * 2, 0.5f);

            path.moveTo(left, top);
            path.lineTo(right, top);
            path.cubicTo(right + hOff, top + wOff, right + hOff, bottom - wOff, right, bottom);
            path.lineTo(left, bottom);
            path.cubicTo(left - hOff, bottom - wOff, left - hOff, top + wOff, left, top);
        }
        path.close();

        PathShape shape = new PathShape(rect, this.color.toArgb(), 1.0f, path, 1, 8, null, null, null);
        shape.setBlendMode(1);

        // Blend mode 1 is kept only at full opacity; any other value, such as 50, sets opacity 0.5
        // and switches to blend mode 0.
        if (opacity != 100) {
            shape.setOpacity(opacity / 100.0);
            shape.setBlendMode(0);
        }
        vector.addElement(shape);
        RectAnnotation.addPlaceholder(vector, rect);
        return vector;
    }

    @Override
    protected IntRect adjustBounds(IntRect bounds) {
        // Only bounds equal to the annotation's own are grown; others pass to the superclass
        // unchanged.
        if (bounds.hasSameBounds(getBounds())) {
            bounds = expandBounds(bounds);
        }
        return super.adjustBounds(bounds);
    }

    protected IntRect expandBounds(IntRect bounds) {
        Vector rects = getSplitRects();
        int mask = 0;
        int width =  0;
        int height =  0;
        int maxWidth = Integer.MIN_VALUE;
        int maxHeight = Integer.MIN_VALUE;
        int size = rects.size();

        // Rects with split offset 1 feed the width maximum and set mask bit 2, all others feed the
        // height and set bit 1. Example: heights 12 and 16 with offset 0 give hOff 4 and wOff 0,
        // so the box grows 4 to the left and 8 in width. With no rects the mask stays 0 and the
        // size is unchanged.
        for (int i=0; i<size; i++) {
            IntRect item = (IntRect) rects.elementAt(i);
            int splitOffset = splitOffsets == null ? 0 : ((Integer)splitOffsets.elementAt(i)).intValue();
            if (splitOffset == 1) {
                width = item.width;
                mask |= 2;
            } else {
                height = item.height;
                mask |= 1;
            }
            maxHeight = Math.max(maxHeight, height);
            maxWidth = Math.max(maxWidth, width);
        }
        int hOff;
        if ((mask & 1) != 0) {
            hOff = maxHeight / 4;
        } else {
            hOff = 0;
        }
        int wOff;
        if ((mask & 2) != 0) {
            wOff = maxWidth / 4;
        } else {
            wOff = 0;
        }

        return new IntRect(bounds.left - hOff, bounds.top - wOff, bounds.width + hOff * 2, bounds.height + wOff * 2);
    }

    @Override
    public IntRect getBounds() {
        int minX;
        int maxX;
        int minY;
        int maxY;

        minY = Integer.MAX_VALUE;
        maxY = Integer.MIN_VALUE;
        // With the cache disabled an empty rect is returned and nothing is stored, so the next
        // call computes again.
        if (!isBoundsValid()) {
            if (!AnnotationCache.isEnabled()) {
                return new IntRect();
            }
            Vector rects = getQuadRects();
            maxX = Integer.MIN_VALUE;
            minX = Integer.MAX_VALUE;
            int size = rects.size();

            for (int i=0; i<size; i++) {
                IntRect item = (IntRect) rects.elementAt(i);
                if (minX > item.left) {
                    minX = item.left;
                }
                if (minY > item.top) {
                    minY = item.top;
                }
                if (maxX < item.left + item.width) {
                    maxX = item.left + item.width;
                }
                if (maxY < item.top + item.height) {
                    maxY = item.top + item.height;
                }
            }
            // The +1 counts both edges of the union; the result is converted to device space and
            // stored, so later calls skip the loop while the bounds stay valid.
            setBounds(toDeviceRect(new IntRect(minX, minY, maxX - minX + 1, maxY - minY + 1)));
        }
        return super.getBounds();
    }
}
