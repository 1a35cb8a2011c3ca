/*
 * Holds a shading: a style number and three colours, with accessors, a copy, value equality and a
 * readable form. The ShadeProperties getters map onto the same fields, with getBackground reading
 * the fill and not bgColor.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.ShadeConstants;

public class Shade implements ShadeConstants, ShadeProperties {
    private int style = 0;
    /**
     * The colours start as ColorValue.NONE, not null, but the setters and constructor accept null.
     */
    private ColorValue color = ColorValue.NONE;
    private ColorValue fill  = ColorValue.NONE;
    private ColorValue bgColor = ColorValue.NONE;

    public Shade(){

    }

    /**
     * Stores the given ColorValue references as they are; null is allowed and handled by equals
     * and toString.
     */
    public Shade( int style, ColorValue color, ColorValue fill, ColorValue bgColor){
        this.style = style;
        this.color = color;
        this.fill  = fill;
        this.bgColor = bgColor;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setColor(ColorValue destinationColor) {
        this.color = destinationColor;
    }

    public ColorValue getColor() {
        return color;
    }

    public void setFill(ColorValue fill) {
        this.fill = fill;
    }

    public ColorValue getFill() {
        return fill;
    }

    public void setBgColor(ColorValue bgColor) {
        this.bgColor = bgColor;
    }

    public ColorValue getBgColor() {
        return bgColor;
    }

    public Object clone(){
        return copy();
    }

    /**
     * The new Shade receives the same ColorValue references, so the copy shares its colour objects
     * with this one.
     */
    public Shade copy(){
        return new Shade(style, color, fill, bgColor);
    }

    /**
     * Compares the style, then color, bgColor and fill; for each colour two nulls match, a null
     * and a non-null differ, and otherwise ColorValue.equals decides.
     */
    public boolean equals( Object o ) {
        if ( this == o )
            return true;

        // Exact class equality, so a subclass instance never equals a plain Shade.
        if ( o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Shade shade = ( Shade ) o;
        if ( getStyle() != shade.getStyle() )
            return false;

        if ( getColor() == null ) {
            if ( shade.getColor() != null )
                return false;
        } else if ( !getColor().equals( shade.getColor() ) ) {
            return false;
        }

        if ( getBgColor() == null ) {
            if ( shade.getBgColor() != null )
                return false;
        } else if ( !getBgColor().equals( shade.getBgColor() ) ) {
            return false;
        }

        if ( getFill() == null ) {
            if ( shade.getFill() != null )
                return false;
        } else if ( !getFill().equals( shade.getFill() ) ) {
            return false;
        }

        return true;
    }

    public String toString() {
        // A null colour prints as the word null instead of throwing.
        String sColor   = getColor() != null ? getColor().toString() : "null";
        String sFill    = getFill() != null ? getFill().toString() : "null";
        String sBgColor = getBgColor() != null ? getBgColor().toString() : "null";

        return String.format( "[Shade : style=%d, color=%s, fill = %s, bgColor=%s]",
        		getStyle(),
        		sColor,
        		sFill,
        		sBgColor );
    }

    /** The pattern: 0 clear, 1 to 100 percent of the pattern colour, larger values hatchings. */
    public int getType() {
        return getStyle();
    }

    /** The pattern colour. */
    public ColorValue getForeground() {
        return getColor();
    }

    /** The fill behind the pattern. */
    public ColorValue getBackground() {
        // Returns the fill, so bgColor is not reported through the ShadeProperties getters.
        return getFill();
    }
}
