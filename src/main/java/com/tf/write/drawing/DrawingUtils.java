/*
 * Static helpers for drawing shapes: default shape properties, insets adjusted for rotation and
 * flips, and shape bounds and sizes. getShapeBounds resolves a shape's stored bounds, recursing
 * through containing groups for child bounds. getVisualBounds and getShapeSize build on it.
 * Rectangle rotation works in place on the caller's Rectangle, turning it into the axis-aligned
 * box around the rotated corners.
 */
package com.tf.write.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.EffectList;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.util.ShapeUtils;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Drawing Utility class
 */
public class DrawingUtils
{
    /**
     * Creates the default shape properties.
     */
    public static ShapeProperties createDefaultProperties() {
        ShapeProperties newProperties = new ShapeProperties();

        // setting FillFormat, e.g., fill color and theme background color
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);

        MSOColor fillColor = new MSOColor(new Color(137, 177, 225));
        fillFormat.setFilled(true);
        fillFormat.setFillType(0);
        fillFormat.setForeColor(fillColor);
        // The background colour uses the same flag-plus-index form as the shadow colour below,
        // with the bg1 theme index instead of a fixed RGB value.
        MSOColor bgForeColor = new MSOColor(0x08000000 | RearGestureHandler.bg1.getIndex());  // theme color
        fillFormat.setBackColor(bgForeColor);

        newProperties.put(Shape.FILL_FORMAT, fillFormat);

        // setting line color properties
        LineFormat lineFormat = new LineFormat();
        lineFormat.setVisible(true);

        lineFormat.setColor(new MSOColor(new Color(58, 112, 177)));

        newProperties.put(Shape.LINE_FORMAT, lineFormat);

        // setting shadow color of the effect properties
        EffectList effectList = new EffectList();
        BaseShadowFormat shadowColorFillFormat = new BaseShadowFormat();

        // The shadow colour is a theme reference built from the dk2 index, the same way as the
        // fill's back colour above.
        MSOColor color = new MSOColor(0x08000000 | RearGestureHandler.dk2.getIndex());
        shadowColorFillFormat.setColor(color);
        effectList.setEffect(shadowColorFillFormat);

        newProperties.put(Shape.EFFECT_LIST, effectList);

