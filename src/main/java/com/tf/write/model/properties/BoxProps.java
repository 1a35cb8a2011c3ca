package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;

/** Reads the text flow of a block. */
public final class BoxProps {
    private BoxProps() {
    }

    /**
     * The text direction of the block's section or cell: 0 horizontal. With inherit false only
     * the block's own properties count.
     */
    public static int getFlowDirection(ModelElement block, boolean inherit) {
        PropertiesPool pool = block.getPropertiesPool();
        for (ModelElement e = block; e != null; e = inherit ? e.getParent() : null) {
            SectionProperties section = pool.getSectionProperties(e.getPropertiesId());
            if (section != null) {
                return section.getInt(13);
            }
        }
        return 0;
    }
}
