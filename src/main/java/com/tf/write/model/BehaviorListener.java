package com.tf.write.model;

import tfm.edit.ModelEvent;

/** Hears about edits of a document, and just before each one. */
public interface BehaviorListener {
    void beforeEdit();

    void insertUpdate(ModelEvent event);

    void removeUpdate(ModelEvent event);

    void changedUpdate(ModelEvent event);
}
