package com.tf.write.constant;

/** Value names of paragraph and table alignment; the index is the stored value. */
public interface WordConstantsA {

    String[] ALIGNMENT_VALUES = {"left", "center", "right", "both", "distribute", "high-kashida", "low-kashida", "medium-kashida", "thai-distribute"};
    String[] JC_NAMES = ALIGNMENT_VALUES;

}
