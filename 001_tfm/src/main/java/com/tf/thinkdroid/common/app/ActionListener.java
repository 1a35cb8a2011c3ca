package com.tf.thinkdroid.common.app;

/**
 * Listens for performed actions.
 */
public interface ActionListener {

    void actionPerformed(ActionEvent event);
}
