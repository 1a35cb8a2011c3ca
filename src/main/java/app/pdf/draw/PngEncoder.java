/*
 * Writes a PNG stream in a fixed order: signature, IHDR, then PLTE for indexed images, tRNS when
 * checkInverse is set, one IDAT, and IEND. Each chunk goes through PngChunk for its length and
 * CRC. The pixel data is either an already compressed zlib stream copied as is, or raw rows
 * wrapped in stored (uncompressed) deflate blocks.
 */
package app.pdf.draw;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

public class PngEncoder {
	int width;
	int height;
	int bitDepth;
    int colorType;

	public PngEncoder(int width, int height, int bitDepth, int colorType) {
		this.width = width;
		this.height = height;
		this.bitDepth = bitDepth;
		this.colorType = colorType;
	}

	private void writeEnd(DataOutputStream dos) throws IOException {
		PngChunk chunk = new PngChunk(this, 0x49454E44, 0); // IEND
		chunk.writeChunk(dos);
	}

	private void writeHeader(DataOutputStream dos, byte[] palette) throws IOException {
		PngChunk chunk = new PngChunk(this, 0x49484452, 0); // IHDR
		chunk.writeInt(width);
		chunk.writeInt(height);
		chunk.writeByte(bitDepth);
		// PNG color type: 3 indexed, 0 greyscale, 2 truecolor
		if (bitDepth == 1 || (colorType == 1 && palette != null)) {
			chunk.writeByte(3);
		} else if (colorType == 1 && palette == null) {
			chunk.writeByte(0);
		} else {
			chunk.writeByte(2);
		}
		chunk.writeByte(0); // Method
		chunk.writeByte(0); // Filter
		chunk.writeByte(0); // Interlace
		chunk.writeChunk(dos);
	}

	private void writeData(DataOutputStream dos, byte[] pixels, int srcRowBytes, boolean compressed) throws IOException {
		// In the compressed case, srcRowBytes is the byte length of the ready zlib stream, so it
		// presizes the buffer.
		PngChunk chunkDAT = new PngChunk(this, 0x49444154, compressed ? srcRowBytes + 12 : 0); // IDAT
		if (!compressed) {
			// zlib header followed by stored deflate blocks
			Adler32 adler = new Adler32();
			// 0x78 0x01 is a zlib header for deflate with a 32K window; 0x7801 is divisible by 31,
			// as the header check requires.
			chunkDAT.writeByte(0x78);
			chunkDAT.writeByte(1);
			// colorType is used here as the number of samples per pixel. For example, width 10 at
			// 3 samples and 8 bits gives 30 bytes, and width 10 at 1 sample and 1 bit gives
			// (10+7)/8 = 2.
			int rowBytes = (width * colorType * bitDepth + 7) / 8;
			int rowBytes1 = rowBytes + 1;
			// Each stored block holds whole rows, including their filter byte, up to 32000 bytes.
			// With 31 bytes per row that is 1032 rows.
			int maxRowsPerChunk = Math.min(height, 32000 / rowBytes1);
			byte[] imageBytes = new byte[maxRowsPerChunk * rowBytes1];
			int rowInChunk = 0;
			int chunkRows = maxRowsPerChunk;
			int chunkRowBytes = 0;
			for (int row = 0; row < height; row++) {
				if (rowInChunk == 0) {
					chunkRowBytes = chunkRows * rowBytes1;
					// The final-block bit is set when this block ends at the last row.
					int finalChunk = row + chunkRows == height ? 1 : 0;
					chunkDAT.writeByte(finalChunk);
					// A stored block header is LEN then its one's complement NLEN, each as two
					// little-endian bytes.
					chunkDAT.writeByte((byte)chunkRowBytes); // length LSB
					chunkDAT.writeByte((byte)(chunkRowBytes >> 8)); // length MSB
					chunkDAT.writeByte((byte)~chunkRowBytes); // ~length LSB
					chunkDAT.writeByte((byte)(~chunkRowBytes >> 8)); // ~length MSB
				}
				// Filter type 0 means each row is stored unfiltered.
				imageBytes[rowInChunk * rowBytes1] = 0; // filter byte
				System.arraycopy(pixels, rowBytes * row, imageBytes, rowInChunk * rowBytes1 + 1, rowBytes);
				++rowInChunk;
				if (rowInChunk == chunkRows) {
					// The Adler-32 runs over the uncompressed rows, filter bytes included, but not
					// the block headers; it is written big-endian after the last block as the zlib
					// trailer.
					adler.update(imageBytes, 0, chunkRowBytes);
					chunkDAT.writeBytes(imageBytes, 0, chunkRowBytes);
					rowInChunk = 0;
					// The next block takes the rows that remain, capped at the per-block limit.
					// With height 2500 and 1032 rows per block, the blocks are 1032, 1032 and 436.
					chunkRows = Math.min(height - row - 1, 32000 / rowBytes1);
				}
			}
			chunkDAT.writeInt((int)adler.getValue());
		} else {
			chunkDAT.writeBytes(pixels, 0, srcRowBytes);
		}
		chunkDAT.writeChunk(dos);
	}

