/*
 * Draws a PDF text-note annotation as a fixed icon made of an outline and three bar shapes. The
 * icon geometry is stored as flat coordinate arrays with matching command codes. toPoints pairs
 * the coordinates into points, transformPoints flips and scales them to the icon's corner, and
 * buildPath turns commands and points into Android paths wrapped in PathShapes. Bounds come from
 * conversions through the shared page view. The constructor records one appearance form per color
 * in a static cache.
 */
package app.annotation.shape;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import app.pdf.draw.PathShape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.util.Hashtable;
import java.util.Vector;

public class NoteAnnotation extends MarkupAnnotation {

	// appearance stream of the note icon, %1 is replaced by the fill color
	protected static String appearanceStream = "0 G\n%1 rg\n0 i\n0.60 w\n4 M\n1 j\n0 J\n[] 0 d\n19.62 7.52 m\n19.62 5.72 18.12 4.26 16.28 4.26 c\n9.07 4.25 l\n4.93 0.32 l\n6.03 4.26 l\n3.70 4.26 l\n1.86 4.26 0.36 5.72 0.36 7.52 c\n0.36 14.37 l\n0.36 16.17 1.86 17.63 3.70 17.63 c\n16.28 17.63 l\n18.12 17.63 19.62 16.17 19.62 14.37 c\n19.62 7.52 l\nh\nB\n0 g\n3.87 14.41 m\n3.70 14.41 3.57 14.28 3.57 14.11 c\n3.57 13.95 3.70 13.81 3.87 13.81 c\n16.10 13.81 l\n16.27 13.81 16.41 13.95 16.41 14.11 c\n16.41 14.28 16.27 14.41 16.10 14.41 c\n3.87 14.41 l\nh\nf\n3.87 11.23 m\n3.70 11.23 3.57 11.10 3.57 10.93 c\n3.57 10.76 3.70 10.63 3.87 10.63 c\n16.10 10.63 l\n16.27 10.63 16.41 10.76 16.41 10.93 c\n16.41 11.10 16.27 11.23 16.10 11.23 c\n3.87 11.23 l\nh\nf\n3.87 8.05 m\n3.70 8.05 3.57 7.91 3.57 7.75 c\n3.57 7.58 3.70 7.45 3.87 7.45 c\n12.84 7.45 l\n13.01 7.45 13.15 7.58 13.15 7.75 c\n13.15 7.91 13.01 8.05 12.84 8.05 c\n3.87 8.05 l\nh\nf";
	/**
	 * In buildPath, 0x1 moves, 0x2 draws a line and 0x3 draws a cubic curve, consuming 1, 1 and 3
	 * points. These codes consume 1+3+4+3+1+3+1+3+1 = 20 points, which is the number of pairs in
	 * outlinePoints.
	 */
	protected static final int[] commandTypes = { 0x1, 0x3, 0x2, 0x2, 0x2, 0x2, 0x3, 0x2, 0x3, 0x2, 0x3, 0x2 };
	/**
	 * These codes consume 1+3+3+1+3+3+1 = 15 points, matching the 15 pairs in each bar array;
	 * editing a point array means its command list must still match.
	 */
	protected static final int[] bodyCommandTypes = { 0x1, 0x3, 0x3, 0x2, 0x3, 0x3, 0x2 };

