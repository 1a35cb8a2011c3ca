/*
 * Mutable holder for a named shape's origin, length, line and end style codes, offset, scale,
 * border triples and visibility. setAll updates several of these in one call.
 */
package tfm.props;

import app.model.ShortTriple;

public class ShapeProperties {

    private String name = null;

    private short originX = 0;
    private short originY = 0;
    private short length;

    /**
     * Defaults apply until a setter runs: both style codes 2, scale 1, no borders and hidden.
     */
    private byte lineStyle = 2;
    private byte endStyle = 2;

    private short offset = 0;

    private float scale = 1F;

    private ShortTriple[] borders = null;

    private boolean visible = false;

    /**
     * Origin and length all start at 0.
     */
    public ShapeProperties(String name) {
        this (name, (short)0, (short)0, (short)0);
    }

    public ShapeProperties(String name, short originX, short originY,
            short length) {
        this.name = name;

        this.originX = originX;
        this.originY = originY;

        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginX(short originX) {
        this.originX = originX;
    }

    /**
     * Leaves name, length, scale and borders unchanged, and routes each value through its own
     * setter.
     */
    public void setAll(short originX, short originY, byte lineStyle, byte endStyle,
            short offset, boolean visible) {
        setOriginX(originX);
        setOriginY(originY);

        setLineStyle(lineStyle);
        setEndStyle(endStyle);

        setOffset(offset);

        setVisible(visible);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Stores the caller's array reference, so later element changes are seen through getBorders.
     */
    public void setBorders(ShortTriple[] borders) {
        this.borders = borders;
    }

    public short getOriginX() {
        return originX;
    }

    public void setEndStyle(byte endStyle) {
        this.endStyle = endStyle;
    }

    public void setOriginY(short originY) {
        this.originY = originY;
    }

    /** The font index, kept in originY. */
    public short getFontIndex() {
        return originY;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public byte getLineStyle() {
        return lineStyle;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public byte getEndStyle() {
        return endStyle;
    }

    public float getScale() {
        return scale;
    }

    public ShortTriple[] getBorders() {
        return borders;
    }
}
