/*
 * A run's border: an int style, a style name, a line type and a color that starts as the shared
 * ColorValue.AUTO, each kept by its own setter.
 */
package com.tf.write.model.struct;

/** The border around a run: line style, line type and color. */
public class Borders {
    private int style;
    private String name;
    private int lineType;
    private ColorValue color = ColorValue.AUTO;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The String overload stores only the name and leaves the int style unchanged, so getStyle and
     * getName can disagree.
     */
    public void setStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLineType(int type) {
        lineType = type;
    }

    public int getLineType() {
        return lineType;
    }

    public ColorValue getColor() {
        return color;
    }

    public void setColor(ColorValue color) {
        this.color = color;
    }
}