	/**
	 * Coordinates are x,y pairs in icon units; transformPoints later measures y downward from 18.
	 */
	protected static final float[] outlinePoints = { 19.62F, 7.52F, 19.62F, 5.72F, 18.12F, 4.26F, 16.28F, 4.26F, 9.07F, 4.25F, 4.93F, 0.32F, 6.03F, 4.26F, 3.70F, 4.26F, 1.86F, 4.26F, 0.36F, 5.72F, 0.36F, 7.52F, 0.36F, 14.37F, 0.36F, 16.17F, 1.86F, 17.63F, 3.70F, 17.63F, 16.28F, 17.63F, 18.12F, 17.63F, 19.62F, 16.17F, 19.62F, 14.37F, 19.62F,
			7.52F };
	protected static final float[] line1Points = { 3.87F, 14.41F, 3.70F, 14.41F, 3.57F, 14.28F, 3.57F, 14.11F, 3.57F, 13.95F, 3.70F, 13.81F, 3.87F, 13.81F, 16.10F, 13.81F, 16.27F, 13.81F, 16.41F, 13.95F, 16.41F, 14.11F, 16.41F, 14.28F, 16.27F, 14.41F, 16.10F, 14.41F, 3.87F, 14.41F };
	protected static final float[] line2Points = { 3.87F, 11.23F, 3.70F, 11.23F, 3.57F, 11.10F, 3.57F, 10.93F, 3.57F, 10.76F, 3.70F, 10.63F, 3.87F, 10.63F, 16.10F, 10.63F, 16.27F, 10.63F, 16.41F, 10.76F, 16.41F, 10.93F, 16.41F, 11.10F, 16.27F, 11.23F, 16.10F, 11.23F, 3.87F, 11.23F };
	protected static final float[] line3Points = { 3.87F, 8.05F, 3.70F, 8.05F, 3.57F, 7.91F, 3.57F, 7.75F, 3.57F, 7.58F, 3.70F, 7.45F, 3.87F, 7.45F, 12.84F, 7.45F, 13.01F, 7.45F, 13.15F, 7.58F, 13.15F, 7.75F, 13.15F, 7.91F, 13.01F, 8.05F, 12.84F, 8.05F, 3.87F, 8.05F };
	/**
	 * Shared by all notes and keyed by the ARGB fill color. The first note of each color stores
	 * its appearance form, and later notes leave the entry unchanged.
	 */
	protected static Hashtable iconCache = new Hashtable();
	protected String iconName;
	protected boolean open;

	protected NoteAnnotation(int annotationID, PDFDict dict, PDFRef ref, int pageNumber, int yPos, AnnotationCache cache) {
		super(annotationID, dict, ref, pageNumber, yPos, cache);

		subtypeCode = 1;

		Object nameObj = dict.getResolved("/Name");

		if (nameObj instanceof PDFString) {
			iconName = ((PDFString) nameObj).getValue();
		}

		Object openState = dict.getResolved("/Open");
		// open stays false unless /Open resolves to a String equal to "true".
		if (openState instanceof String) {
			open = ((String) openState).equals("true");
		}

		Integer key = new Integer(color.toArgb());
		if (!iconCache.containsKey(key)) iconCache.put(key, new IconEntry(this, appearance.getAppearanceForm(), 1));
	}

	/**
	 * Walks the command codes in order with a single point cursor, so the caller must supply
	 * exactly as many points as the commands consume or the array is read out of range. Codes
	 * other than 0x1 to 0x3 are skipped without consuming a point, and the path is closed at the
	 * end.
	 */
	private Path buildPath(int[] commands, PointF[] points) {
		final Path path = new Path();
		final int cmdLength = commands.length;
		int ptIndex = 0;

		for (int i = 0; i < cmdLength; ++i) {
			if (commands[i] == 0x1) {
				path.moveTo(points[ptIndex].x, points[ptIndex].y);
				++ptIndex;
			} else if (commands[i] == 0x2) {
				path.lineTo(points[ptIndex].x, points[ptIndex].y);
				++ptIndex;
			} else if (commands[i] == 0x3) {
				path.cubicTo(points[ptIndex].x, points[ptIndex].y,
						points[ptIndex + 1].x, points[ptIndex + 1].y,
						points[ptIndex + 2].x, points[ptIndex + 2].y);
				ptIndex += 3;
			}
		}

		path.close();

		return path;
	}

	/**
	 * Mirrors y about 18, then scales both axes by 25/6 and adds the offset, changing the points
	 * in place. The outline point (19.62, 7.52) becomes x = 81.75 and y = 10.48 × 25/6 ≈ 43.67,
	 * each plus the offset. The full 18-unit height scales to 75, the height getIconBounds uses.
	 */
	private void transformPoints(PointF[] pts, PointF offset) {
		int len = pts.length;

		for (int j = 0; j < len; ++j) {
			final float x = pts[j].x;
			final float y = 18f - pts[j].y;
			final float k = 25f / 6;
			final float a = k, b = 0, d = k, c = 0;
			pts[j].x = a * x + c * y + offset.x;
			pts[j].y = b * x + d * y + offset.y;
		}
	}

	@Override
	protected int getSubtypeCode(int variantID) {
		return 1;
	}

