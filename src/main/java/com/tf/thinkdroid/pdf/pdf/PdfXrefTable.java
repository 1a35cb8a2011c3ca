/*
 * Locates and loads a PDF's cross-reference data and resolves indirect objects through it. The
 * constructor finds the startxref offset near the end of the source, then follows the chain of
 * /Prev offsets, reading each section either as a classic text table or as a binary
 * cross-reference stream. When nothing parses, or the trailer lacks a /Root reference, it falls
 * back to scanning the whole file line by line. All readers fill one shared XrefEntries table and
 * write only slots still holding -1, so the section read first takes precedence over older ones.
 * getObject uses that table to parse and decrypt objects, and weakly referenced caches hold
 * objects and pages.
 */
package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.RenderListener;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to store, read, and access cross-reference tables.
 */
public class PdfXrefTable {
	private PdfBaseStream source;
	private boolean xrefParsed;
	private boolean encrypted;
	/**
	 * Offset parsed from the startxref keyword, relative to baseOffset like every stored entry
	 * offset.
	 */
	private int startXrefOffset;
	/**
	 * Added to every stored offset before seeking in source; reconstructXref subtracts it when
	 * recording positions, so both paths store the same relative form.
	 */
	private int baseOffset;
	/**
	 * Fixed 16 bytes; setEncryption caps keyLength at 16 so the copy always fits, and only the
	 * first keyLength bytes are meaningful.
	 */
	private byte[] encryptionKey;
	private int keyLength;
	private int encryptVersion;
	private int encryptRevision;
	private int permissionFlags;
	private boolean encryptMetadata;
	/**
	 * Maps an int key to a WeakReference, so an entry's value can disappear once nothing else
	 * holds it.
	 */
	private Hashtable objectCache;
	private Hashtable pageCache;
	/**
	 * Parallel arrays offsets, gens and types indexed by object number; a slot still at -1 in
	 * offsets has not been filled by any section yet.
	 */
	private XrefEntries xrefEntries;
	/**
	 * Set to 1 when a cross-reference stream is read and to 2 when a classic table also points to
	 * one through /XRefStm.
	 */
	private int xrefType;
	private PDFDict trailer;
	private PDFRef rootRef;
	/**
	 * Line-start positions of every endstream keyword found by reconstructXref, in ascending file
	 * order; stays null otherwise.
	 */
	private Vector endstreamOffsets;

	/**
	 * Builds the table eagerly. When renderListener reports cancellation midway, the constructor
	 * returns early, and trailer and rootRef may still be null.
	 */
	PdfXrefTable(PdfBaseStream source, RenderListener renderListener) throws PdfException {
		encryptionKey = new byte[16];
		xrefEntries = new XrefEntries();
		trailer = null;
		endstreamOffsets = null;
		encrypted = false;
		permissionFlags = 65532;
		encryptMetadata = false;
		objectCache = new Hashtable();
		pageCache = new Hashtable();
		this.source = source;
		baseOffset = this.source.getBaseOffset();

		// A result of 0 means no usable startxref was found, which sends loading straight to the
		// full-file scan.
		int startXrefOffset = findStartXref();
		if (startXrefOffset != 0) {
			int prev;
			Vector visitedOffsets = new Vector();
			// Each readXrefAt returns the next older section's offset, or 0 to stop. The visited
			// list breaks cycles: if section A names B as /Prev and B names A, the loop ends after
			// reading B instead of spinning.
			do {
				visitedOffsets.addElement(new Integer(startXrefOffset));
				prev = readXrefAt(startXrefOffset, renderListener);

				if (renderListener != null && renderListener.isCancelled()) {
					return;
				}

				startXrefOffset = prev;
			} while (prev != 0 && !visitedOffsets.contains(new Integer(prev)));

			// readXrefAt clears xrefParsed on entry, so this flag reflects only the last section
			// in the chain; if that one failed, the whole table is rebuilt from a scan.
			if (!xrefParsed) {
				reconstructXref();
			}
		} else {
			reconstructXref();
		}

		// A trailer whose /Root is missing or not an indirect reference cannot locate the catalog,
		// so the file is rescanned; reconstructXref throws when no trailer with /Root exists.
		Object root = trailer.getRaw("/Root");
		if (root instanceof PDFRef) {
			rootRef = (PDFRef) root;
		} else {
			reconstructXref();
		}

		trailer.setResolver(this);
	}

