package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

/**
 * A colour behavior (0xF135): flags (bit 0 by, 1 from, 2 to, 3 colour space, 4 direction) and the by, from and to colours.
 */
public class BRAnimateColorBehaviorAttributes extends BinaryAtom {

	public final BinaryField.SInt flags = new BinaryField.SInt();

	public final Color by = new Color();
	public final Color from = new Color();
	public final Color to = new Color();

	/** A colour of the behavior: its model (0 RGB, 1 HSL, 2 scheme index) and three values. */
	public static class Color extends BinaryField {
		public int model;
		public int[] values = new int[3];

		@Override
		protected int size(java.nio.ByteBuffer body) {
			return 16;
		}

		@Override
		protected void read(java.nio.ByteBuffer body) {
			model = body.getInt();
			for (int i = 0; i < 3; i++) {
				values[i] = body.getInt();
			}
			value = values;
		}
	}

	@Override
	protected BinaryField[] fields() {
		return new BinaryField[] { flags, by, from, to };
	}
}
