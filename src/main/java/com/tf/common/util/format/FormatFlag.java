package com.tf.common.util.format;

import java.text.FieldPosition;

/**
 * Field positions for formatting calls that don't ask where a field went.
 */
public final class FormatFlag {

    public static final FieldPosition DEFAULT = new FieldPosition(0);

    private FormatFlag() {
    }
}
