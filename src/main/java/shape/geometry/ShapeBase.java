package shape.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import drawing.path.CustomPath;
import tfm.path.ShapeUtil;

/**
 * The parts that some preset shapes draw over their fill (the eyes of a smiley, the sides of a
 * bevel), filled with the shape's fill colour darkened, and the places of their adjust handles.
 */
public abstract class ShapeBase {

	/** The extra paths, for the shape drawn at scaleX by scaleY. */
	protected abstract GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY);

	/** The places of the shape's adjust handles, in its coordinate space. */
	protected abstract Point2D[] createHandles(AutoShape shape);

	/** The overlay of the shape type, or null when the type has none. */
	public static ShapeBase forShapeType(int shapeType) {
		switch (shapeType) {
		case 84:
			return new FourPathShape();
		case 96:
			return new FaceShape();
		default:
			return null;
		}
	}

	/** Fills the extra paths over the shape drawn at width by height. */
	public void drawOverlay(Canvas canvas, Shape shape, float width, float height) {
		if (!(shape instanceof AutoShape)) {
			return;
		}
		Color c = shape.getFillFormat().getColor().toColor(shape);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(new Color(Math.round(c.getRed() * 0.8f), Math.round(c.getGreen() * 0.8f),
				Math.round(c.getBlue() * 0.8f), c.getAlpha()).getRGB());
		for (GeneralPath path : createPaths(shape, width, height)) {
			canvas.drawPath(ShapeUtil.toAndroidPath(path), paint);
		}
	}

	/** The preset path built for the shape and mapped onto 0, 0, scaleX, scaleY. */
	protected GeneralPath createPath(CustomPath path, Shape shape, float scaleX, float scaleY) {
		Rectangle bounds = new Rectangle(0, 0, (int) scaleX, (int) scaleY);
		GeneralPath gp = path.buildFullPath((AutoShape) shape, bounds);
		return shape.getCoordinateSpace().transform(gp, bounds);
	}

	/** A handle at the first adjust value across, at the fraction down the shape. */
	protected Point2D createHandle(AutoShape shape, float fraction) {
		return new Point2D.Float(shape.getAdjustValue(0), fraction * shape.getCoordinateSpace().getHeight());
	}

	/** A handle at the fraction across the shape, at the first adjust value down. */
	protected Point2D createSecondaryHandle(AutoShape shape, float fraction) {
		return new Point2D.Float(fraction * shape.getCoordinateSpace().getWidth(), shape.getAdjustValue(0));
	}
}
