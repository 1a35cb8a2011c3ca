package com.tf.write.model;

import tfm.undo.Edit;

/** The characters of a story. */
public interface TextStorage {
    int length();

    String getString(int offset, int length) throws ModelException;

    void getChars(int offset, int length, Segment segment) throws ModelException;

    /** Inserts text; the returned edit takes it out again. */
    Edit insertString(int offset, String text) throws ModelException;

    /** Removes text; the returned edit puts it back. */
    Edit remove(int offset, int length) throws ModelException;

    /** A position that stays on the character at the offset while text changes before it. */
    TextPosition getElement(int offset);
}
