package com.tf.drawing.filter;

/**
 * A drawing record as the readers build it; containers and atoms are records.
 */
public class MRecord extends EscherRecord {

	public MRecord(MHeader header) {
		super(header);
	}
}
