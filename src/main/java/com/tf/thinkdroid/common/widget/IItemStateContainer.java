package com.tf.thinkdroid.common.widget;

/**
 * Holds the state of items (enabled, selected, visibility), looked up by item id.
 */
public interface IItemStateContainer {

    Boolean isEnabled(int id);

    void setEnabled(int id, boolean enabled);

    Boolean isSelected(int id);

    Object getSelected(int id);

    void setSelected(int id, boolean selected);

    void setSelected(int id, Object selected);

    int getItemVisibility(int id);

    void setItemVisibility(int id, int visibility);
}
