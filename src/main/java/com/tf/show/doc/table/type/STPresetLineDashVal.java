package com.tf.show.doc.table.type;

/**
 * The dash pattern of a border line.
 */
public enum STPresetLineDashVal {
    Solid("solid", 0), Dot("dot", 5), Dash("dash", 6), LargeDash("lgDash", 7), DashDot("dashDot", 8),
    LargeDashDot("lgDashDot", 9), LargeDashDotDot("lgDashDotDot", 10), SystemDash("sysDash", 1), SystemDot("sysDot", 2),
    SystemDashDot("sysDashDot", 3), SystemDashDotDot("sysDashDotDot", 4);

    private final String value;

    /** The drawing's dash style (LineFormat's dash style) that the pattern stands for. */
    private final int dashStyle;

    private STPresetLineDashVal(String value, int dashStyle) {
        this.value = value;
        this.dashStyle = dashStyle;
    }

    public Integer toDrawingConstantValue() {
        return Integer.valueOf(dashStyle);
    }

    /** The pattern of a drawing's dash style; solid for an unknown one. */
    public static STPresetLineDashVal getValue(int dashStyle) {
        for (STPresetLineDashVal v : values()) {
            if (v.dashStyle == dashStyle) {
                return v;
            }
        }
        return Solid;
    }

    /** The pattern of its name in the file; null for an unknown one. */
    public static STPresetLineDashVal getValue(String value) {
        for (STPresetLineDashVal v : values()) {
            if (v.value.equals(value)) {
                return v;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
