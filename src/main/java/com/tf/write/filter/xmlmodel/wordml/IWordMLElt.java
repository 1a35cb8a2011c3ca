package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;

/** An element that a paragraph holds among its runs (a run, a field, a bookmark...). */
public interface IWordMLElt extends Renderable {
}
