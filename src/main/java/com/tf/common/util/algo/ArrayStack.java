package com.tf.common.util.algo;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A stack on an array list: the top is the last element.
 */
public class ArrayStack extends ArrayList {

    public ArrayStack() {
    }

    public Object push(Object item) {
        add(item);
        return item;
    }

    public Object peek() {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        return get(size() - 1);
    }

    public Object pop() {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        return remove(size() - 1);
    }
}
