/*
 * Reports a style as type 1 and keeps the id of its run properties in the base slot
 * RUN_PROPERTIES, which it reads and writes directly.
 */
package com.tf.write.model.properties;

/** A character style: run properties only. */
public class CharacterStyle extends Style implements RunPropertiesHolder {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getRunPropertiesId() {
        return ints[RUN_PROPERTIES];
    }

    @Override
    public void setRunPropertiesIndex(int index) {
        put(RUN_PROPERTIES, index);
    }
}
