package com.tf.show.doc;

/**
 * Whether a slide shows its date, footer and slide number placeholders.
 */
public interface HeadersFooters {

    boolean hasDateTime();

    boolean hasFooter();

    boolean hasSlideNumber();
}
