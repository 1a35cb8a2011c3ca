package com.tf.write.filter.xmlmodel.vml;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The binary data (pictures) of a document's VML shapes, by name, and which of them a shape refers to. */
public class VmlBinaryData {
    private final Map<String, byte[]> data = new LinkedHashMap<>();
    private final Set<String> referenced = new HashSet<>();

    /** Whether every piece of data is referred to by some shape. */
    public boolean isAllReferenced() {
        return referenced.containsAll(data.keySet());
    }
}
