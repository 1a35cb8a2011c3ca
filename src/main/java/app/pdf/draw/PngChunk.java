/*
 * Collects one PNG chunk body in memory while running a CRC32 over the four type bytes and every
 * data byte. writeChunk then emits length, type, body and CRC, so the CRC covers the type but not
 * the length.
 */
package app.pdf.draw;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

final class PngChunk {
	final PngEncoder owner;
	CRC32 crc;
	ByteArrayOutputStream buffer;
	DataOutputStream output;
	int type;

	public PngChunk(final PngEncoder owner, int type, int size) {
		this.owner = owner;
		crc = new CRC32();
		crc = new CRC32();
		if (size > 0) {
			buffer = new ByteArrayOutputStream(size);
		} else {
			buffer = new ByteArrayOutputStream();
		}
		output = new DataOutputStream(buffer);
		this.type = type;
		updateCrc(this.type);
	}

	private void updateCrc(int v) {
		// Big-endian byte order, matching what DataOutputStream.writeInt puts in the buffer.
		crc.update((v >> 24) & 0xFF);
		crc.update((v >> 16) & 0xFF);
		crc.update((v >> 8) & 0xFF);
		crc.update((v) & 0xFF);
	}

	public void writeByte(int v) throws IOException {
		output.writeByte(v);
		crc.update(v);
	}

	public void writeChunk(DataOutputStream dos) throws IOException {
		output.flush();
		int len = buffer.size();
		dos.writeInt(len);
		dos.writeInt(type);
		buffer.writeTo(dos);
		dos.writeInt((int)crc.getValue());
	}

	public void writeBytes(byte[] v, int offset, int length) throws IOException {
		output.write(v, offset, length);
		crc.update(v, offset, length);
	}

	public void writeInt(int v) throws IOException {
		output.writeInt(v);
		updateCrc(v);
	}
}
