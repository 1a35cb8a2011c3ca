package com.tf.show.doc.table.style.template;

import java.util.EnumMap;

import app.table.TableLineContext;

import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.SchemeColor;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.table.style.BorderType;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

/**
 * A table style: the format of each part of a table. This one is the document's default style
 * (Medium Style 2, first accent); the built-in styles define their parts in their constructors.
 */
public class DefaultTableStyle {

    private final StyleSource styleSource;

    private final EnumMap<TableStyleElement, TableStyleContext> parts = new EnumMap<TableStyleElement, TableStyleContext>(TableStyleElement.class);

    /** The theme's background fill (1-3) under the table, or null. */
    private Integer backgroundFillRef;

    private MSOColor backgroundFillColor;

    public DefaultTableStyle(StyleSource styleSource) {
        this(styleSource, false);
        defineMediumStyle2(SchemeColor.accent1);
    }

    /** A style whose parts the subclass defines. */
    protected DefaultTableStyle(StyleSource styleSource, boolean empty) {
        this.styleSource = styleSource;
    }

    public StyleSource getStyleSource() {
        return styleSource;
    }

    /** The part's format; the whole table's is always there. */
    public TableStyleContext getTableStyleContext(TableStyleElement element) {
        TableStyleContext part = parts.get(element);
        if (part == null && element == TableStyleElement.Whole_Table) {
            part = new TableStyleContext();
            parts.put(element, part);
        }
        return part;
    }

    /** The part's format, made when it is not there yet. */
    protected TableStyleContext part(TableStyleElement element) {
        TableStyleContext part = parts.get(element);
        if (part == null) {
            part = new TableStyleContext();
            parts.put(element, part);
        }
        return part;
    }

    /** A solid line of a scheme colour, its width in points. */
    protected static TableLineContext line(RearGestureHandler color, double width) {
        TableLineContext line = new TableLineContext();
        line.setColor(color);
        line.setWidth(width);
        return line;
    }

    protected void setLines(TableStyleElement element, TableLineContext line, BorderType... types) {
        for (BorderType type : types) {
            part(element).setLineContext(type, line);
        }
    }

    protected void setBackgroundFill(int fillRef, RearGestureHandler color) {
        backgroundFillRef = Integer.valueOf(fillRef);
        backgroundFillColor = new MSOColor(0);
        backgroundFillColor.setType(8);
        backgroundFillColor.setValue(color.getIndex());
    }

    public Integer getBackgroundFillRef() {
        return backgroundFillRef;
    }

    public MSOColor getBackgroundFillColor() {
        return backgroundFillColor;
    }

    /**
     * Medium Style 2: a light tint of the colour over the table with white lines, bands a little
     * darker, the first and last row and column in the full colour.
     */
    protected void defineMediumStyle2(RearGestureHandler color) {
        part(TableStyleElement.Whole_Table).setFill(color, 0.2, 255);
        setLines(TableStyleElement.Whole_Table, line(SchemeColor.lt1, 1), BorderType.LeftBorder, BorderType.RightBorder,
                BorderType.TopBorder, BorderType.BottomBorder, BorderType.InsideHorizontalBorder,
                BorderType.InsideVerticalBorder);
        part(TableStyleElement.Band_1_Horizontal).setFill(color, 0.4, 255);
        part(TableStyleElement.Band_1_Vertical).setFill(color, 0.4, 255);
        part(TableStyleElement.First_Colume).setFill(color, 1, 255);
        part(TableStyleElement.Last_Colume).setFill(color, 1, 255);
        part(TableStyleElement.First_Row).setFill(color, 1, 255);
        setLines(TableStyleElement.First_Row, line(SchemeColor.lt1, 3), BorderType.BottomBorder);
        part(TableStyleElement.Last_Row).setFill(color, 1, 255);
        setLines(TableStyleElement.Last_Row, line(SchemeColor.lt1, 3), BorderType.TopBorder);
    }

    /**
     * Themed Style 1: lines of the colour around and between the cells, the first row filled with
     * it, bands in a light shade of it.
     */
    protected void defineThemedStyle1(RearGestureHandler color) {
        setLines(TableStyleElement.Whole_Table, line(color, 1), BorderType.LeftBorder, BorderType.RightBorder,
                BorderType.TopBorder, BorderType.BottomBorder, BorderType.InsideHorizontalBorder,
                BorderType.InsideVerticalBorder);
        part(TableStyleElement.Band_1_Horizontal).setFill(color, 1, 102);
        part(TableStyleElement.Band_1_Vertical).setFill(color, 1, 102);
        part(TableStyleElement.First_Row).setFill(color, 1, 255);
        setLines(TableStyleElement.First_Row, line(SchemeColor.lt1, 2), BorderType.BottomBorder);
        setLines(TableStyleElement.Last_Row, line(color, 4), BorderType.TopBorder);
        part(TableStyleElement.First_Colume);
        part(TableStyleElement.Last_Colume);
    }

    /**
     * Themed Style 2: the theme's strong fill in the colour under the table, light lines between
     * the cells and a lighter frame, bands lightened.
     */
    protected void defineThemedStyle2(RearGestureHandler color) {
        setBackgroundFill(3, color);
        part(TableStyleElement.Whole_Table).setFill(color, 1, 255);
        setLines(TableStyleElement.Whole_Table, line(color, 1), BorderType.LeftBorder, BorderType.RightBorder,
                BorderType.TopBorder, BorderType.BottomBorder);
        setLines(TableStyleElement.Whole_Table, line(SchemeColor.lt1, 1), BorderType.InsideHorizontalBorder,
                BorderType.InsideVerticalBorder);
        part(TableStyleElement.Band_1_Horizontal).setFill(SchemeColor.lt1, 1, 51);
        part(TableStyleElement.Band_1_Vertical).setFill(SchemeColor.lt1, 1, 51);
        setLines(TableStyleElement.First_Row, line(SchemeColor.lt1, 2), BorderType.BottomBorder);
        setLines(TableStyleElement.Last_Row, line(SchemeColor.lt1, 2), BorderType.TopBorder);
        setLines(TableStyleElement.First_Colume, line(SchemeColor.lt1, 2), BorderType.RightBorder);
        setLines(TableStyleElement.Last_Colume, line(SchemeColor.lt1, 2), BorderType.LeftBorder);
    }

    public void clear() {
        for (TableStyleContext part : parts.values()) {
            part.clear();
        }
        parts.clear();
    }
}
