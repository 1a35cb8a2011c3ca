package com.tf.thinkdroid.common.app;

/**
 * Brings the states of an activity's actions up to date before its options menu is shown.
 */
public interface StateUpdater {

    void updateStates(ActionFrameWorkActivity activity);
}
