/*
 * Turns a drawing shape's fill format into an Android Shader, or for some gradient kinds paints
 * the gradient straight onto the Canvas. createFillShader dispatches on the fill type. Picture
 * fills go through the bitmap helpers. Gradient fills gather sorted stop colors, build the shape
 * transform and bounds, then pick a linear, radial, corner or per-edge gradient. Geometry is
 * worked out with java.awt.geom types and converted to android.graphics paths through ShapeUtil,
 * and transformPoint maps points back through the inverse shape transform when the gradient should
 * not rotate with the shape.
 */
package shape.geometry;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.GradientStop;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.util.Line;
import com.tf.drawing.util.TransformUtil;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import tfm.gradient.GradientFill;
import tfm.path.ShapeUtil;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds only static helpers and no fields, so no state is kept between calls.
 */
class GradientShaders {

	/**
	 * Returns the x coordinate of the foot of the perpendicular dropped from (pointX, pointY) onto
	 * the infinite line through the two line points; projectY gives the matching y. For the line
	 * (0,0)-(100,0) and the point (50,50) the pair yields (50,0). The denominator is the squared
	 * distance between the line points, so they must differ.
	 */
	private static double projectX(double pointX, double pointY, double lineX0, double lineY0, double lineX1, double lineY1) {
		return ((lineX1 - lineX0)*(lineY1-lineY0)*pointY + (lineX0 * lineY1 - lineY0 * lineX1)*(lineY1 - lineY0) + Math.pow(lineX1 - lineX0, 2)*pointX) / 
			(Math.pow(lineY1 - lineY0, 2) + Math.pow(lineX1 - lineX0, 2));
	}

	private static double projectY(double pointX, double pointY, double lineX0, double lineY0, double lineX1, double lineY1) {
		return ((lineX1 - lineX0)*(lineY1-lineY0)*pointX - (lineX0 * lineY1 - lineY0 * lineX1)*(lineX1 - lineX0) + Math.pow(lineY1 - lineY0, 2)*pointY) / 
			(Math.pow(lineX1 - lineX0, 2) + Math.pow(lineY1 - lineY0, 2));
	}

