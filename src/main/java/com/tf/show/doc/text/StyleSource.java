/*
 * Adds to offset-based text access lookups of the paragraph and leaf run that hold an offset, and
 * range edits of their attributes.
 */
package com.tf.show.doc.text;

/**
 * Text whose paragraphs and runs carry attributes.
 */
public interface StyleSource extends TextSource, com.tf.show.doc.StyleSource {

    TextRun getParagraphRun(int offset);

    TextRun getCharacterRun(int offset);

    void setCharacterAttributes(int offset, int length, CharFormat attributes, boolean replace);

    void setParagraphAttributes(int offset, int length, CharFormat attributes, boolean replace);
}
