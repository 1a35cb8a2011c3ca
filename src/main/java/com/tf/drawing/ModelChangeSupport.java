/*
 * Keeps two groups of listeners for one model, each list or map created only on the first add:
 * listeners for every change, and lists per property key. fireChange tells the general group
 * first, then the group of the event's key. An event without a key, such as a change of several
 * properties at once, reaches only the general group. Adding a listener twice makes it called
 * twice.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the listeners of one model, for all changes or for the changes of one key, and tells them.
 */
public class ModelChangeSupport {

	private List<ModelListener> listeners;
	private Map<PropertyKey, List<ModelListener>> keyListeners;

	public void addListener(ModelListener l) {
		if (listeners == null) {
			listeners = new ArrayList<ModelListener>();
		}
		listeners.add(l);
	}

	public void addListener(PropertyKey key, ModelListener l) {
		if (keyListeners == null) {
			keyListeners = new HashMap<PropertyKey, List<ModelListener>>();
		}
		List<ModelListener> list = keyListeners.get(key);
		if (list == null) {
			keyListeners.put(key, list = new ArrayList<ModelListener>());
		}
		list.add(l);
	}

	public void removeListener(ModelListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	public void removeListener(PropertyKey key, ModelListener l) {
		if (keyListeners != null && keyListeners.get(key) != null) {
			keyListeners.get(key).remove(l);
		}
	}

	public void removeAllListeners() {
		listeners = null;
		keyListeners = null;
	}

	public void fireChange(ModelChangeEvent event) {
		if (listeners != null) {
			// Iterates over a copy, so a listener may add or remove listeners while it is being
			// told without breaking the loop; such a change counts from the next event on.
			for (ModelListener l : new ArrayList<ModelListener>(listeners)) {
				l.stateChanged(event);
			}
		}
		if (keyListeners != null && event.getKey() != null) {
			List<ModelListener> list = keyListeners.get(event.getKey());
			if (list != null) {
				for (ModelListener l : new ArrayList<ModelListener>(list)) {
					l.stateChanged(event);
				}
			}
		}
	}
}