	/**
	 * Builds a repeating LinearGradient across rect for an angle in degrees. With useShapeScale,
	 * the eight multiples of 45 get endpoints fitted to the rectangle's own proportions; any other
	 * angle clears useShapeScale and takes the generic rotation path below. flip swaps start and
	 * end at the end, so one endpoint pair serves two opposite angles.
	 */
	public static final Shader createLinearShader(double angle, int[] color, float[] pos, Rectangle rect, boolean useShapeScale, 
			boolean rotateWithShape, AffineTransform shapeTransform) {

		float x = (float)rect.getX();
		float y = (float)rect.getY();
		float w = (float)rect.getWidth();
		float h = (float)rect.getHeight();
		float startX = 0, startY = 0, endX = 0, endY = 0;

		float halfW = w / 2;
		float halfH = h / 2;
		float centerX = x + w / 2;
		float centerY = y + h / 2;

		boolean flip = false;
		Point2D.Float start = null;
		Point2D.Float end = null;

		if (useShapeScale) {
			// For a 100x50 rect at angle 0, case 0 gives start (100,25) and end (0,25); the flip
			// makes the gradient run left to right, while 180 keeps right to left.
			flip = angle == 0 || angle == 45 || angle == 90 || angle == 315;
			switch ((int) angle) {
			case 0:
			case 180:
				startX = centerX + halfW;
				startY = centerY;
				endX = centerX + (-halfW);
				endY = centerY;
				break;
			case 45:
			case 225: {
				double rotation;
				float pivotX;
				float pivotY;
				// Both branches reflect the bottom-right corner across the diagonal from
				// bottom-left to top-right: rotating by twice the diagonal's angle about one end
				// of that diagonal mirrors the point. For a 100x100 square at the origin,
				// (100,100) rotated by -90 degrees about (0,100) lands on (0,0), so the gradient
				// runs along the other diagonal.
				if (halfW >= halfH) {
					rotation = -Math.atan(halfH / halfW);
					pivotY = centerY + halfH;
					pivotX = centerX - halfW;
				} else {
					rotation = Math.atan(halfW / halfH);
					pivotY = centerY - halfH;
					pivotX = centerX + halfW;
				}
				startX = centerX + halfW;
				startY = centerY + halfH;
				Point2D point = AffineTransform.getRotateInstance(rotation * 2, pivotX, pivotY)
						.transform(new Point2D.Float(startX, startY), null);
				endX = (float)point.getX();
				endY = (float)point.getY();
				break;
			}
			case 90:
			case 270:
				startX = centerX;
				startY = centerY + halfH;
				endX = centerX;
				endY = centerY + (-halfH);
				break;
			case 135:
			case 315: {
				float negHalfH = -halfH;
				double rotation;
				float pivotX;
				float pivotY;
				// Same mirroring as the 45 case, but the top-right corner is reflected across the
				// top-left to bottom-right diagonal; for a 100x100 square, (100,0) rotated 90
				// degrees about (0,0) gives an end of (0,100).
				if (halfW >= halfH) {
					rotation = Math.atan(halfH / halfW);
					pivotY = centerY + negHalfH;
					pivotX = centerX - halfW;
				} else {
					rotation = -Math.atan2(halfW, halfH);
					pivotY = centerY - negHalfH;
					pivotX = centerX + halfW;
				}
				startX = centerX + halfW;
				startY = centerY + negHalfH;
				Point2D point = AffineTransform.getRotateInstance(rotation * 2, pivotX, pivotY)
						.transform(new Point2D.Float(startX, startY), null);
				endX = (float)point.getX();
				endY = (float)point.getY();
				break;
			}
			default:
				useShapeScale = false;
				break;
			}
		}

		// Generic path: a corner is rotated about the center by twice the angle, reduced into a
		// 0..90 span, to get the start, and the end is a fixed corner. For a 100x100 square at
		// angle 0 the start stays at bottom-left (0,100) and the end is (100,100); at 90 the
		// corner turns 180 degrees to (100,0).
		if (!useShapeScale) {
			double rotation;
			float cornerX;
			float cornerY;
			if ((angle >= 0 && angle <= 90) || (angle >= 180 && angle <= 270)) {
				if (angle >= 180 && angle <= 270) {
					flip = true;
					rotation = Math.toRadians((angle - 180) * 2);
				} else {
					rotation = Math.toRadians(2 * angle);
				}
				cornerY = centerY + halfH;
				cornerX = centerX - halfW;
				endY = centerY + halfH;
				endX = centerX + halfW;
			} else {
				// Angles in the second and fourth quarter use the top-left corner and a
				// bottom-left end; the later quarter of each pair is flipped.
				if (angle > 270 && angle < 360) {
					flip = true;
					rotation = Math.toRadians((angle - 270) * 2);
				} else {
					rotation = Math.toRadians((angle - 90) * 2);
				}
				cornerY = centerY - halfH;
				cornerX = centerX - halfW;
				endY = centerY + halfH;
				endX = centerX - halfW;
			}
			// Rotate the corner about the center to get the start point
			Point2D point = AffineTransform.getRotateInstance(rotation, centerX, centerY)
					.transform(new Point2D.Float(cornerX, cornerY), null);
			startX = (float)point.getX();
			startY = (float)point.getY();
		}

		if (flip) {
			start = new Point2D.Float(endX, endY);
			end = new Point2D.Float(startX, startY);
		} else {
			start = new Point2D.Float(startX, startY);
			end = new Point2D.Float(endX, endY);
		}

		// Endpoints are mapped through the inverse shape transform only when rotateWithShape is
		// false; otherwise they stay in rect's coordinates.
		Point2D startPt = transformPoint(start, shapeTransform,
				rotateWithShape);

		Point2D endPt = transformPoint(end, shapeTransform,
				rotateWithShape);

		// REPEAT tiling makes points beyond the gradient line cycle back through the colors
		// instead of holding the last one.
		return new LinearGradient((float)startPt.getX(), (float)startPt.getY(), (float)endPt.getX(), (float)endPt.getY(), color, pos, Shader.TileMode.REPEAT);
	}

