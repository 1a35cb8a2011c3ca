package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

/** A style that holds conditional table formats. */
public interface TableStyleProperties {
    TableStyleOverrides getOverrides();

    void setOverrides(TableStyleOverrides overrides);
}
