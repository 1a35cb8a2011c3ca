package com.tf.write.constant;

/** Value names of note separator widths. */
public final class NoteWidthConstants {

    public static final String[] WIDTHS = {"auto", "third", "half", "full"};

    private NoteWidthConstants() {
    }
}