	/**
	 * Parses one section at offset and returns its /Prev offset, or 0 on failure or cancellation;
	 * xrefParsed tells the caller whether the section was read.
	 */
	private int readXrefAt(int offset, RenderListener renderListener) {
		xrefParsed = false;
		PdfStream guardedStream = source.makeSubStream(baseOffset + offset, false, 0, null);
		ContentParser parser = new ContentParser(null, new Lexer(null, guardedStream), true);
		Object token0 = parser.getObj();

		try {
			// A classic table starts with the xref keyword; otherwise the section must be an
			// indirect object header "num gen obj" whose body is a stream.
			if (token0 == "xref") {
				xrefParsed = true;
				int prev = readXrefTable(parser, offset, renderListener);
				if (renderListener != null && renderListener.isCancelled()) {
					return 0;
				} else {
					return prev;
				}
			}

			if (!(token0 instanceof Integer)) {
				return 0;
			}

			if (!(parser.getObj() instanceof Integer)) {
				return 0;
			}

			if (parser.getObj() != "obj") {
				return 0;
			}

			Object dict = parser.getObj();
			if (dict instanceof PdfStream) {
				xrefParsed = true;
				int prev = readXrefStream((PdfStream) dict, offset, renderListener);
				return renderListener == null ? prev
						: (!renderListener.isCancelled() ? prev : 0);
			}

			return 0;
		} finally {
			parser.close();
		}
	}

	/**
	 * Reads a binary cross-reference stream whose /W array gives the byte widths of the type,
	 * offset and generation fields. Returns the /Prev offset, but sets xrefParsed only after every
	 * subsection has been read without error.
	 */
	private int readXrefStream(PdfStream stream, int offset, RenderListener renderListener) {
		int prevPos = 0;
		int[] tmpWidths = new int[3];
		xrefParsed = false;
		xrefType = 1;
		PDFDict dict = stream.getDict();

		int oldSize;
		Object newSize = dict.getRaw("/Size");
		if (!(newSize instanceof Integer)) {
			return prevPos;
		}

		oldSize = ((Integer) newSize).intValue();
		if (oldSize < 0) {
			return prevPos;
		}

		// Grows the table up front to /Size so the default range 0 to Size-1 fits without further
		// resizing.
		if (oldSize > xrefEntries.size) {
			xrefEntries.resize(oldSize);
		}

		Object widths = dict.getRaw("/W");
		if (widths instanceof PDFArray && ((PDFArray) widths).getLength() >= 3) {
			for (int i = 0; i < 3; ++i) {
				Object tmpWidth = ((PDFArray) widths).get(i);
				if (!(tmpWidth instanceof Integer)) {
					return prevPos;
				}

				tmpWidths[i] = ((Integer) tmpWidth).intValue();
				// Each width must be between 0 and 4 bytes, so a decoded field fits in an int.
				if (tmpWidths[i] < 0 || tmpWidths[i] > 4) {
					return prevPos;
				}
			}

			stream.reset();
			int start;
			int length;
			Object startVal;
			// /Index holds start/count pairs; an odd trailing element is ignored by the i + 1
			// bound. Without /Index the stream covers objects 0 to Size-1.
			if ((newSize = dict.getRaw("/Index")) instanceof PDFArray) {
				for (int i = 0; i + 1 < ((PDFArray) newSize).getLength(); i += 2) {
					startVal = ((PDFArray) newSize).get(i);
					if (!(startVal instanceof Integer)) {
						stream.close();
						return prevPos;
					}

					start = ((Integer) startVal).intValue();
					Object lengthVal = ((PDFArray) newSize).get(i + 1);
					if (!(lengthVal instanceof Integer)) {
						stream.close();
						return prevPos;
					}

					length = ((Integer) lengthVal).intValue();
					if (start < 0 || length < 0
							|| !readXrefEntries(stream, tmpWidths, start, length, renderListener)
							|| renderListener != null && renderListener.isCancelled()) {
						stream.close();
						return prevPos;
					}
				}
			} else if (!readXrefEntries(stream, tmpWidths, 0, oldSize, renderListener)
					|| renderListener != null && renderListener.isCancelled()) {
				stream.close();
				return prevPos;
			}

			startVal = dict.getRaw("/Prev");
			if (startVal instanceof Integer) {
				prevPos = ((Integer) startVal).intValue();
			}

			// Only the first trailer seen is kept, which is the newest one since the chain is
			// walked from startxref backwards.
			if (trailer == null) {
				trailer = dict;
			}

			xrefParsed = true;
			stream.close();
		}

		return prevPos;
	}

