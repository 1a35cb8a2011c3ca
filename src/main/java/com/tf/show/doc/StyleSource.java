package com.tf.show.doc;

/**
 * Something whose named text styles the text of a shape can take: a master, the document or
 * another story.
 */
public interface StyleSource extends ShowPage, TextStyleContainer, TextStyles {
}
