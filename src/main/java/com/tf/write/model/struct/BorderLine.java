/*
 * One border line, held as public fields with accessors, compared by value and copied with clone.
 * resolve picks which of two meeting borders wins by style and width, and setSide copies a
 * BorderSide's style into this line's style.
 */
package com.tf.write.model.struct;

import java.awt.Color;

/** One border: its line style, width in eighths of a point, space, shadow, frame and color. */
public class BorderLine implements Cloneable {
    public int style;
    public int width;
    public int space;
    public int spacing;
    public int type;
    public boolean special;
    public boolean shadow;
    public boolean frame;
    public Color color;
    /**
     * The BorderSide last passed to setSide; a clone shares this same instance.
     */
    private BorderSide side;

    public BorderLine() {
        // The default line has style 0, width and space 0, no shadow or frame, and a black color.
        this(0, 0, 0, false, false, Color.BLACK);
    }

    public BorderLine(int style, int width, int space, boolean shadow, boolean frame, Color color) {
        this.style = style;
        this.width = width;
        this.space = space;
        this.shadow = shadow;
        this.frame = frame;
        this.color = color;
    }

    /** The heavier of two borders that meet, the first one when they weigh the same. */
    public static BorderLine resolve(BorderLine a, BorderLine b) {
        // A missing or style-0 line loses to any b with a nonzero style; if b is also missing or
        // style 0, a is returned as is, which may be null.
        if (a == null || a.style == 0) {
            return b != null && b.style != 0 ? b : a;
        }
        if (b == null || b.style == 0) {
            return a;
        }
        // Both lines are drawn here, so the wider one wins and a tie keeps a: a width 4 against b
        // width 8 gives b, and both at 6 gives a.
        return b.width > a.width ? b : a;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getType() {
        // Returns style, not the type field; setType writes both, so they agree unless setStyle or
        // setSide changes style afterwards.
        return style;
    }

    public void setType(int type) {
        this.type = type;
        this.style = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isFrame() {
        return frame;
    }

    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public BorderSide getSide() {
        return side;
    }

    public void setSide(BorderSide side) {
        this.side = side;
        // A null side throws NullPointerException here, after the side field has already been
        // assigned.
        this.style = side.getStyle();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderLine)) {
            return false;
        }
        BorderLine b = (BorderLine) o;
        // spacing, type, special and side take no part in equality.
        return style == b.style && width == b.width && space == b.space && shadow == b.shadow && frame == b.frame
                && java.util.Objects.equals(color, b.color);
    }

    @Override
    public int hashCode() {
        // Uses only style and width, both of which equals compares, so equal lines hash alike.
        return style * 31 + width;
    }

    @Override
    public BorderLine clone() {
        try {
            // super.clone copies the fields one by one, so the copy shares its color and side
            // objects with the original.
            return (BorderLine) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return "{style=" + style + ", width=" + width + ", space=" + space + "}";
    }
}
