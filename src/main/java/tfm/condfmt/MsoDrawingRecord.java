package tfm.condfmt;

import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.MContainer;

import java.io.IOException;
import java.util.Arrays;

import office.docio.RoBinary;

/**
 * The drawing of a sheet (its MSODRAWING records), gathered into one buffer and read as the
 * sheet's drawing container.
 */
public class MsoDrawingRecord {

	private byte[] data;
	private int length;

	public MsoDrawingRecord(int total) {
		data = new byte[Math.max(total, 16)];
	}

	public void append(byte[] buf, int offset, int len) {
		if (length + len > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, length + len));
		}
		System.arraycopy(buf, offset, data, length, len);
		length += len;
	}

	public int getLength() {
		return length;
	}

	/** The drawing container of the gathered records. */
	public MContainer getContainer() throws IOException {
		RoBinary binary = RoBinary.createByteArrayBinary(Arrays.copyOf(data, length));
		return new EscherRecordReader(binary.createInputStream(), binary, null).getContainer();
	}
}