	@Override
	public Vector createAppearances(IntRect bounds, int n, boolean bSelected) {
		Vector shapes = new Vector();

		// outline
		PointF[] outline = toPoints(outlinePoints);
		// The top-left corner of the bounds becomes the icon origin.
		PointF offset = new PointF(bounds.left, bounds.top);
		transformPoints(outline, offset);
		Path outlinePath = buildPath(commandTypes, outline);

		RectF tmpShapeBounds = new RectF();
		outlinePath.computeBounds(tmpShapeBounds, true);
		// Pads by half of the 2.5 stroke width; all shapes below share these outline-derived
		// bounds.
		IntRect shapeBounds = makeBounds(tmpShapeBounds.left, tmpShapeBounds.top, tmpShapeBounds.right, tmpShapeBounds.bottom, 2.5f / 2f);
		// The outline path is added twice: in the annotation color with mode 1, and in dark gray
		// with mode 2.
		shapes.addElement(new PathShape(shapeBounds, color.toArgb(), 2.5f, outlinePath, 1, outline.length, null, null, null));
		shapes.addElement(new PathShape(shapeBounds, Color.DKGRAY, 2.5f, outlinePath, 2, outline.length, null, null, null));

		// line 1
		PointF[] line1 = toPoints(line1Points);
		transformPoints(line1, offset);
		Path line1Path = buildPath(bodyCommandTypes, line1);
		shapes.addElement(new PathShape(shapeBounds, Color.DKGRAY, 2.5f, line1Path, 1, line1.length, null, null, null));

		// line 2
		PointF[] line2 = toPoints(line2Points);
		transformPoints(line2, offset);
		Path line2Path = buildPath(bodyCommandTypes, line2);
		shapes.addElement(new PathShape(shapeBounds, Color.DKGRAY, 2.5f, line2Path, 1, line2.length, null, null, null));

		// line 3
		PointF[] line3 = toPoints(line3Points);
		transformPoints(line3, offset);
		Path line3Path = buildPath(bodyCommandTypes, line3);
		shapes.addElement(new PathShape(shapeBounds, Color.DKGRAY, 2.5f, line3Path, 1, line3.length, null, null, null));

		// Opacity is a percentage, so 50 sets each shape to 0.5; at 100 the loop is skipped.
		if (opacity != 100) {
			int size = shapes.size();
			for (int j = 0; j < size; ++j) {
				((PathShape) shapes.elementAt(j)).setOpacity(opacity / 100.0);
			}
		}

		// A placeholder covering the shape bounds is appended after the visible shapes.
		RectAnnotation.addPlaceholder(shapes, shapeBounds);

		return shapes;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	protected PointF[] toPoints(float[] fpts) {
		// Reads consecutive pairs; because len rounds down, an odd trailing value is ignored.
		int len = fpts.length / 2; // num points
		PointF[] pts = new PointF[len];

		for (int i = 0, j = 0; i < len; ++i) {
			pts[i] = new PointF(fpts[j++], fpts[j++]);
		}

		return pts;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// MARK: Overrides for MarkupAnnotation handling of note boundaries
	// //////////////////////////////////////////////////////////////////////////////////

	@Override
	protected IntRect getContentBounds(IntRect noteBounds) {
		// Converts the top-left corner from view to PDF space and returns a fixed 2000 by 1800 box
		// whose top edge sits 1800 below the converted point.
		PageView page = pageView.get();
		PagePoint location = page.viewToPdf(noteBounds.left, noteBounds.top, pageIndex);

		return new IntRect(location.x, location.y - 1800, 2000, 1800);
	}

	@Override
	protected IntRect getIconBounds(IntRect bounds) {
		final PageView page = pageView.get();
		// Takes the bottom-left corner (top + height) as the anchor, converts it to view space,
		// and places a fixed 83 by 75 icon box there.
		PagePoint location = page.pdfToView(bounds.left, bounds.top + bounds.height, pageIndex);
		int width = 83, height = 75;

		return new IntRect(location.x, location.y, width, height);
	}

	@Override
	public IntRect getBounds() {
		// Positions the note lazily from selectionBounds. While the page is not ready it returns
		// an empty rect and leaves the note unpositioned, so a later call tries again.
		if (!isPositioned()) {
			if (!pageView.get().isPageReady(pageIndex)) return new IntRect();
			setBounds(getIconBounds(selectionBounds));
		}
		return super.getBounds();
	}
}
