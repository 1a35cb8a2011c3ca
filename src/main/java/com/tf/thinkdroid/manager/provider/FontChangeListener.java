/*
 * Callback for code that must react when the provider's font rows change.
 */
package com.tf.thinkdroid.manager.provider;

public interface FontChangeListener {
	public void onFontsChanged();
}
