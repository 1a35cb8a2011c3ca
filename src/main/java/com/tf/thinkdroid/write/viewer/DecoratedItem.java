/*
 * Stores the shading, label and colour that LineItem's setters ignore, so the line box's getShade,
 * getHighlightColor and getDecorationColor calls return the values set here.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;
import com.tf.write.model.struct.Shade;

/** A piece of a run that has a shading, a border or a link. */
public class DecoratedItem extends PlainItem {
    private Shade shade;
    private String name;
    /**
     * Opaque black until setWidth is called, the same colour LineItem returns.
     */
    private int color = 0xff000000;

    DecoratedItem(Run run) {
        super(run);
    }

    @Override
    Shade getRange() {
        return shade;
    }

    @Override
    void setRange(Shade shade) {
        this.shade = shade;
    }

    @Override
    String getLabel() {
        return name;
    }

    @Override
    void setName(String name) {
        this.name = name;
    }

    @Override
    int getColor() {
        return color;
    }

    /**
     * The int passed here becomes the colour that getColor returns.
     */
    @Override
    void setWidth(int color) {
        this.color = color;
    }
}
