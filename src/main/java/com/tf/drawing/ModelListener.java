package com.tf.drawing;

import java.util.EventListener;

/**
 * Told when a property of a shape changes.
 */
public interface ModelListener extends EventListener {
	void stateChanged(ModelChangeEvent event);
}
