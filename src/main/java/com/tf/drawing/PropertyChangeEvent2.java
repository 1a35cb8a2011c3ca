package com.tf.drawing;

import java.util.EventObject;

/**
 * A change of one property (key and old value) or of several at once (the old values).
 */
public class PropertyChangeEvent2 extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PropertyKey key;
	private final Object oldValue;

	public PropertyChangeEvent2(Object source, PropertyKey key, Object oldValue) {
		super(source);
		this.key = key;
		this.oldValue = oldValue;
	}

	/** A change of several properties; oldValues holds what they were. */
	public PropertyChangeEvent2(Object source, Object oldValues) {
		this(source, null, oldValues);
	}

	public PropertyKey getKey() {
		return key;
	}

	public Object getOldValue() {
		return oldValue;
	}
}
