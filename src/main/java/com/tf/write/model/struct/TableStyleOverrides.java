/*
 * Holds thirteen table style override slots, indices 0 to 12, that start empty; get and set check
 * the index and throw IllegalArgumentException outside that range. Equality and hash go slot by
 * slot.
 */
package com.tf.write.model.struct;

import com.tf.write.model.properties.TableStyleOverride;

import java.util.Arrays;

public class TableStyleOverrides {
    
    private TableStyleOverride[] overrides = new TableStyleOverride[12 + 1];
    
    public TableStyleOverride getOverride(int index) {
        if (index < 0 || index >= 12 + 1) {
            throw new IllegalArgumentException();
        }
        return overrides[index];
    }
    
    public void setOverride(int index, TableStyleOverride override) {
        if (index < 0 || index >= 12 + 1) {
            throw new IllegalArgumentException();
        }
        overrides[index] = override;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        
        final TableStyleOverrides that = (TableStyleOverrides) o;
        // Arrays.equals compares slot by slot with TableStyleOverride.equals, and two empty slots
        // count as equal.
        return Arrays.equals(this.overrides, that.overrides);
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(overrides);
    }
}
