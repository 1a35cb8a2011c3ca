package com.tf.drawing;

import java.util.EventObject;

/**
 * A change of one property (key and old value) or of several at once (the old values).
 */
public class ModelChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PropertyKey key;
	private final Object oldValue;

	public ModelChangeEvent(Object source, PropertyKey key, Object oldValue) {
		super(source);
		this.key = key;
		this.oldValue = oldValue;
	}

	/** A change of several properties; oldValues holds what they were. */
	public ModelChangeEvent(Object source, Object oldValues) {
		this(source, null, oldValues);
	}

	public PropertyKey getKey() {
		return key;
	}

	public Object getOldValue() {
		return oldValue;
	}
}