	private void writePalette(DataOutputStream dos, byte[] palette, boolean negativeBinaryImage) throws IOException {
		PngChunk chunkPLTE = new PngChunk(this, 0x504C5445, 0); // PLTE
		// A 1-bit image gets two entries: index 0 from palette[0..2] (white if there is no
		// palette) and index 1 from palette[3..5] (black if absent). negativeBinaryImage swaps the
		// two. Other depths copy the palette bytes unchanged.
		if (bitDepth == 1) {
			if (!negativeBinaryImage) {
				if (palette != null) {
					chunkPLTE.writeByte(palette[0]); // R
					chunkPLTE.writeByte(palette[1]); // G
					chunkPLTE.writeByte(palette[2]); // B
					if (palette.length == 6) {
						chunkPLTE.writeByte(palette[3]); // R
						chunkPLTE.writeByte(palette[4]); // G
						chunkPLTE.writeByte(palette[5]); // B
					} else {
						chunkPLTE.writeByte(0); // R
						chunkPLTE.writeByte(0); // G
						chunkPLTE.writeByte(0); // B (black)
					}
				} else {
					chunkPLTE.writeByte(255); // R
					chunkPLTE.writeByte(255); // G
					chunkPLTE.writeByte(255); // B (white)
					chunkPLTE.writeByte(0); // R
					chunkPLTE.writeByte(0); // G
					chunkPLTE.writeByte(0); // B (black)
				}
			} else {
				if (palette != null) {
					if (palette.length == 6) {
						chunkPLTE.writeByte(palette[3]); // R
						chunkPLTE.writeByte(palette[4]); // G
						chunkPLTE.writeByte(palette[5]); // B
					} else {
						chunkPLTE.writeByte(0); // R
						chunkPLTE.writeByte(0); // G
						chunkPLTE.writeByte(0); // B (black)
					}
					chunkPLTE.writeByte(palette[0]); // R
					chunkPLTE.writeByte(palette[1]); // G
					chunkPLTE.writeByte(palette[2]); // B
				} else {
					chunkPLTE.writeByte(0); // R
					chunkPLTE.writeByte(0); // G
					chunkPLTE.writeByte(0); // B (black)
					chunkPLTE.writeByte(255); // R
					chunkPLTE.writeByte(255); // G
					chunkPLTE.writeByte(255); // B (white)
				}
			}
		} else {
			for (int i = 0; i < palette.length; ++i) {
				chunkPLTE.writeByte(palette[i]);
			}
		}
		chunkPLTE.writeChunk(dos);
	}

	private void writeTransparency(DataOutputStream dos, byte[] palette, byte[] transparency, boolean negativeBinaryImage) throws IOException {
		PngChunk chunkTRNS = new PngChunk(this, 0x74524E53, 0); // tRNS
		// For 1-bit images, the alpha list makes index 0 opaque and index 1 transparent, swapped
		// when negativeBinaryImage is set. For truecolor, the key colour is three 16-bit samples,
		// each a zero high byte followed by palette[0], [1] or [2]. With no transparency data, an
		// empty tRNS chunk is written.
		if (bitDepth == 1) {
			if (!negativeBinaryImage) {
				chunkTRNS.writeByte(255);
				chunkTRNS.writeByte(0);
			} else {
				chunkTRNS.writeByte(0);
				chunkTRNS.writeByte(255);
			}
		} else if (colorType == 3) {
			chunkTRNS.writeByte(0);
			chunkTRNS.writeByte(palette[0]);
			chunkTRNS.writeByte(0);
			chunkTRNS.writeByte(palette[1]);
			chunkTRNS.writeByte(0);
			chunkTRNS.writeByte(palette[2]);
		} else if (transparency != null) {
			chunkTRNS.writeBytes(transparency, 0, transparency.length);
		}
		chunkTRNS.writeChunk(dos);
	}

	private void writeSignature(DataOutputStream dos) throws IOException {
        // write the png file signature
        dos.writeByte((byte)137);
        dos.writeByte((byte)'P');
        dos.writeByte((byte)'N');
        dos.writeByte((byte)'G');
        dos.writeByte((byte)'\r');
        dos.writeByte((byte)'\n');
        dos.writeByte((byte)26);
        dos.writeByte((byte)'\n');
	}

	public void writeImage(DataOutputStream dos, byte[] pixels, int srcRowBytes, boolean compressedData, byte[] palette, byte[] transparency, boolean checkInverse, boolean negativeBinaryImage) throws IOException {
		writeSignature(dos);
		writeHeader(dos, palette);
		if (bitDepth == 1 || (colorType == 1 && palette != null)) {
			writePalette(dos, palette, negativeBinaryImage);
		}
		if (checkInverse) {
			writeTransparency(dos, palette, transparency, negativeBinaryImage);
		}
		writeData(dos, pixels, srcRowBytes, compressedData);
		writeEnd(dos);
	}
}
