package com.tf.thinkdroid.common.widget;

/**
 * Told when an item of the submenu under an item was chosen.
 */
public interface ISubmenuUpdateListener {

    void update(int itemId);
}
