package com.tf.write.filter.doc;

/** A bookmark's or comment range's mark as the paragraph converter takes it. */
public class AtnInfo extends AnnotationInfo {
    public AtnInfo(int type, int id, String name, int cp) {
        super(type, id, name, cp);
    }

    /** a mark of a known kind */
    public boolean isValid() {
        return getType() >= 1 && getType() <= 4;
    }
}