	/**
	 * Reads subsections of a classic table until the trailer keyword. Each subsection is a "start
	 * count" header followed by count fixed 20-byte entries, read in one block. Returns the
	 * trailer's /Prev offset, or 0 on any malformed input or cancellation.
	 */
	private int readXrefTable(ContentParser parser, int offset, RenderListener renderListener) {
		xrefParsed = false;

		while (true) {
			Object token1 = parser.peekObj();
			if (token1 == "trailer") {
				parser.getObj();
				Object trailerDict = parser.getObj();
				if (!(trailerDict instanceof PDFDict)) {
					return 0;
				}

				// A /Prev given as a reference is accepted too, with its object number used as the
				// offset.
				Object prevPos = ((PDFDict) trailerDict).getRaw("/Prev");
				int prev = 0;
				if (prevPos instanceof Integer) {
					prev = ((Integer) prevPos).intValue();
				} else if (prevPos instanceof PDFRef) {
					prev = ((PDFRef) prevPos).getNum();
				}

				if (trailer == null) {
					trailer = (PDFDict) trailerDict;
				}

				xrefParsed = true;
				// /XRefStm points to a stream with extra entries; it is read after this table's
				// own entries, so those entries win for any object both describe.
				Object xrefStm = ((PDFDict) trailerDict).getResolved("/XRefStm");
				if (xrefStm instanceof Integer) {
					readXrefAt(((Integer) xrefStm).intValue(), renderListener);
					if (!xrefParsed || renderListener != null && renderListener.isCancelled()) {
						return 0;
					}

					xrefType = 2;
				}

				return prev;
			}

			if (!(token1 instanceof Integer)) {
				return 0;
			}

			int start = ((Integer) parser.nextObj()).intValue();
			Object lengthVal = parser.nextObj();
			int entsRead;
			if (!(lengthVal instanceof Integer)) {
				return 0;
			}

			entsRead = ((Integer) lengthVal).intValue();
			// The sum start + entsRead going negative catches int overflow before it can be used
			// as an array bound.
			if (start < 0 || entsRead < 0 || start + entsRead < 0) {
				return 0;
			}

			// The table doubles from its size, or from 1024 when empty, until it covers the range;
			// a shift that turns negative means overflow. The result is capped at the needed size
			// plus 5000. For example, size 1024 and a need of 10000 gives 2048, 4096, 8192, 16384,
			// then the cap 15000.
			if (start + entsRead > xrefEntries.size) {
				int newSize;
				if (xrefEntries.size > 0) {
					newSize = xrefEntries.size * 2;
				} else {
					newSize = 1024;
				}

				while (start + entsRead > newSize && newSize > 0) {
					newSize <<= 1;
				}

				if (newSize < 0) {
					return 0;
				}

				if (newSize > start + entsRead + 5000) {
					newSize = start + entsRead + 5000;
				}

				xrefEntries.resize(newSize);
			}

			int idx = 0;
			byte[] buffer = new byte[entsRead * 20];
			PdfStream guardedStream = parser.getSubStream(entsRead * 20);
			guardedStream.reset();

			try {
				guardedStream.read(buffer, 0, entsRead * 20);
			} catch (PdfReadException e) {
				return 0;
			}

			guardedStream.close();
			int loopCtr = 0;
			int first = start;

			// each entry is 20 bytes: 10-digit offset, space, 5-digit generation, space, type, end of line
			for (int num = start; num < first + entsRead; ++num) {
				++loopCtr;
				// Cancellation is polled only once every 31 entries, to keep the check cheap
				// inside the loop.
				if (loopCtr > 30) {
					if (renderListener != null && renderListener.isCancelled()) {
						return 0;
					}

					loopCtr = 0;
				}

				int entryOffset = 0;
				for (int digits = 0; digits < 10; ++digits) {
					int v = buffer[idx++] & 255;
					// Bytes 48 to 57 are the ASCII digits '0' to '9'; any other byte in a numeric
					// field rejects the whole table.
					if (v >= 48 && v <= 57) {
						v -= 48;
						entryOffset = entryOffset * 10 + v;
					} else {
						return 0;
					}
				}

				++idx;

				int genNum = 0;
				for (int digits = 0; digits < 5; ++digits) {
					int v = buffer[idx++] & 255;
					if (v >= 48 && v <= 57) {
						v -= 48;
						genNum = genNum * 10 + v;
					} else {
						return 0;
					}
				}

				++idx;
				boolean inUse;
				// Byte 110 is ASCII 'n' for an in-use entry and 102 is 'f' for a free one;
				// anything else is malformed.
				if ((buffer[idx++] & 255) == 110) {
					inUse = true;
				} else {
					if ((buffer[idx - 1] & 255) != 102) {
						return 0;
					}

					inUse = false;
				}

				// Skips the two end-of-line bytes that pad each entry to 20 bytes.
				idx += 2;
				if (xrefEntries.offsets[num] == -1) {
					xrefEntries.offsets[num] = entryOffset;
					xrefEntries.gens[num] = (short) genNum;
					xrefEntries.types[num] = (byte) (inUse ? 1 : 0);
					// a table starting at 1 whose first entry is the free list head really starts at 0
					if (num == 1 && first == 1 && entryOffset == 0 && genNum == 65535 && !inUse) {
						xrefEntries.offsets[1] = -1;
						first = 0;
						xrefEntries.offsets[0] = entryOffset;
						xrefEntries.gens[0] = (short) genNum;
						xrefEntries.types[0] = (byte) (inUse ? 1 : 0);
						num = 0;
					}
				}
			}
		}
	}

