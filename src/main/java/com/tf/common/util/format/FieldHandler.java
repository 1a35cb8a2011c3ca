package com.tf.common.util.format;

/**
 * Told where each field of a formatted value went: its id, kind, and begin and end in the buffer.
 */
public interface FieldHandler {

    void addAttribute(int fieldId, Object attribute, Object value, int begin, int end, StringBuffer buffer);
}