	/**
	 * Returns the shader for the shape's fill, or null when the fill type has none. Some gradient
	 * kinds paint directly on g and still return null, so a null result does not mean nothing was
	 * drawn. w and h size the shape's box; path and ppath carry the outline in java.awt and
	 * android form, and the non-group rect and shape gradient kinds read path without a null
	 * check.
	 */
	static Shader createFillShader(Canvas g, Shape sh, FillFormat ff, float w, float h, CancelCheck cancel, GeneralPath path, android.graphics.Path ppath) {

		DrawingContainer container;
		Shader fill = null;
		switch (ff.getFillType()) {
		case 0:
		case 8:
			break;

		case 1:
			// The picture bitmap is requested with the fill's fore and back colors, and the result
			// is tiled.
			fill = createFillBitmapShader(sh, ff.getPictureId(), ff, cancel);
			break;

		case 2:
			fill = createBitmapShader(sh, ff.getPictureId(), cancel);
			break;

		case 3:
			// Unlike type 2, the picture is stretched to w by h instead of tiled at its own size.
			fill = createScaledBitmapShader(sh, ff.getPictureId(), w, h, cancel);
			break;

		case 10:
			// Opacity in 0..1 becomes an alpha 0..255 by truncation, e.g. 0.5 gives 127. These two
			// colors are used only when the gradient has no stop array.
			Color startColor = ff.getForeColor().toColorWithAlpha(sh, (int) (ff.getForeOpacity()*255.0));
			Color endColor = ff.getBackColor().toColorWithAlpha(sh,(int)(ff.getBackOpacity()*255.0));
			GradientStop[] gradStops = null;
			float[] locations = null;

			int[] colors = null;
			GradientFill gradFill = ff.getGradientFill();

			if (gradFill != null) {
				gradStops = gradFill.getStopArray();
			}

			Color stopColors[];
			// Positions and colors are filled in parallel and then sorted together, so each color
			// stays paired with its position and the positions ascend.
			if (gradStops != null) {
				stopColors = new Color[gradStops.length];
				locations = new float[gradStops.length];
				for (int i=0; i<gradStops.length; i++) {
					stopColors[i] = gradStops[i].getColor().toColor(sh);
					locations[i] = (float)gradStops[i].getPosition();
				}
				sortStops(locations, stopColors);
				colors = new int[stopColors.length];
				for (int i=0; i<stopColors.length; i++) {
					colors[i] = stopColors[i].getRGB();
				}
			} else {
				locations = new float[] { 0f, 1f };
				colors = new int[] { startColor.getRGB(), endColor.getRGB() };
			}

			AffineTransform shapeTransform = TransformUtil.createTransform(sh, w / 2, h / 2);

			Rectangle rect = new Rectangle(0, 0,(int)w , (int)h);

			// Use the path bounds for these shape types
			switch (sh.getShapeType()) {
			// For these shape types the gradient covers the outline's own bounds when a path is
			// given, instead of the 0,0,w,h box.
			case 19:
			case 315:
			case 316:
			case 317:
			case 318:
			case 319:
			case 320:
				if (path != null) {
					rect = path.getBounds();
				}
				break;
			case 95:
			case 99:
				// Types 95 and 99 halve the box height and then fall through to default.
				rect.height = (int) (rect.getHeight() / 2.0);
			default:
				break;
			}
			
			// Without a GradientFill there is no angle or path type to use, so fill stays null.
			if (gradFill == null)
				break;

			// Group shapes drop the transform, so transformPoint leaves every point as is. For
			// other shapes that do not rotate with the shape, rect becomes the transformed
			// outline's bounds, and points computed in it are later mapped back by the inverse
			// transform.
			boolean groupShape = false;
			if (sh instanceof GroupShape) {
				groupShape = true;
				shapeTransform = null;
			} else if (!gradFill.isRotateWithShape() && path != null) {
				rect = shapeTransform.createTransformedShape(path).getBounds();
			}

			if (gradFill.getPathType() == -1) // Linear
				fill = createLinearShader(gradFill.getAngle(), colors, locations, rect,
						gradFill.isScaled(), gradFill.isRotateWithShape(), shapeTransform);
			else
				switch (gradFill.getPathType()) {
				case 0: // Rect
					// Group shapes get a radial shader from rect; other shapes are painted at once
					// by drawShapeGradient at the path origin with the w by h size, leaving fill
					// null.
					if (groupShape) {
						fill = GradientShaders.createRadialShader(gradFill.getFocusBounds(), colors, locations, rect,
								gradFill.isRotateWithShape(), shapeTransform);
					} else {
						drawShapeGradient(g, ppath, path, sh, colors, locations, new Rectangle(path.getBounds().x,
								path.getBounds().y, (int) w, (int) h), gradFill.isRotateWithShape(), shapeTransform);
					}
					break;
				case 1: // Circle
					fill = GradientShaders.createRadialShader(gradFill.getFocusBounds(), colors, locations, rect,
							gradFill.isRotateWithShape(), shapeTransform);
					break;
				case 2: // Shape
					// Corner gradients are drawn onto g directly, so fill stays null for this
					// kind.
					Rectangle bounds = groupShape ? rect : new Rectangle(path.getBounds().x, 
							path.getBounds().y, (int) w, (int) h);
					GradientShaders.drawCornerGradient(g, ppath, path, gradFill.getFocusBounds(), colors, locations, bounds,
							gradFill.isRotateWithShape(), shapeTransform);
					break;
				default:
					break;
				}
			break;
		case 9:
			// Fill type 9 reuses the fill of the container's parent shape, recursing with null
			// paths so that fill works from the w by h box; a missing container or parent gives
			// null.
			container = sh.getContainer();
			if (container == null) break;
			Shape parent = container.getParentShape();
			if (parent == null) break;
			fill = GradientShaders.createFillShader(g, parent, parent.getFillFormat(), w, h, cancel, null, null);
			break;
		default:
			break;
		}

		return fill;
	}

	/**
	 * Builds a repeating RadialGradient whose center depends on which focus-bound sides equal 1
	 * after truncation to int. The pairs are tested in order, so when all four are 1 the first
	 * branch wins. A corner center uses the full diagonal as radius so the gradient reaches the
	 * opposite corner.
	 */
	public static final Shader createRadialShader(RatioBounds bounds, int[] color, float[] pos, Rectangle rect, boolean rotateWithShape, 
			AffineTransform shapeTransform) {

		int x = (int)rect.getX();
		int y = (int)rect.getY();
		int w = (int)rect.getWidth();
		int h = (int)rect.getHeight();

		int left = (int)bounds.getLeft();
		int top = (int)bounds.getTop();
		int right = (int)bounds.getRight();
		int bottom = (int)bounds.getBottom();

		float radius = (float)Math.sqrt(w*w + h*h);
		
		Point2D.Float centerPoint = null;
		if (left == 1 && right == 1) {
			centerPoint = new Point2D.Float(x + w, y + h);
		} else if (right == 1 && top == 1) {
			centerPoint = new Point2D.Float(x, y + h);
		} else if (top == 1 && bottom == 1) {
			centerPoint = new Point2D.Float(x , y);
		} else if (left == 1 && bottom == 1) {
			centerPoint = new Point2D.Float(x + w, y);
		} else {
			centerPoint = new Point2D.Float(x + w/2f, y + h/2f);  
			// Integer division makes w/2 * w/2 evaluate as (w/2*w)/2, giving roughly half the
			// diagonal: w=100, h=50 gives 2500 + 625 and a radius of about 55.9.
			radius = (float)Math.sqrt((w/2 * w/2) + (h/2 * h/2));
		}

		// As in the linear shader, the center is mapped back only when the gradient does not
		// rotate with the shape.
		Point2D point = transformPoint(centerPoint, shapeTransform,
				rotateWithShape);

		return new RadialGradient((float)point.getX(), (float)point.getY(), 
                radius, color, pos, Shader.TileMode.REPEAT);
	}