	/**
	 * Decodes n entries for objects first to first+n-1 using field widths w. Type 0 is free, type
	 * 1 is an offset in the file, and type 2, as getObject reads it, is an object-stream number
	 * with an index in the gen slot. When w[0] is 0 the type defaults to 1. Returns false on
	 * overflow, an unknown type, premature end of data or cancellation.
	 */
	private boolean readXrefEntries(PdfStream stream, int[] w, int first, int n, RenderListener renderListener) {
		if (first + n < 0) {
			return false;
		}

		if (first + n > xrefEntries.size) {
			int newSize;
			if (xrefEntries.size > 0) {
				newSize = xrefEntries.size * 2;
			} else {
				newSize = 1024;
			}

			while (first + n > newSize && newSize > 0) {
				newSize <<= 1;
			}

			if (newSize < 0) {
				return false;
			}

			if (newSize > first + n + 5000) {
				newSize = first + n + 5000;
			}

			xrefEntries.resize(newSize);
		}

		byte[] buf = null;
		int bufPtr = 0;
		// The inline PNG path handles only widths of the form [1, 2 to 4, 1]; it also requires a
		// PngPredictorStream with predictor 10 or above over a BufferedFileStream. Every other
		// case reads the fields generically.
		boolean predictor = w[0] == 1 && w[1] >= 2 && w[1] <= 4 && w[2] == 1;
		PngPredictorStream predStream = null;
		boolean pngPred1;
		if (stream instanceof PngPredictorStream) {
			predStream = (PngPredictorStream) stream;
			if (predStream.params == null) {
				predictor = false;
				pngPred1 = true;
			} else {
				if (predStream.params.getPredictor() < 10) {
					predictor = false;
				}
				pngPred1 = predStream.params.getPredictor() == 1;
			}

			boolean isFile = predStream.getBaseStream() instanceof BufferedFileStream;
			if (!isFile) {
				predictor = false;
			}
		} else {
			pngPred1 = true;
			predictor = false;
		}

		try {
			if (predictor) {
				// One filter-type byte plus w[0] + w[1] + w[2] data bytes, which equals w[1] + 3
				// under the widths accepted above.
				int rowSize = w[1] + 2 + 1;
				buf = new byte[n * rowSize];
				predStream.read(buf, 0, n * rowSize);
				// prev holds the previous decoded row and is updated in place, so each row is
				// decoded against the row before it, starting from the state the params object
				// holds.
				int[] prev = predStream.params.getPrevLine();
				int loopCtr = 0;
				bufPtr = 0;

				for (int i = first; i < first + n; ++i) {
					++loopCtr;
					if (loopCtr > 30) {
						if (renderListener != null && renderListener.isCancelled()) {
							return false;
						}

						loopCtr = 0;
					}

					// each row starts with its PNG filter type
					byte filter = buf[bufPtr++];
					int v0;
					int v1;
					int v2;
					int k;
					// Filter 1 adds each byte to the decoded byte to its left, filter 2 to the
					// byte above, filter 3 to the average of left and above, and filter 4 uses the
					// Paeth choice; any other value takes bytes as they are. For example, with the
					// previous row 01 00 10 00 and filter 2 bytes 00 00 05 00, the row becomes 01
					// 00 15 00, that is, type 1, offset 21, gen 0.
					if (filter == 1) {
						prev[0] = buf[bufPtr++] & 255;
						v0 = prev[0];
						prev[1] = (buf[bufPtr++] & 255) + prev[0] & 255;
						prev[2] = (buf[bufPtr++] & 255) + prev[1] & 255;
						v1 = (prev[1] << 8) + prev[2];
						k = 3;
						if (w[1] >= 3) {
							prev[3] = (buf[bufPtr++] & 255) + prev[2] & 255;
							v1 = (v1 << 8) + prev[3];
							k = 4;
						}

						if (w[1] >= 4) {
							prev[k] = (buf[bufPtr++] & 255) + prev[k - 1] & 255;
							v1 = (v1 << 8) + prev[k];
							++k;
						}

						prev[k] = (buf[bufPtr++] & 255) + prev[k - 1] & 255;
						v2 = prev[k];
					} else if (filter == 2) {
						prev[0] = prev[0] + (buf[bufPtr++] & 255) & 255;
						v0 = prev[0];
						prev[1] = prev[1] + (buf[bufPtr++] & 255) & 255;
						prev[2] = (buf[bufPtr++] & 255) + prev[2] & 255;
						v1 = (prev[1] << 8) + prev[2];
						k = 3;
						if (w[1] >= 3) {
							prev[3] = (buf[bufPtr++] & 255) + prev[3] & 255;
							v1 = (v1 << 8) + prev[3];
							k = 4;
						}

						if (w[1] >= 4) {
							prev[k] = (buf[bufPtr++] & 255) + prev[k] & 255;
							v1 = (v1 << 8) + prev[k];
							++k;
						}

						prev[k] = (buf[bufPtr++] & 255) + prev[k] & 255;
						v2 = prev[k];
					} else if (filter == 3) {
						// The first byte has no left neighbour, so the average is just half the
						// byte above.
						prev[0] = (prev[0] >>> 1) + (buf[bufPtr++] & 255) & 255;
						v0 = prev[0];
						prev[1] = (prev[0] + prev[1] >>> 1) + (buf[bufPtr++] & 255) & 255;
						prev[2] = (buf[bufPtr++] & 255) + (prev[1] + prev[2] >>> 1) & 255;
						v1 = (prev[1] << 8) + prev[2];
						k = 3;
						if (w[1] >= 3) {
							prev[3] = (buf[bufPtr++] & 255) + (prev[2] + prev[3] >>> 1) & 255;
							v1 = (v1 << 8) + prev[3];
							k = 4;
						}

						if (w[1] >= 4) {
							prev[k] = (buf[bufPtr++] & 255) + (prev[k - 1] + prev[k] >>> 1) & 255;
							v1 = (v1 << 8) + prev[k];
							++k;
						}

						prev[k] = (buf[bufPtr++] & 255) + (prev[k - 1] + prev[k] >>> 1) & 255;
						v2 = prev[k];
					} else if (filter == 4) {
						int count = w[0] + w[1] + w[2];
						int left = 0;
						int upLeft = 0;

						// Paeth picks whichever of left, up and upper-left lies nearest to left +
						// up - upLeft, preferring left, then up, on ties.
						for (int j = 0; j < count; ++j) {
							int raw = buf[bufPtr++] & 255;
							int up = prev[j];
							int p = left + up - upLeft;
							int pa = p - left;
							if (pa < 0) {
								pa = -pa;
							}
							int pb = p - up;
							if (pb < 0) {
								pb = -pb;
							}
							int pc = p - upLeft;
							if (pc < 0) {
								pc = -pc;
							}

							if (pa <= pb && pa <= pc) {
								prev[j] = left + raw & 255;
							} else if (pb <= pc) {
								prev[j] = up + raw & 255;
							} else {
								prev[j] = upLeft + raw & 255;
							}

							left = prev[j];
							upLeft = up;
						}

						v0 = prev[0];
						v1 = (prev[1] << 8) + prev[2];
						k = 3;
						if (w[1] >= 3) {
							v1 = (v1 << 8) + prev[3];
							k = 4;
						}

						if (w[1] >= 4) {
							v1 = (v1 << 8) + prev[k];
							++k;
						}

						v2 = prev[k];
					} else {
						prev[0] = buf[bufPtr++] & 255;
						v0 = prev[0];
						prev[1] = buf[bufPtr++] & 255;
						prev[2] = buf[bufPtr++] & 255;
						v1 = (prev[1] << 8) + prev[2];
						k = 3;
						if (w[1] >= 3) {
							prev[3] = buf[bufPtr++] & 255;
							v1 = (v1 << 8) + prev[3];
							k = 4;
						}

						if (w[1] >= 4) {
							prev[k] = buf[bufPtr++] & 255;
							v1 = (v1 << 8) + prev[k];
							++k;
						}

						prev[k] = buf[bufPtr++] & 255;
						v2 = prev[k];
					}

					// Only unfilled slots are written, so entries from a newer section already
					// stored are kept.
					if (xrefEntries.offsets[i] == -1) {
						switch (v0) {
							case 0:
								xrefEntries.offsets[i] = v1;
								xrefEntries.gens[i] = (short) v2;
								xrefEntries.types[i] = 0;
								break;
							case 1:
								xrefEntries.offsets[i] = v1;
								xrefEntries.gens[i] = (short) v2;
								xrefEntries.types[i] = 1;
								break;
							case 2:
								xrefEntries.offsets[i] = v1;
								xrefEntries.gens[i] = (short) v2;
								xrefEntries.types[i] = 2;
								break;
							default:
								return false;
						}
					}
				}
			} else {
				int entrySize;
				int loopCtr;
				int i;
				// A stream with a predictor other than 1 that missed the inline path is read one
				// byte at a time through getChar, which presumably lets the stream apply its own
				// decoding.
				if (!pngPred1) {
					loopCtr = 0;

					for (i = first; i < first + n; ++i) {
						++loopCtr;
						if (loopCtr > 30) {
							if (renderListener != null && renderListener.isCancelled()) {
								return false;
							}

							loopCtr = 0;
						}

						int type;
						// Fields are big-endian: with w = [1, 2, 1] and bytes 01 00 0F 00, the
						// type is 1, the offset 15 and the gen 0.
						if (w[0] != 0) {
							type = 0;

							for (int j = 0; j < w[0]; ++j) {
								int ch = stream.getChar();
								if (ch == -1) {
									return false;
								}

								type = ch + (type << 8);
							}
						} else {
							type = 1;
						}

						int offset = 0;
						for (int j = 0; j < w[1]; ++j) {
							int ch = stream.getChar();
							if (ch == -1) {
								return false;
							}

							offset = ch + (offset << 8);
						}

						int gen = 0;
						for (int j = 0; j < w[2]; ++j) {
							int ch = stream.getChar();
							if (ch == -1) {
								return false;
							}

							gen = (gen << 8) + ch;
						}

						if (xrefEntries.offsets[i] == -1) {
							switch (type) {
								case 0:
									xrefEntries.offsets[i] = offset;
									xrefEntries.gens[i] = (short) gen;
									xrefEntries.types[i] = 0;
									break;
								case 1:
									xrefEntries.offsets[i] = offset;
									xrefEntries.gens[i] = (short) gen;
									xrefEntries.types[i] = 1;
									break;
								case 2:
									xrefEntries.offsets[i] = offset;
									xrefEntries.gens[i] = (short) gen;
									xrefEntries.types[i] = 2;
									break;
								default:
									return false;
							}
						}
					}
				} else {
					entrySize = w[0] + w[1] + w[2];
					buf = new byte[entrySize * n];
					// Without a predictor, all n entries are fetched in one bulk read and then
					// sliced by the field widths.
					stream.read(buf, 0, entrySize * n);
					loopCtr = 0;
					bufPtr = 0;

					for (i = first; i < first + n; ++i) {
						++loopCtr;
						if (loopCtr > 30) {
							if (renderListener != null && renderListener.isCancelled()) {
								return false;
							}

							loopCtr = 0;
						}

						int v0;
						if (w[0] == 1) {
							v0 = buf[bufPtr++] & 255;
						} else if (w[0] == 0) {
							v0 = 1;
						} else {
							v0 = 0;

							for (int j = 0; j < w[0]; ++j) {
								v0 = (v0 << 8) + (buf[bufPtr++] & 255);
							}
						}

						int v1 = 0;

						for (int j = 0; j < w[1]; ++j) {
							v1 = (v1 << 8) + (buf[bufPtr++] & 255);
						}

						int v2 = 0;

						for (int j = 0; j < w[2]; ++j) {
							v2 = (v2 << 8) + (buf[bufPtr++] & 255);
						}

						if (xrefEntries.offsets[i] == -1) {
							switch (v0) {
								case 0:
									xrefEntries.offsets[i] = v1;
									xrefEntries.gens[i] = (short) v2;
									xrefEntries.types[i] = 0;
									break;
								case 1:
									xrefEntries.offsets[i] = v1;
									xrefEntries.gens[i] = (short) v2;
									xrefEntries.types[i] = 1;
									break;
								case 2:
									xrefEntries.offsets[i] = v1;
									xrefEntries.gens[i] = (short) v2;
									xrefEntries.types[i] = 2;
									break;
								default:
									return false;
							}
						}
					}
				}
			}
		} catch (PdfReadException e) {
			// a failed read keeps the entries stored so far
		}

		return true;
	}

