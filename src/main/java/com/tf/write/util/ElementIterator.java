package com.tf.write.util;

import java.util.ArrayList;

import com.tf.write.model.ModelElement;

/** Walks an element and everything under it, each element before its children, in document order. */
public class ElementIterator {
    private final ArrayList<ModelElement> stack = new ArrayList<>();

    public ElementIterator(ModelElement root) {
        if (root != null) {
            stack.add(root);
        }
    }

    /** The next element, or null when all have been visited. */
    public ModelElement next() {
        if (stack.isEmpty()) {
            return null;
        }
        ModelElement e = stack.remove(stack.size() - 1);
        for (int i = e.getChildCount() - 1; i >= 0; i--) {
            stack.add(e.getChild(i));
        }
        return e;
    }

    public ModelElement nextElement() {
        return next();
    }
}
