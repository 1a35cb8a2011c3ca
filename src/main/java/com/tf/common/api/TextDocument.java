package com.tf.common.api;

import com.tf.write.model.TextRange;

/** A document whose text can be searched by word. */
public interface TextDocument {
    /** The word at or around the range's caret, or null when there is none. */
    TextRange findWordRange(TextRange range);
}
