/*
 * Packs the low 32 bits of a long into four bytes, most significant first; any higher bits are
 * dropped.
 */
package app.text.format;

public class ByteUtils {

	public static final byte[] toBigEndianBytes(long value) {
		byte[] buffer = new byte[4];

		buffer[3] = (byte) (value & 0xFF);
		buffer[2] = (byte) ((value >>> 8) & 0xFF);
		buffer[1] = (byte) ((value >>> 16) & 0xFF);
		buffer[0] = (byte) ((value >>> 24) & 0xFF);

		return buffer;
	}
}
