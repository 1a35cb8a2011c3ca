package tfm.condfmt;

import java.io.IOException;

import office.docio.RoBinary;
import office.docio.RoBinaryOutputStream;

/**
 * The drawing group of a binary workbook (MSODRAWINGGROUP and its CONTINUE records), gathered into
 * one binary.
 */
public class MsoDrawingGroupRecord {

	private final RoBinaryOutputStream out;
	private int length;
	private RoBinary binary;

	public MsoDrawingGroupRecord(RoBinaryOutputStream out) {
		this.out = out;
	}

	public void append(byte[] buf, int offset, int len) throws IOException {
		out.write(buf, offset, len);
		length += len;
	}

	public int getLength() {
		return length;
	}

	/** The gathered bytes; no more can be appended. */
	public RoBinary getBinary() throws IOException {
		if (binary == null) {
			out.close();
			binary = out.getResult();
		}
		return binary;
	}
}