	/**
	 * Rebuilds the table by scanning every line of the file. Lines of the form "num gen obj"
	 * record their line-start position as the object's offset. trailer lines are parsed as
	 * dictionaries, and the last one with a /Root reference becomes the trailer. endstream line
	 * positions are collected for findEndstreamOffset. Throws PdfException when the scan ends
	 * without such a trailer.
	 */
	private void reconstructXref() throws PdfException {
		ErrorLog.error(-1, "PDF file is damaged - attempting to reconstruct xref table...");
		xrefEntries = new XrefEntries();
		endstreamOffsets = new Vector();
		char[] buf = new char[1024];
		boolean gotRoot = false;
		source.reset();

		while (true) {
			int pos = source.getPos();
			int n = source.getLine(buf);
			if (n < 0) {
				if (!gotRoot) {
					ErrorLog.error(-1, "Couldn't find trailer dictionary");
					throw new PdfException();
				}

				return;
			}

			String wordStr;
			int i;
			wordStr = new String(buf, 0, n);
			for (i = 0; i < wordStr.length() && Lexer.isSpace(wordStr.charAt(i) & 255); ++i) {
			}

			if (i > 0) {
				wordStr = wordStr.substring(i, wordStr.length());
			}

			if (wordStr.startsWith("trailer")) {
				pos += "trailer".length();
				PdfStream guardedStream = source.makeSubStream(pos, false, 0, null);
				ContentParser parser = new ContentParser(null, new Lexer(null, guardedStream), false);
				Object trailerDict = parser.getObj();
				if (trailerDict instanceof PDFDict) {
					Object root = ((PDFDict) trailerDict).getRaw("/Root");
					if (root instanceof PDFRef) {
						rootRef = (PDFRef) root;
						trailer = (PDFDict) trailerDict;
						gotRoot = true;
					}
				}

				parser.close();
			} else if (wordStr.length() > 0 && wordStr.charAt(0) >= '0' && wordStr.charAt(0) <= '9') {
				for (i = 0; i < wordStr.length() && wordStr.charAt(i) >= '0'
						&& wordStr.charAt(i) <= '9'; ++i) {
				}

				int objNum;
				int genNum;
				try {
					objNum = Integer.parseInt(wordStr.substring(0, i));
				} catch (NumberFormatException e) {
					continue;
				}

				if (i < wordStr.length() && Lexer.isSpace(wordStr.charAt(i))) {
					while (i < wordStr.length() && Lexer.isSpace(wordStr.charAt(i))) {
						++i;
					}

					if (i < wordStr.length() && wordStr.charAt(i) >= '0'
							&& wordStr.charAt(i) <= '9') {
						int genStart = i;
						++i;

						while (i < wordStr.length() && wordStr.charAt(i) >= '0'
								&& wordStr.charAt(i) <= '9') {
							++i;
						}

						try {
							genNum = Integer.parseInt(wordStr.substring(genStart, i));
						} catch (NumberFormatException e) {
							continue;
						}

						if (i < wordStr.length() && Lexer.isSpace(wordStr.charAt(i))) {
							while (i < wordStr.length() && Lexer.isSpace(wordStr.charAt(i))) {
								++i;
							}

							if (wordStr.startsWith("obj", i)) {
								if (objNum >= xrefEntries.size) {
									int oldSize = xrefEntries.size;
									// Rounds the needed size up to a multiple of 256: object 300
									// gives 301 + 255 = 556, masked down to 512.
									int newSize = objNum + 1 + 255 & -256;
									if (newSize < 0) {
										ErrorLog.error(-1, "Bad object number");
										throw new PdfException();
									}

									xrefEntries.resize(newSize);
								}

								// A later header with an equal or higher generation replaces an
								// earlier one, so the last copy found in the file wins.
								if (xrefEntries.types[objNum] == 0 || genNum >= xrefEntries.gens[objNum]) {
									xrefEntries.offsets[objNum] = pos - baseOffset;
									xrefEntries.gens[objNum] = (short) genNum;
									xrefEntries.types[objNum] = 1;
								}
							}
						}
					}
				}
			} else if (wordStr.startsWith("endstream")) {
				endstreamOffsets.addElement(new Integer(pos));
			}
		}
	}

