package com.tf.thinkdroid.show.text;

/**
 * A line drawn under text: its type (0 none, 1 single, 2 a hyperlink's, 3 double...) and colour.
 */
public class BorderStyle {

    private final int type;

    private final int color;

    public BorderStyle(int type, int color) {
        this.type = type;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }
}
