package com.tf.drawing;

import java.util.HashMap;

/**
 * Properties of a drawing container, by key.
 */
public class PropertyTable extends HashMap<PropertyKey, Object> {

	private static final long serialVersionUID = 1L;
}
