package com.tf.show.doc.table.style;

import java.util.EnumMap;

import app.table.TableLineContext;

import com.tf.drawing.RearGestureHandler;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import tfm.gradient.GradientFill;

/**
 * The format that a table style gives one part of a table: its fill, a colour of the slide's
 * scheme lightened by a tint and made transparent by an alpha, and its border lines.
 */
public class TableStyleContext {

    private RearGestureHandler fillColor;

    /** 1 keeps the colour; 0.2 is a fifth of it over white. */
    private double fillTint = 1;

    private int fillAlpha = 255;

    private GradientFill gradient;

    private final EnumMap<BorderType, TableLineContext> lines = new EnumMap<BorderType, TableLineContext>(BorderType.class);

    public void setFill(RearGestureHandler color, double tint, int alpha) {
        fillColor = color;
        fillTint = tint;
        fillAlpha = alpha;
    }

    public void setGradient(GradientFill gradient) {
        this.gradient = gradient;
    }

    public boolean isGradientFillStyle() {
        return gradient != null;
    }

    public GradientFill getGradientProperty(ShowTableShape shape) {
        return gradient;
    }

    /** The fill's colour on the table's slide; null when the part has no fill. */
    public java.awt.Color getBackgroundColor(ShowTableShape shape) {
        if (fillColor == null) {
            return null;
        }
        java.awt.Color base = schemeColor(shape, fillColor);
        if (base == null) {
            return null;
        }
        return new java.awt.Color(tint(base.getRed()), tint(base.getGreen()), tint(base.getBlue()), fillAlpha);
    }

    private int tint(int c) {
        return (int) Math.round(c * fillTint + 255 * (1 - fillTint));
    }

    /** A colour of the scheme through the slide's colour map. */
    static java.awt.Color schemeColor(ShowTableShape shape, RearGestureHandler color) {
        SlideBase slide = (SlideBase) shape.getContainer();
        RearGestureHandler mapped = slide.getColorMapper().map(color);
        return slide.getColorScheme().getSchemeColor(mapped).toColor(shape);
    }

    public void setLineContext(BorderType type, TableLineContext line) {
        lines.put(type, line);
    }

    /** The border line of the type; null when the part draws none there. */
    public TableLineContext getLineContext(BorderType type) {
        return lines.get(type);
    }

    public void clear() {
        lines.clear();
        fillColor = null;
        gradient = null;
    }
}
