package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;

/**
 * A page number field of a section's headers or footers, written with the section's properties
 * (see {@link W_sectPr}).
 */
public interface PageNumberField extends Renderable {
}