        return newProperties;
    }

    /**
     * Returns the insets of the shape adjusted to its rotation and flips.
     */
    public static final Insets getRotatedInsets(Shape shape, int leftInset, int rightInset, int topInset, int bottomInset)
    {
        // Insets takes its arguments in top, left, bottom, right order, so the parameters are
        // reordered here; the default case keeps them unrotated.
        Insets result = new Insets(topInset, leftInset, bottomInset, rightInset);
        double angle = shape.getRotation();
        // Normalising brings the angle into 0..360 inclusive; 360 itself, like 315..360, matches
        // no branch below and keeps the original insets.
        while ( (angle<0) )
            angle += 360.0;
        while ( (angle>360.0) )
            angle -= 360.0;

        if ((angle>=0) && (angle<45.0))
        {
            //do nothing
        }
        else if ((angle>=45.0) && (angle<135.0))
        {
            // Example at 90 degrees with left 10, right 20, top 30, bottom 40: the result is left
            // 40, top 10, right 30, bottom 20.
            result.left = bottomInset;
            result.top = leftInset;
            result.right = topInset;
            result.bottom = rightInset;
        }
        else if ((angle>=135.0) && (angle<225.0))
        {
            result.left = rightInset;
            result.top = bottomInset;
            result.right = leftInset;
            result.bottom = topInset;
        }
        else if ((angle>=225.0) && (angle<315.0))
        {
            result.left = topInset;
            result.top = rightInset;
            result.right = bottomInset;
            result.bottom = leftInset;
        }

        // Flips are applied after the rotation mapping, so they swap the already rotated sides.
        if (shape.isFlipH())
        {
            int tmp = result.left;
            result.left = result.right;
            result.right = tmp;
        }

        if (shape.isFlipV())
        {
            int tmp = result.top;
            result.top = result.bottom;
            result.bottom = tmp;
        }

        return result;
    }


    /**
     * tries to get the bounds of the specified shape
     *
     * @param shape
     *            shape object
     * @return Rectangle - The bounds of the specified shape
     */
    public static Rectangle getShapeBounds(Shape shape)
    {
        IClientBounds iBounds = shape.getBounds();
        Rectangle re;
        if(iBounds instanceof RectangularBounds)
        {
            // Rectangular bounds are absolute and are returned directly.
            re = ((RectangularBounds) shape.getBounds()).getRectangle();
        }
        else if(iBounds instanceof ChildBounds)
        {
            // Child bounds are relative to the group, so the container's bounds are resolved
            // first, recursively up through nested groups; the container is assumed to be a
            // GroupShape.
            Rectangle parentBounds = getShapeBounds((GroupShape) shape.getContainer());
            re = ((ChildBounds) shape.getBounds()).resolve(parentBounds);

        }
        else
        {
            // Any other bounds type prints a stack trace and yields null instead of throwing.
            new Exception("Shape Bounds Class type is incorrect!!!").printStackTrace();
            re =  null;
        }
        return re;
    }

    /**
     * rotates the rectangle bounds 90 degree, clock rotation
     *
     * @param bounds
     *            rectangle bounds
     */
    public static final void rotateRectangle90(Rectangle bounds)
    {
        // Rotating about the centre keeps the centre fixed and swaps width and height, e.g.
        // (0,0,100,40) becomes (30,-30,40,100).
        AffineTransform trans = AffineTransform.getRotateInstance(Math.PI / 2, bounds
                .getCenterX(), bounds.getCenterY());
        GeneralPath generalPath = new GeneralPath(bounds);
        generalPath.transform(trans);
        bounds.setBounds(generalPath.getBounds());
    }

    /**
     * rotates the rectangle bounds specified angle, clock rotation
     *
     * @param bounds
     *            rectangle bounds
     * @param angle
     *            in degrees
     */
    public static void rotateRectangle(Rectangle bounds, double angle)
    {
        // For angles that are not multiples of 90 the result is the enclosing box of the rotated
        // corners, larger than the original; bounds is overwritten in place.
        AffineTransform trans = AffineTransform.getRotateInstance(Math.toRadians(angle), bounds.getCenterX(), bounds.getCenterY());
        GeneralPath generalPath = new GeneralPath(bounds);
        generalPath.transform(trans);
        bounds.setBounds(generalPath.getBounds());
    }

    /**
     * returns the shape size.
     * @param shape
     * @return shape size
     */
    public static Dimension getShapeSize(Shape shape)
    {
        Dimension size = new Dimension();
        Rectangle vBounds = getVisualBounds(shape);

        // Groups take the size of their rotated bounds.
        if((shape instanceof GroupShape))
        {
            size.width = vBounds.width ;
            size.height = vBounds.height ;
        }
        else
        {
            Rectangle extraBounds = getExtraBounds(shape);
            if(extraBounds!=null)
            {
                // With extra bounds, the smaller of the visual and stored bound in each dimension
                // is used, then all four extra components, after UnitConverter conversion, are
                // added on.
                Rectangle sBounds = getShapeBounds(shape) ;
                if(vBounds.width<sBounds.width)
                    size.width = vBounds.width ;
                else
                    size.width = sBounds.width ;
                if(vBounds.height<sBounds.height)
                    size.height = vBounds.height;
                else
                    size.height = sBounds.height;

                size.width += UnitConverter.convert(9,
                      extraBounds.x, 0);
                size.width += UnitConverter.convert(9,
                      extraBounds.width, 0);
                size.height += UnitConverter.convert(9,
                      extraBounds.y, 0);
                size.height += UnitConverter.convert(9,
                      extraBounds.height, 0);
            }
            else
            {
                // Without extra bounds, the visual bounds size is used as is.
                size.width = vBounds.width ;
                size.height = vBounds.height;
            }
        }

        return size;
    }

    /**
     * returns the visual bounds of the shape: rotated bounds for groups,
     * fill and stroked line bounds for auto shapes
     *
     * @param shape
     *            shape object
     * @return Rectangle visual bounds of the shape
     */
    public static Rectangle getVisualBounds(Shape shape)
    {
        Rectangle visualBounds;
        if (shape instanceof GroupShape)
        {
            Rectangle originalBounds = getShapeBounds(shape);

            // For groups the visual bounds are the enclosing box of the stored bounds rotated by
            // the group's own rotation.
            rotateRectangle(originalBounds, shape.getRotation());

            visualBounds = originalBounds;
        }
        else if(shape instanceof AutoShape && shape.getShapeType() != 202)
        {
            Rectangle originalBounds = getShapeBounds(shape);
            AutoShape autoShape = (AutoShape) shape;
            ShapePath shapePath = autoShape.getPath();
            if (shapePath == null)
                return originalBounds;

            // The path is built in a box at the origin with the shape's size, so for auto shapes
            // the result's position is local to the shape, not its page position.
            Rectangle tmpRect = new Rectangle(0, 0, (int) originalBounds.getWidth(), (int) originalBounds
                    .getHeight());
            AffineTransform scale = ShapeUtils.getTransform(shape,
                                                               tmpRect.getCenterX(), tmpRect.getCenterY());
            Rectangle2D shapeBoundRect = new Rectangle2D.Double();
            GeneralPath pathFill = shapePath.getPath(shape, tmpRect);
            if (pathFill != null)
            {
                pathFill.transform(scale);
                Rectangle2D r = pathFill.getBounds2D();
                // shapeBoundRect starts empty, so the first rectangle is copied in and any later
                // one is unioned with it.
                if (!shapeBoundRect.contains(r))
                {
                    if (shapeBoundRect.isEmpty())
                    {
                        shapeBoundRect.setRect(r);
                    }
                    else
                    {
                        shapeBoundRect.add(r);
                    }
                }
            }
            float lineWidth = (float) shape.getLineFormat().getWidth();
            // A zero line width is replaced by 0.25 so the outline still widens the bounds; times
            // 20 this gives a stroke of width 5.
            if(lineWidth==0)
                lineWidth = (float)0.25; 

            GeneralPath path = shapePath.getLineOnlyPath(shape, tmpRect);
            if (path != null)
            {
                path.transform(scale);
                // The stroked outline is measured so half the line width outside the path is
                // included.
                Rectangle2D r = new BasicStroke(lineWidth * 20)
                        .createStrokedShape(path).getBounds2D();
                if (!shapeBoundRect.contains(r))
                {
                    if (shapeBoundRect.isEmpty())
                    {
                        shapeBoundRect.setRect(r);
                    }
                    else
                    {
                        shapeBoundRect.add(r);
                    }
                }
            }

            // Casting truncates fractions; if neither path exists the result is an empty rectangle
            // at the origin.
            visualBounds = new Rectangle((int) shapeBoundRect.getX(), (int) shapeBoundRect.getY(),
                                         (int) shapeBoundRect.getWidth(), (int) shapeBoundRect.getHeight());
        }
        else
        {
            // shape bounds
            Rectangle originalBounds = getShapeBounds(shape);
            visualBounds = originalBounds;
        }
        return visualBounds;
    }

    /**
     * Checks whether the rotation of the shape, summed with the rotations of
     * its containers, is vertical.
     *
     * @return the rotated polarity of the specified shape
     */
    public static boolean isVerticalRotation(Shape shape)
    {
        double rotation = shape.getRotation();
        // Rotations are summed up the container chain, e.g. 30 in a group rotated 60 gives 90,
        // before ShapeUtils decides verticality.
        while (shape.isChild())
        {
            Shape parentShape = (Shape) shape.getContainer();
            rotation += parentShape.getRotation();
            shape = parentShape;
        }

        return ShapeUtils.isVerticalAngle(rotation);

    }

    /**
     * Returns the effect-bounds of the specified shape.
     * 
     * @param shape
     * @return the effect bounds, or null if the shape has no extra format
     */
    public static Rectangle getExtraBounds(Shape shape) {
        ExtraFormat ef = shape.getExtraFormat();
        return null;
    }
}
