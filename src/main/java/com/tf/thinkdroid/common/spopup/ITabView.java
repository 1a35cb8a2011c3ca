package com.tf.thinkdroid.common.spopup;

/**
 * The tab of a popup that a popup manager shows under an item id.
 */
public interface ITabView {
}