	/**
	 * Stretches the cached picture to w by h through the shader's local matrix; CLAMP repeats the
	 * border pixels outside the bitmap. A 200x100 bitmap with w=100, h=100 gets scale 0.5 by 1. A
	 * non-positive w or h, as the texture path passes, keeps the bitmap at its own size.
	 */
	private static Shader createScaledBitmapShader(Shape sh, int id, float w, float h, CancelCheck cancel) {
		Shader shader = null;
		Bitmap bmp = DrawingImageManager.getCachedShapeBitmap(id, sh, cancel);

		if(bmp != null) {
			shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			if (w > 0 && h > 0){
				int bmpwidth = bmp.getWidth();
				int bmpheight = bmp.getHeight();
				if(bmpwidth > 0 && bmpheight > 0){
					Matrix matrix = new Matrix();
					float scalex = w / bmpwidth;
					float scaley = h / bmpheight;
					matrix.setScale(scalex, scaley);
					shader.setLocalMatrix(matrix); 
				}			
			}
		}

		return shader;
	}

	/**
	 * Tiles the cached picture at its own size in both directions; returns null when no bitmap
	 * comes back.
	 */
	private static Shader createBitmapShader(Shape sh, int id, CancelCheck cancel) {
		Shader shader = null;
		Bitmap bmp = DrawingImageManager.getCachedShapeBitmap(id, sh, cancel);

		if (bmp != null) {
			shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		return shader;
	}

	/**
	 * Collects fore and back colors for a colored picture bitmap. A LineFormat applies its single
	 * opacity to both colors, while a FillFormat has separate fore and back opacities. A missing
	 * color, or any other FormatProperties type, leaves that color null for the bitmap request.
	 */
	private static Shader createFillBitmapShader(Shape sh, int id, FormatProperties ff, CancelCheck cancel) {
		Shader shader;
		Color foreColor = null, backColor = null;
		if (ff instanceof LineFormat) {
			LineFormat lf = (LineFormat) ff;
			if (lf.getForeColor() != null) { 
				Color c = lf.getForeColor().toColor(sh);
				foreColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)(lf.getOpacity() * 255.0));
			}

			if (lf.getBackColor() != null) {
				Color c = lf.getBackColor().toColor(sh);
				backColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)(lf.getOpacity() * 255.0));
			}
		} else if (ff instanceof FillFormat) {
			FillFormat fillf = (FillFormat) ff;
			if (fillf.getForeColor() != null) { 
				foreColor = fillf.getForeColor().toColorWithAlpha(sh, (int)(fillf.getForeOpacity() * 255.0));
			}

			if (fillf.getBackColor() != null) {
				backColor = fillf.getBackColor().toColorWithAlpha(sh, (int)(fillf.getBackOpacity() * 255.0));
			}
		}

		shader = createColorBitmapShader(sh, id, foreColor, backColor, cancel);

		return shader;
	}

	/**
	 * Unlike the other picture helpers this calls getShapeBitmap rather than the cached lookup,
	 * passing the two colors, and tiles the result.
	 */
	private static Shader createColorBitmapShader(Shape sh, int id, Color foreColor, Color backColor, CancelCheck cancel) {
		Shader shader = null;

		Bitmap bmp = null;

		bmp = DrawingImageManager.getShapeBitmap(id, sh, foreColor, backColor, cancel);

		if (bmp != null) {
			shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		return shader;
	}
	
	/**
	 * Line-format counterpart of the picture branches in createFillShader; the listed types yield
	 * no shader. The picture case passes -1 for both sizes, which skips scaling.
	 */
	static Shader createTextureShader(Shape sh, LineFormat lf, CancelCheck cancel) {
		Shader shader = null;
		switch (lf.getFillType()) {
		case 0:
		case 8:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
			break;

		case 1:
			shader = createFillBitmapShader(sh, lf.getPictureId(), lf, cancel);
			break;

		case 2: // TEXTURE
			shader = createBitmapShader(sh, lf.getPictureId(), cancel);
			break;

		case 3: // PICTURE
			shader = createScaledBitmapShader(sh, lf.getPictureId(), -1, -1, cancel);
			break;

		default:
			break;
		}

		return shader;
	}

	/**
	 * Returns srcPoint itself when defaultMtd is true or no transform is given; otherwise it
	 * returns a new point mapped through the inverse transform. A transform that cannot be
	 * inverted is reported and the original point is returned, so drawing continues untransformed.
	 */
	private static Point2D transformPoint(Point2D srcPoint, AffineTransform shapeTransform,
			boolean defaultMtd) {

		Point2D ret = srcPoint;

		if (!defaultMtd && shapeTransform != null) {
			try {
				ret = shapeTransform.inverseTransform(ret,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	/**
	 * Draws a corner gradient split into two areas along the shape's diagonal.
	 */
	public static final void drawCornerGradient(Canvas canvas, android.graphics.Path pGeneralPath,
			GeneralPath generalPath,
			RatioBounds bounds,
			int[] colors,
			float[] mtdPositions,
			Rectangle shapeBounds, 
			boolean shapeTransformMaybeDiff,
			AffineTransform shapeTransform
			) {

		// Scaling frame
		Rectangle scalingFrame = (generalPath != null)? generalPath.getBounds() : shapeBounds;
		// Each half of the split frame is intersected with this Area so the halves paint only
		// inside the outline; with no awt path the bounds rectangle is used.
		Area generalPathArea = new Area((generalPath != null) ? generalPath : (java.awt.Shape) shapeBounds);

		float x = (float) shapeBounds.getX();
		float y = (float) shapeBounds.getY();
		float w = (float) shapeBounds.getWidth();
		float h = (float) shapeBounds.getHeight();
		float endX = 0, startX = 0, endY = 0, startY = 0;
		double startAngle = 0;

		// Focus sides truncated to int; the same pair tests as in createRadialShader choose a
		// corner, its start angle and the two edge gradients.
		int adj1 = (int) (bounds.getLeft());
		int adj2 = (int) (bounds.getTop());
		int adj3 = (int) (bounds.getRight());
		int adj4 = (int) (bounds.getBottom());

		if (adj1 == 1 && adj3 == 1) {
			startAngle = 225;
			startX = y + h;
			startY = y + h;
			endX = x;
			endY = x + w;

		} else if (adj3 == 1 && adj2 == 1) {
			startAngle = 315;
			startX = y + h;
			startY = y + h;
			endX = x + w;
			endY = x;

		} else if (adj2 == 1 && adj4 == 1) {
			startAngle = 45;
			startX = y + h;
			startY = y;
			endX = x;
			endY = x;
		} else if (adj1 == 1 && adj4 == 1) {
			startAngle = 135;
			startX = y + h;
			startY = y;
			endX = x + w;
			endY = x + w;
		} else {
			// No corner matched: fall back to per-edge wedges over the bounds rectangle, with the
			// edges mapped through the transform as well.
			fillPathTriangles(canvas, shapeBounds, pGeneralPath, colors, mtdPositions, shapeBounds, shapeTransform, shapeTransformMaybeDiff, true);
			return;
		}

		// x comes from the end variables and y from the start ones: for the first corner case this
		// runs from (x+w, y+h) to (x, y+h).
		Point2D.Float tempStart = new Point2D.Float(endY, startY);
		Point2D.Float tempEnd = new Point2D.Float(endX, startX);

		// Gets line that connects gradient start/end points
		Point2D tempStartT = transformPoint(tempStart, shapeTransform,
				shapeTransformMaybeDiff);
		Point2D tempEndT = transformPoint(tempEnd, shapeTransform,
				shapeTransformMaybeDiff);

		LinearGradient linearShader;
		// If the LinearGradient constructor fails, for example on mismatched color and position
		// counts, the call ends with nothing drawn.
		try {
			linearShader = new LinearGradient((float) tempStartT.getX(), (float) tempStartT
					.getY(), (float) tempEndT.getX(), (float) tempEndT.getY(),
					colors, mtdPositions, Shader.TileMode.REPEAT);
			// Second pair of points for the other gradient; for the first corner case it runs from
			// (x, y+h) up to (x, y).
			if (adj1 == 1 && adj3 == 1) {
				startX = y;
				startY = y + h;
				endX = x;
				endY = x;
			} else if (adj3 == 1 && adj2 == 1) {
				startX = y;
				startY = y + h;
				endX = x;
				endY = x;

			} else if (adj2 == 1 && adj4 == 1) {
				startX = y;
				startY = y;
				endX = x + w;
				endY = x;
			} else if (adj1 == 1 && adj4 == 1) {
				startX = y;
				startY = y;
				endX = x;
				endY = x + w;
			}
		} catch (Throwable e2) {
			e2.printStackTrace();
			return;
		}

		tempStart = new Point2D.Float(endY, startY);
		tempEnd = new Point2D.Float(endX, startX);

		tempStartT = transformPoint(tempStart, shapeTransform,
				shapeTransformMaybeDiff);
		tempEndT = transformPoint(tempEnd, shapeTransform,
				shapeTransformMaybeDiff);

		LinearGradient linearShader2;
		try {
			linearShader2 = new LinearGradient((float) tempStartT.getX(), (float) tempStartT
					.getY(), (float) tempEndT.getX(), (float) tempEndT.getY(),
					colors, mtdPositions, Shader.TileMode.REPEAT);
		} catch (Throwable e2) {
			return;
		}

		Point2D spt = null;
		Point2D ept = null;
		// Top-middle of the bounds, used only to decide on which side of the dividing diagonal the
		// first gradient belongs.
		Point2D.Float pt = new Point2D.Float((float) (shapeBounds.getX() + shapeBounds.getWidth() / 2.0),
				(float) shapeBounds.getY());

		// The dividing diagonal runs top-left to bottom-right for the first and third corner cases
		// and top-right to bottom-left for the other two.
		if ((adj1 == 1 && adj3 == 1) || (adj2 == 1 && adj4 == 1)) {
			spt = new Point2D.Float((float) shapeBounds.getX(),
					(float) shapeBounds.getY());
			ept = new Point2D.Float((float) (shapeBounds.getX() + shapeBounds
					.getWidth()), (float) (shapeBounds.getY() + shapeBounds.getHeight()));
		} else if ((adj3 == 1 && adj2 == 1) || (adj1 == 1 && adj4 == 1)) {
			spt = new Point2D.Float((float) (shapeBounds.getX() + shapeBounds
					.getWidth()), (float) shapeBounds.getY());
			ept = new Point2D.Float((float) shapeBounds.getX(), (float) (shapeBounds
					.getY() + shapeBounds.getHeight()));
		}

		boolean pointPositive = false;

		// When the shape transform applies, the test point goes forward into device space and is
		// compared against the untransformed diagonal. The diagonal ends are then mapped back by
		// the inverse, and a positive side swaps which half receives which gradient.
		if (!shapeTransformMaybeDiff && shapeTransform != null) {
			Point2D p = shapeTransform.transform(pt, null);
			Line l = new Line(spt, ept);
			pointPositive = (l.sideOf(p.getX(), p.getY()) > 0) ? true : false;

			spt = transformPoint(spt, shapeTransform,
					shapeTransformMaybeDiff);
			ept = transformPoint(ept, shapeTransform,
					shapeTransformMaybeDiff);
		}

		// The frame is cut in two along the diagonal; both halves become Areas so they can be
		// intersected with the outline below.
		java.awt.Shape[] splittedShapes = PathUtils.splitPathByLine(scalingFrame,new Line(spt, ept));
		splittedShapes[1] = new Area(splittedShapes[1]);

		splittedShapes[0] = new Area(splittedShapes[0]);

		java.awt.Shape pathFirstShape;

		java.awt.Shape pathSecondShape;

		if (!shapeTransformMaybeDiff && pointPositive) {
			pathFirstShape = splittedShapes[1];
			pathSecondShape = splittedShapes[0];
		} else {
			pathFirstShape = splittedShapes[0];
			pathSecondShape = splittedShapes[1];
		}


		((Area)pathFirstShape).intersect(generalPathArea);
		((Area)pathSecondShape).intersect(generalPathArea);
		

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		Path firstPath = ShapeUtil.toAndroidPathFromIterator(((Area)pathFirstShape).getPathIterator((AffineTransform) null));
		Path secondPath = ShapeUtil.toAndroidPathFromIterator(((Area)pathSecondShape).getPathIterator((AffineTransform) null));

		// Fill first area
		int count = canvas.save();
		// The whole outline is first painted with a shape-scaled linear gradient at the corner's
		// start angle, and then the two halves are painted over it.
		if (startAngle != -1) {
			
			Path path = ShapeUtil.toAndroidPathFromIterator(generalPathArea.getPathIterator((AffineTransform) null));
			paint.setShader(createLinearShader(startAngle, colors, mtdPositions,
					shapeBounds, true, shapeTransformMaybeDiff, shapeTransform));
			canvas.drawPath(path, paint);
		}

		// restoreToCount drops this clip so the second half is not limited by it.
		canvas.clipPath(firstPath, Region.Op.INTERSECT);
		paint.setShader(linearShader);
		canvas.drawPath(firstPath, paint);
		canvas.restoreToCount(count);	        		


		// Fill second area
		count = canvas.save();
		canvas.clipPath(secondPath, Region.Op.INTERSECT);
		paint.setShader(linearShader2);
		canvas.drawPath(secondPath, paint);
		canvas.restoreToCount(count);
	}

	/**
	 * Draw gradient fill for shape
	 */
	public static final void drawShapeGradient(Canvas canvas, android.graphics.Path pGeneralPath,
			GeneralPath generalPath,
			Shape shape, 
			int[] colors,
			float[] mtdPositions,
			Rectangle shapeBounds, 
			boolean shapeTransformMaybeDiff,
			AffineTransform shapeTransform
			) {

		// Chooses the gradient style from the shape type's handle count. Counts 0 and 1 use center
		// wedges over the bounds rectangle or over the outline. Counts 2 and 5 use the flattened
		// outline without an extra closing wedge, and 3 adds one. Count 4 uses a centered radial
		// fill, and other counts draw nothing.
		switch(ShapeTypeChecks.getHandleCount(shape.getShapeType())) {

		case 0:
			// The bounds Rectangle is itself a Shape, so its four sides become the wedge edges.
			fillPathTriangles(canvas, generalPath.getBounds(), pGeneralPath, 
					colors, mtdPositions, shapeBounds,
					shapeTransform,shapeTransformMaybeDiff, 
					false);
			break;
		case 1:
			fillPathTriangles(canvas,  generalPath, pGeneralPath, 
					colors, mtdPositions, shapeBounds,
					shapeTransform,shapeTransformMaybeDiff, false);
			break;

		case 2:
		case 5:
			drawPathGradient(canvas, pGeneralPath,
					generalPath, colors, mtdPositions, 
					false, shapeBounds, shapeTransformMaybeDiff);
			break;
		case 3:
			drawPathGradient(canvas, pGeneralPath,
					generalPath, colors, mtdPositions, 
					true, shapeBounds, shapeTransformMaybeDiff);
			
			break;
		case 4:
			drawRadialFill(canvas, shape, pGeneralPath, colors , mtdPositions, shapeBounds, null, false);
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the triangle between the bounds center and the given edge with a gradient
	 * running from the center towards the edge.
	 */
	static final void fillTriangleGradient(Canvas canvas, Path path, Point2D.Double edgeStart, Point2D.Double edgeEnd,
			int[] colors, float[] positions, Rectangle bounds, AffineTransform transform,
			boolean skipTransform, boolean transformEdge) {
		// Clip region for the wedge: the canvas's current clip bounds, or bounds when none are
		// reported.
		Rect clipBounds = canvas.getClipBounds();
		Area clipArea = clipBounds == null ? new Area(bounds)
				: new Area(new Rectangle2D.Float(clipBounds.left, clipBounds.top, clipBounds.width(),
				clipBounds.height()));
		double x = bounds.x;
		double y = bounds.y;
		double w = bounds.width;
		double h = bounds.height;
		Point2D center = new Point2D.Double(x + w / 2.0, y + h / 2.0);
		// Unless skipTransform is set, the center, and the edge points when transformEdge is set,
		// are mapped back through the inverse transform; with a null transform they stay as given.
		if (!skipTransform) {
			Point2D.Double transformedStart;
			Point2D.Double transformedEnd;
			if (transformEdge) {
				transformedStart = (Point2D.Double) transformPoint(edgeStart, transform, false);
				transformedEnd = (Point2D.Double) transformPoint(edgeEnd, transform, false);
			} else {
				transformedEnd = edgeEnd;
				transformedStart = edgeStart;
			}
			center = transformPoint(center, transform, false);
			edgeEnd = transformedEnd;
			edgeStart = transformedStart;
		}

		// Polygon stores integer points, so the corners are truncated; the same truncated values
		// feed the projection below so the gradient lines up with the wedge.
		Polygon triangle = new Polygon();
		triangle.addPoint((int) center.getX(), (int) center.getY());
		int centerX = (int) center.getX();
		int centerY = (int) center.getY();
		triangle.addPoint((int) edgeStart.getX(), (int) edgeStart.getY());
		triangle.addPoint((int) edgeEnd.getX(), (int) edgeEnd.getY());
		Area triangleArea = new Area(triangle);
		triangleArea.intersect(clipArea);

		// The gradient ends at the center's projection onto the edge
		int gradientEndX = (int) projectX((int) center.getX(), (int) center.getY(), (int) edgeStart.getX(), (int) edgeStart.getY(),
				(int) edgeEnd.getX(), (int) edgeEnd.getY());
		int gradientEndY = (int) projectY((int) center.getX(), (int) center.getY(), (int) edgeStart.getX(), (int) edgeStart.getY(),
				(int) edgeEnd.getX(), (int) edgeEnd.getY());
		LinearGradient gradient = new LinearGradient(centerX, centerY, gradientEndX, gradientEndY, colors, positions,
				Shader.TileMode.REPEAT);
		Path clipPath = ShapeUtil.toAndroidPathFromIterator(triangleArea.getPathIterator((AffineTransform) null));
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		int count = canvas.save();
		// The whole path is drawn but clipped to the wedge, so only that slice of the shape gets
		// this edge's gradient; restoreToCount then drops the clip.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		paint.setShader(gradient);
		canvas.drawPath(path, paint);
		canvas.restoreToCount(count);
	}

	/**
	 * Fills a gradient triangle for every segment of the flattened outline.
	 */
	public static final void drawPathGradient(Canvas canvas, Path path, java.awt.Shape outline, int[] colors,
			float[] positions, boolean closePath, Rectangle bounds, boolean skipTransform) {
		Point2D.Double firstPoint = new Point2D.Double(0.0, 0.0);
		Point2D.Double previousPoint = new Point2D.Double(0.0, 0.0);
		Point2D.Double currentPoint = new Point2D.Double(0.0, 0.0);
		double[] coords = new double[6];
		// Flattening with 0.5 flatness turns curves into line segments, so only move, line and
		// close segments reach the switch; each line or close becomes one wedge from the bounds
		// center.
		PathIterator iterator = outline.getPathIterator(null, 0.5);
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
			case 0:
				firstPoint.setLocation(coords[0], coords[1]);
				previousPoint.setLocation(coords[0], coords[1]);
				break;
			case 1:
				currentPoint.setLocation(coords[0], coords[1]);
				fillTriangleGradient(canvas, path, previousPoint, currentPoint, colors, positions, bounds, null,
						skipTransform, false);
				break;
			case 4:
				fillTriangleGradient(canvas, path, previousPoint, firstPoint, colors, positions, bounds, null,
						skipTransform, false);
				break;
			default:
				break;
			}
			// Updating previousPoint after the switch makes the next segment start where this one
			// ended.
			previousPoint.setLocation(coords[0], coords[1]);
			iterator.next();
		}
		// closePath adds a wedge from the last line end back to the first point.
		if (closePath) {
			fillTriangleGradient(canvas, path, currentPoint, firstPoint, colors, positions, bounds, null,
					skipTransform, false);
		}
	}

	/**
	 * Fills the path with a radial gradient centered in the bounds.
	 */
	public static final void drawRadialFill(Canvas canvas, Shape shape, Path path, int[] colors, float[] positions,
			Rectangle bounds, AffineTransform transform, boolean rotateWithShape) {
		float x = (float) bounds.getX();
		float y = (float) bounds.getY();
		float w = (float) bounds.getWidth();
		float h = (float) bounds.getHeight();
		float diagonal = (float) Math.sqrt(w * w + h * h);
		Point2D center = new Point2D.Float(x + w / 2f, y + h / 2f);
		// Radius is half the diagonal, so a gradient centered in the bounds reaches the corners;
		// 100x50 gives about 55.9.
		float radius = (float) Math.sqrt(w / 2f * w / 2f + h / 2f * h / 2f);
		RadialGradient gradient;
		// A constructor failure, such as fewer than two colors, skips drawing.
		try {
			gradient = new RadialGradient((float) center.getX(), (float) center.getY(), radius, colors, positions,
					Shader.TileMode.REPEAT);
		} catch (Throwable e) {
			return;
		}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(gradient);
		canvas.drawPath(path, paint);
	}

	/**
	 * Fills a gradient triangle for every line segment of the outline.
	 */
	static final void fillPathTriangles(Canvas canvas, java.awt.Shape outline, Path path, int[] colors,
			float[] positions, Rectangle bounds, AffineTransform transform, boolean skipTransform,
			boolean transformEdge) {
		Point2D.Double firstPoint = new Point2D.Double(0.0, 0.0);
		Point2D.Double previousPoint = new Point2D.Double(0.0, 0.0);
		Point2D.Double currentPoint = new Point2D.Double(0.0, 0.0);
		double[] coords = new double[6];
		// Unlike drawPathGradient the outline is not flattened. Quadratic and cubic segments draw
		// no wedge; their end point is copied into coords[0..1] so previousPoint still advances to
		// it.
		PathIterator iterator = outline.getPathIterator((AffineTransform) null);
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
			case 0:
				firstPoint.setLocation(coords[0], coords[1]);
				previousPoint.setLocation(coords[0], coords[1]);
				break;
			case 1:
				currentPoint.setLocation(coords[0], coords[1]);
				fillTriangleGradient(canvas, path, previousPoint, currentPoint, colors, positions, bounds, transform,
						skipTransform, transformEdge);
				break;
			case 4:
				fillTriangleGradient(canvas, path, previousPoint, firstPoint, colors, positions, bounds, transform,
						skipTransform, transformEdge);
				break;
			case 2:
				coords[0] = coords[2];
				coords[1] = coords[3];
				break;
			case 3:
				coords[0] = coords[4];
				coords[1] = coords[5];
				break;
			default:
				break;
			}
			previousPoint.setLocation(coords[0], coords[1]);
			iterator.next();
		}
	}

	/**
	 * Selection sort of positions in ascending order, swapping the color at the same index with
	 * each move so pairs stay together. For positions [0.5, 0.2, 0.9] the first pass swaps 0.5 and
	 * 0.2, giving [0.2, 0.5, 0.9]. stopcolors must be at least as long as stopfloats, and equal
	 * positions are never swapped.
	 */
	public static void sortStops(float[] stopfloats, Color[] stopcolors) {

		int endStops = stopfloats.length;

		for (int x = 0; x < endStops - 1; x++) {

			float min = stopfloats[x];
			int changeitem = 0;
			for (int y = x; y < endStops - 1; y++) {
				if (min > stopfloats[y + 1]) {
					min = stopfloats[y + 1];
					changeitem = y + 1;
				}
			}
			// min differs from the current slot only after a strictly smaller later value was
			// found, so changeitem points at that value here.
			if (stopfloats[x] != min) {
				float tempmin = stopfloats[x];
				stopfloats[x] = min;
				stopfloats[changeitem] = tempmin;

				Color tempcol = stopcolors[x];
				stopcolors[x] = stopcolors[changeitem];
				stopcolors[changeitem] = tempcol;
			}
		}

	}
}
