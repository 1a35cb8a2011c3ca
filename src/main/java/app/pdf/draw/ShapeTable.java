/*
 * Builds FontData glyph objects from built-in compressed resources on first request. Each of the
 * 14 glyph ids maps in the entries table to a resource number and a variant; several ids share one
 * resource, so each resource, once decoded, is cached as a DecodedTable in decodedTables, and each
 * FontData is cached in glyphCache.
 */
package app.pdf.draw;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class ShapeTable
{
	/**
	 * Indexed by glyph id 0 to 13; resource numbers run 0 to 7, matching the eight decodedTables
	 * slots.
	 */
	private static final TableIndex[]	entries = {
		new TableIndex (  0,   0),	// 0
		new TableIndex (  1,   0),	// 1
		new TableIndex (  1,   19),	// 2
		new TableIndex (  0,   19),	// 3
		new TableIndex (  2,   0),	// 4
		new TableIndex (  3,   0),	// 5
		new TableIndex (  3,   21),	// 6
		new TableIndex (  2,   21),	// 7
		new TableIndex (  4,   0),	// 8
		new TableIndex (  5,   0),	// 9
		new TableIndex (  5,   29),	// 10
		new TableIndex (  6,   29),	// 11
		new TableIndex (  6,   0),	// 12
		new TableIndex (  7,   0)	// 13
	};

	private DecodedTable[]	decodedTables	= new DecodedTable [8];
	private FontData[]	glyphCache = new FontData [14];

	public FontData getGlyph (int id)
	{
		// Ids outside 0 to 13 throw ArrayIndexOutOfBoundsException.
		if (glyphCache[id] == null) {
			DecodedTable tbl = decodeTable (entries[id].resourceId);
			int variant = entries[id].variant;
			glyphCache[id] = new FontData (tbl.primaryTable, tbl.secondaryTable, tbl.decoder, variant);
		}
		return glyphCache[id];
	}

	public DecodedTable decodeTable (int id)
	{
		if (decodedTables[id] == null) {
			try {
				byte[] rawDecoderSegment = null;
				switch (id) {
					case 0: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData0()).getBytes(); break;
					case 1: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData1()).getBytes(); break;
					case 2: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData2()).getBytes(); break;
					case 3: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData3()).getBytes(); break;
					case 4: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData4()).getBytes(); break;
					case 5: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData5()).getBytes(); break;
					case 6: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData6()).getBytes(); break;
					case 7: rawDecoderSegment = (new com.tf.thinkdroid.pdf.java.rgl.ShapeTableData7()).getBytes(); break;
				}
				// The resource bytes are inflated with zlib before parsing.
				ByteArrayInputStream fi = new ByteArrayInputStream (rawDecoderSegment);
				InflaterInputStream inf = new InflaterInputStream (fi);

				// Big-endian 4-byte length prefix
				int segmentLength = 0;
				// Shifts in four bytes, e.g. 00 00 06 10 yields 1552.
				for (int i = 0; i < 4; ++i)
					segmentLength = (segmentLength << 8) + (inf.read() & 0xff);

				byte[] decoderSegment = new byte [segmentLength];
				int len = 0;
				// read may return fewer bytes than asked, so the loop runs until the buffer is
				// full or the stream ends.
				for ( ;; ) {
					int l = inf.read(decoderSegment, len, segmentLength - len);
					if (l <= 0)
						break;
					len += l;
				}
				inf.close();

				// A short stream leaves the slot empty and null is returned, as it is after an
				// IOException.
				if (len == segmentLength) {
					// After the prefix come three tables of 256 big-endian shorts, 1536 bytes,
					// then decoder data for the rest, so a length of 1552 leaves 16 bytes; the
					// high byte keeps its sign and the low byte is masked, so bytes FF 10 give
					// 0xFF10.
					int base = 0;
					short[] primaryTable = new short [256];
					for (int i = 0; i < 256; ++i) {
						primaryTable[i] = ( short )((decoderSegment[base] << 8) + (decoderSegment[base+1] & 0x0ff));
						base += 2;
				    }
					short[] secondaryTable = new short [256];
					for (int i = 0; i < 256; ++i) {
						secondaryTable[i] = ( short )((decoderSegment[base] << 8) + (decoderSegment[base + 1] & 0x0ff));
						base += 2;
				    }
					short[] rawDecoderTable = new short [256];
					for (int i = 0; i < 256; ++i) {
						rawDecoderTable[i] = ( short )((decoderSegment[base] << 8) + (decoderSegment[base + 1] & 0x0ff));
						base += 2;
				    }
					byte[] decoderData = new byte [decoderSegment.length - base];
					System.arraycopy(decoderSegment, base, decoderData, 0, decoderData.length);
					com.tf.thinkdroid.pdf.java.rgl.TableDecoder decoder = new com.tf.thinkdroid.pdf.java.rgl.TableDecoder (250);
					// Only the third table goes to the decoder; the first two are kept for
					// FontData.
					decoder.load(decoderData, rawDecoderTable, rawDecoderTable.length);
					decodedTables[id] = new DecodedTable (primaryTable, secondaryTable, decoder);
					}
			}
			catch (IOException e)  {
				}
			}
		return decodedTables[id];
		}
	}
