package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;

import java.nio.ByteBuffer;

/**
 * A variant value (0xF142): a type byte (0 boolean, 1 integer, 2 float, 3 string) and the value;
 * its instance names the property it gives.
 */
public class BRAnimVariant extends BinaryAtom {

	public final BinaryField.Byte variantType = new BinaryField.Byte();
	/** The value, of the class that the type gives; null before it is read. */
	public BinaryField data;

	@Override
	protected void read(ByteBuffer body) {
		if (!body.hasRemaining()) {
			return;
		}
		variantType.value = Byte.valueOf(body.get());
		switch (((Byte) variantType.value).byteValue()) {
		case 0:
			data = new BinaryField.Byte();
			break;
		case 1:
			data = new BinaryField.SInt();
			break;
		case 2:
			data = new BinaryField.Float();
			break;
		default:
			data = new BinaryField.String();
		}
		super.read(body);
	}

	@Override
	protected BinaryField[] fields() {
		return data == null ? new BinaryField[0] : new BinaryField[] { data };
	}
}