	/**
	 * Searches ever larger windows at the file's end for the last startxref keyword and parses the
	 * number after it. Returns 0 when it is absent or unreadable.
	 */
	int findStartXref() {
		StringBuffer bufStr = new StringBuffer(1024);
		int start = 0;
		int step = 1024;

		String uaStr;
		int i;
		do {
			// The chunk read here is appended to bufStr, which is never cleared, so each pass
			// searches everything read so far.
			source.setPos(step, -1);

			for (i = 0; i < 1024; ++i) {
				int ch = source.getChar();
				if (ch == -1) {
					break;
				}

				bufStr.append((char) ch);
			}

			uaStr = bufStr.toString();

			// Advances i through successive matches and breaks on the one with no successor,
			// leaving i at the last occurrence, or -1 when there is none.
			for (i = uaStr.indexOf("startxref"); i >= 0; i = uaStr.indexOf("startxref", i + "startxref".length())) {
				int next = uaStr.indexOf("startxref", i + "startxref".length());
				if (next < 0) {
					break;
				}
			}

			if (i >= 0) {
				start = 1;
			} else {
				// Gives up once the window passes the file length or 102400; step grows by 1016,
				// eight less than the 1024-character chunk.
				if (step > source.getLength() || step > 102400) {
					break;
				}

				step += 1016;
			}
		} while (start == 0);

		if (i >= 0) {
			for (start = i + "startxref".length(); start < uaStr.length()
					&& Lexer.isSpace(uaStr.charAt(start)); ++start) {
			}

			if (start >= uaStr.length()) {
				return 0;
			}

			int end;
			for (end = start + 1; end < uaStr.length() && !Lexer.isSpace(uaStr.charAt(end)); ++end) {
			}

			try {
				startXrefOffset = Integer.parseInt(uaStr.substring(start, end));
			} catch (NumberFormatException e) {
				return 0;
			}
			return startXrefOffset;
		} else {
			return 0;
		}
	}

