package com.tf.show.filter.xml.importer;

import java.util.Stack;

/**
 * The names of the elements open while a part is read, innermost last.
 */
public class TagPath {

    private final Stack tags;

    TagPath(Stack tags) {
        this.tags = tags;
    }

    /** The element being read. */
    public String getCurrentTag() {
        return get(1);
    }

    /** The parent of the element being read; "" at the root. */
    public String getParentTag() {
        return get(2);
    }

    public String getGrandparentsTag() {
        return get(3);
    }

    public String getGrandparentTag() {
        return get(3);
    }

    /** Whether an element of the name is open. */
    public boolean contains(String tag) {
        return tags.contains(tag);
    }

    private String get(int fromTop) {
        int index = tags.size() - fromTop;
        return index >= 0 ? (String) tags.get(index) : "";
    }
}
