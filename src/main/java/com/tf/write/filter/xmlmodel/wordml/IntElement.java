/*
 * Abstract holder of an optional integer value for renderable elements; the value stays null until
 * it is set.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.WriteConstants;
import app.convert2.Renderable;

public abstract class IntElement implements WriteConstants, Renderable {
	private Integer value;

	public IntElement() {
	}

	public IntElement(int value) {
		setValue(value);
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is identity, so two elements holding the same number are not equal.
		return this == obj;
	}
}
