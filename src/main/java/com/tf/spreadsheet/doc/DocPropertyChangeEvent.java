package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

/**
 * A property change of the spreadsheet model or its views; its propagation id can name a target
 * (such as "target:activity").
 */
public class DocPropertyChangeEvent extends PropertyChangeEvent {
	private static final long serialVersionUID = 1L;

	public DocPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source, propertyName, oldValue, newValue);
	}
}
