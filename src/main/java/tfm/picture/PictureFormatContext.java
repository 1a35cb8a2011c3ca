package tfm.picture;

import com.tf.drawing.ExtraFormat;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.AutoShape;

/**
 * Holds a picture's extra and position formats on top of the inherited lookup, and copies them
 * onto a shape in applyFormats.
 */
public class PictureFormatContext extends com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureFormatContext {

    /**
     * Constructor
     */
    public PictureFormatContext() {
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureFormatContext#applyFormats(com.tf.drawing.AutoShape)
     */
    @Override
    public AutoShape applyFormats(AutoShape shape) {
        // The base call runs first, so a non-null format below replaces anything it set for the
        // same property.
        super.applyFormats(shape);

        // A null format leaves the shape's current value as it is.
        if (this.extraFormat != null) {
            shape.setExtraFormat(this.extraFormat);
        }
        if (this.positionFormat != null) {
            shape.setPositionFormat(this.positionFormat);
        }
        return shape;
    }

    /**
     * Sets ExtraFormat
     */
    public void setExtraFormat(ExtraFormat extraFormat) {
        this.extraFormat = extraFormat;
    }

    /**
     * Sets PositionFormat
     */
    public void setPositionFormat(PositionFormat positionFormat) {
        this.positionFormat = positionFormat;
    }

    /**
     * Gets the extra format.
     * 
     * @return ExtraFormat
     */
    public ExtraFormat getExtraFormat() {
        return this.extraFormat;
    }

    /**
     * Gets the position format.
     * 
     * @return PositionFormat
     */
    public PositionFormat getPositionFormat() {
        return this.positionFormat;
    }

    /**
     * Returns the bounds if they are rectangular, otherwise null.
     */
    @Override
    public RectangularBounds getBounds() {
        // Non-rectangular bounds and null bounds both give null.
        return (RectangularBounds) (this.bounds instanceof RectangularBounds ? this.bounds : null);
    }

    /**
     * The shape that the picture is read into, made at the first call with the formats and the
     * bounds held here.
     */
    public AutoShape getShape() {
        if (this.shape == null) {
            this.shape = applyFormats(new AutoShape());
        }
        return this.shape;
    }

    private ExtraFormat extraFormat = null;

    private PositionFormat positionFormat = null;

    private AutoShape shape = null;
}
