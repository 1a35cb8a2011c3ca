package com.tf.write.model.struct;

/** A border line type by its word processing name, such as "single" or "double". */
public class BorderSide {
    public static final String[] NAMES = {"nil", "single", "thick", "double", "dotted", "dashed", "dot-dash",
        "dot-dot-dash", "triple", "thin-thick-small-gap", "thick-thin-small-gap", "thin-thick-thin-small-gap",
        "thin-thick-medium-gap", "thick-thin-medium-gap", "thin-thick-thin-medium-gap", "thin-thick-large-gap",
        "thick-thin-large-gap", "thin-thick-thin-large-gap", "wave", "double-wave", "dash-small-gap",
        "dash-dot-stroked", "three-d-emboss", "three-d-engrave", "outset", "inset"};

    private int style;
    private int width;
    private int space;
    private boolean shadow;
    private String name;

    public BorderSide() {
    }

    private BorderSide(int style, String name) {
        this.style = style;
        this.name = name;
    }

    /** The type of the given name; unknown names give type 1 (single), null and "none" "nil". */
    public static BorderSide fromName(String name) {
        if (name == null || "none".equalsIgnoreCase(name)) {
            return new BorderSide(0, "nil");
        }
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return new BorderSide(i, NAMES[i]);
            }
        }
        return new BorderSide(1, name);
    }

    /** Art borders are the picture borders, numbered from 64 on. */
    public static boolean isArtBorder(int style) {
        return style >= 64;
    }

    /** Styles whose width is fixed by the style itself, the 3-D ones. */
    public static boolean isFixedWidth(int style) {
        return style == 22 || style == 23;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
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
}
