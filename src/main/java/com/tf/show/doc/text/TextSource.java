package com.tf.show.doc.text;

/**
 * Characters that can be read and edited by offset.
 */
public interface TextSource {

    int getLength();

    String getText(int offset, int length) throws TextException;

    void getText(int offset, int length, Segment segment) throws TextException;

    void insertString(int offset, String text, CharFormat attributes) throws TextException;

    void remove(int offset, int length) throws TextException;
}