	/**
	 * Binary search for the smallest recorded endstream position at or after offset. It relies on
	 * endstreamOffsets being ascending, which the scan order guarantees. For [100, 500, 900] and
	 * offset 450, mid 0 moves lo to 0, mid 1 moves hi to 1, and 500 is returned. Returns 0 when no
	 * scan was done or offset lies past the last entry.
	 */
	int findEndstreamOffset(int offset) {
		if (endstreamOffsets != null && !endstreamOffsets.isEmpty() && offset <= ((Integer) endstreamOffsets.lastElement()).intValue()) {
			int lo = -1;
			int hi = endstreamOffsets.size() - 1;

			while (hi - lo > 1) {
				int mid = (lo + hi) / 2;
				if (offset <= ((Integer) endstreamOffsets.get(mid)).intValue()) {
					hi = mid;
				} else {
					lo = mid;
				}
			}

			return ((Integer) endstreamOffsets.get(hi)).intValue();
		} else {
			return 0;
		}
	}

	/**
	 * Resolves a reference through the table, returning null for out-of-range numbers, free
	 * entries, a generation mismatch or a header that doesn't match the reference.
	 */
	public Object getObject(PDFRef ref) {
		if (ref.getNum() >= 0 && ref.getNum() < xrefEntries.size) {
			ObjectXrefEntry xrefEntry = xrefEntries.getEntry(ref.getNum());
			PdfStream guardedStream;
			Lexer lexer;
			ContentParser parser;
			switch (xrefEntry.type) {
				case 1:
					if (xrefEntry.gen != ref.getGen()) {
						return null;
					}

					guardedStream = source.makeSubStream(xrefEntry.offset + baseOffset, false, 0, null);
					lexer = new Lexer(this, guardedStream);
					parser = new ContentParser(this, lexer, true);

					try {
						Object num = parser.getObj();
						Object gen = parser.getObj();
						Object obj = parser.getObj();
						// The object header at the stored offset must repeat the same number and
						// generation followed by obj; otherwise the entry is treated as wrong and
						// null is returned.
						if (num instanceof Integer && ((Integer) num).intValue() == ref.getNum()
								&& gen instanceof Integer
								&& ((Integer) gen).intValue() == ref.getGen()
								&& obj == "obj") {
							return parser.getDecryptedObj(encrypted ? encryptionKey : null,
									encryptRevision, keyLength, ref.getNum(), ref.getGen());
						}
					} finally {
						parser.close();
					}

					return null;
				case 2:
					if (ref.getGen() != 0) {
						return null;
					} else {
						// For a compressed entry, the offset slot holds the object stream's number
						// and the gen slot its index. The cache key adds the table size so it lies
						// above the range 0 to size-1 of object numbers.
						ObjectStream objStream = (ObjectStream) getCachedObject(xrefEntry.offset + xrefEntries.size);
						if (objStream == null) {
							objStream = new ObjectStream(this, xrefEntry.offset);
							cacheObject(xrefEntry.offset + xrefEntries.size, objStream);
						}

						return objStream.getObject(xrefEntry.gen, ref.getNum());
					}
				default:
					return null;
			}
		} else {
			return null;
		}
	}

