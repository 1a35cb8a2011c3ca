package com.tf.write.model.annotation;

import java.util.ArrayList;

/** The authors of revisions seen in this run of the program, in the order met. */
public final class AuthorRegistry {
    private static final ArrayList AUTHORS = new ArrayList();

    private AuthorRegistry() {
    }

    public static synchronized void register(String author) {
        if (!AUTHORS.contains(author)) {
            AUTHORS.add(author);
        }
    }

    /** The index of the author, which picks the color of their marks. */
    public static synchronized int indexOf(String author) {
        return AUTHORS.indexOf(author);
    }
}
