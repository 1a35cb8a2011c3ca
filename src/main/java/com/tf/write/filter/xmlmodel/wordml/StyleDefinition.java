package com.tf.write.filter.xmlmodel.wordml;

/**
 * A style whose paragraph properties other paragraph properties inherit from (see
 * {@link W_pPr#getParentStyle()}).
 */
public interface StyleDefinition {

	W_pPr getParagraphProperties();
}