	void putColorMap(int pageNum, CachedPage cachedPage) {
		WeakReference cachedPageRef = new WeakReference(cachedPage);
		pageCache.put(pageNum, cachedPageRef);
	}

	void cacheObject(int objNum, Object obj) {
		WeakReference objRef = new WeakReference(obj);
		objectCache.put(objNum, objRef);
	}

	/**
	 * The caller's fileKey must hold at least the capped key length in bytes.
	 */
	void setEncryption(int permissions, boolean encryptMetadata, byte[] fileKey, int keyLength, int encVersion, int encRevision) {
		encrypted = true;
		permissionFlags = permissions;
		this.encryptMetadata = encryptMetadata;
		if (keyLength <= 16) {
			this.keyLength = keyLength;
		} else {
			this.keyLength = 16;
		}

		for (int i = 0; i < this.keyLength; ++i) {
			encryptionKey[i] = fileKey[i];
		}

		encryptVersion = encVersion;
		encryptRevision = encRevision;
	}

	boolean isStringEncrypted(boolean metadata) {
		// True when the string is not metadata and metadata encryption is on, or when the
		// permission bit with value 4 is set.
		return !metadata && encryptMetadata || (permissionFlags & 4) != 0;
	}

	Object getRoot() {
		return getObject(rootRef);
	}

	/**
	 * Returns null both for a key never cached and for a value already reclaimed by the garbage
	 * collector.
	 */
	Object getCachedObject(int objNum) {
		WeakReference objRef = (WeakReference) objectCache.get(objNum);
		return objRef != null ? objRef.get() : null;
	}

	boolean isStreamEncrypted(boolean metadata) {
		// Same rule as isStringEncrypted, but testing the permission bit with value 16.
		return !metadata && encryptMetadata || (permissionFlags & 16) != 0;
	}

	CachedPage getColorMap(int pageNum) {
		WeakReference cachedPageRef = (WeakReference) pageCache.get(pageNum);
		return (CachedPage) (cachedPageRef != null ? cachedPageRef.get() : null);
	}

	public Object getInfo() {
		return trailer.getResolved("/Info");
	}

	int getObjectCount() {
		// May exceed the highest real object number, since the table grows with slack when
		// resized.
		return xrefEntries.size;
	}

	PDFDict getTrailer() {
		return trailer;
	}

	Hashtable getObjectCache() {
		return objectCache;
	}

	void clearObjectCache() {
		if (objectCache != null) {
			objectCache.clear();
		}
	}

	void clearPageCache() {
		if (pageCache != null) {
			pageCache.clear();
		}
	}
}
