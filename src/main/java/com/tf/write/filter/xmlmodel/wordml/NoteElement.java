package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;

/** A footnote or an endnote, which a run holds as its content. */
public interface NoteElement extends Renderable {
}
