package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;

/** A piece of a run that shows a given text instead of the run's own, such as a list label. */
public class SubstituteTextItem extends PlainItem {
    private final String text;

    SubstituteTextItem(Run run, String text) {
        super(run);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
