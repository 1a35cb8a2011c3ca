package com.tf.show.doc.table.type;

/**
 * The dash pattern of a border line.
 */
public enum STPresetLineDashVal {
    Solid("solid"), Dot("dot"), Dash("dash"), LargeDash("lgDash"), DashDot("dashDot"), LargeDashDot("lgDashDot"),
    LargeDashDotDot("lgDashDotDot"), SystemDash("sysDash"), SystemDot("sysDot"), SystemDashDot("sysDashDot"),
    SystemDashDotDot("sysDashDotDot");

    private final String value;

    private STPresetLineDashVal(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
