/*
 * Holds one annotation's properties together with the distinct regions of text it marks.
 * AnnotationList creates the block and adds or removes regions through the package-only methods.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.properties.AnnotationProperties;

import java.util.ArrayList;

/** One revision or comment and the regions of text it marks. */
public class AnnotationBlock {
    private final AnnotationProperties properties;
    private final ArrayList regions = new ArrayList();

    public AnnotationBlock(AnnotationProperties properties) {
        this.properties = properties;
    }

    public AnnotationProperties getProperties() {
        return properties;
    }

    public AnnotationRegion[] getRegions() {
        // Returns a fresh array, so callers cannot change the block's list through it.
        return (AnnotationRegion[]) regions.toArray(new AnnotationRegion[0]);
    }

    void addRegion(AnnotationRegion region) {
        if (!regions.contains(region)) {
            regions.add(region);
        }
    }

    void removeRegion(AnnotationRegion region) {
        regions.remove(region);
    }
}
