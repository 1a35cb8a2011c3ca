/*
 * Stores a one-bit-per-pixel image whose rows are packed most significant bit first, rowBytes
 * apart, with one spare zero byte after the last row. Single pixels are set, cleared and read by
 * coordinates or streamed through a BitCursor, and composite draws another bitmap onto this one.
 * composite takes its source in one of three forms: pending patches, encoded rows in shorts, or
 * plain bits. It decodes the first two through the owner's decodeRow and discards them after use,
 * and it combines plain bits byte by byte with or, and, xor, xnor or copy. clip grows to the union
 * of every area composited so far. bits may stay null until allocate runs; composite allocates it
 * when combining plain bits.
 */
package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.IntRect;
import app.pdf.draw.RenderListener;
import java.util.Arrays;
import java.util.Vector;

/**
 * A one-bit-per-pixel bitmap.
 */
class PdfBitmap extends BitmapBase {
	final BitmapDecoder owner;
	int width, height;	// size in pixels
	byte[] bits;		// packed 1-bit pixels, MSB first
	int rowBytes;		// bytes per row in bits[]
	int fillOnCreate;	// nonzero: fill with ones when allocated
	/**
	 * clip starts empty (width 0) and is created only when the size is valid.
	 */
	IntRect clip;		// area covered by composited bitmaps
	Vector patches;		// array of BitmapPatch objects
	short[] shorts;		// encoded rows, expanded by the owner when composited

	PdfBitmap(BitmapDecoder ownerx, int kind, int widthx, int heightx,
			boolean allocBits, int fillx) {
		super(ownerx, kind);
		owner = ownerx;
		width = widthx;
		height = heightx;
		bits = null;
		fillOnCreate = fillx;
		// Bytes per row, rounded up: width 10 gives 2. Sizes where height*rowBytes+1 would leave
		// the int range are refused, which leaves bits and clip null.
		rowBytes = ((width+7)>>3);
		if (width <= 0 || height <= 0 || rowBytes <= 0 ||
				height >= 2147483646/rowBytes) {
			bits = null;
		} else {
			if (allocBits) {
				allocate();
			}
			clip = new IntRect(0,0,0,0);
		}
	}
	// Return true if the w x h region at (x0,y0) lies within this bitmap.
	private boolean fitsInside(int x0, int y0, int w, int h) {
		// Written as x0 <= width - w rather than x0 + w <= width, so a large w or x0 cannot
		// overflow the sum.
		return x0 >= 0 && y0 >= 0 && w >= 0 && h >= 0 &&
				x0 <= width - w && y0 <= height - h;
	}
	int getWidth()	{ return width; }
	int getHeight() { return height; }
	@Override
	int getKind() { return 0; }

	// Allocate a new pixel buffer, filled with ones if requested.
	void allocate() {
		// One byte past the last row is allocated and kept zero; a new array is already all zeros,
		// so only the fill needs an explicit step.
		bits = new byte[height*rowBytes+1];
		bits[height*rowBytes] = (byte)0;
		if (fillOnCreate != 0) {
			fillOnes();
		}
	}

	void resize(int newh, int fillx) {
		// Grows only, and only when bits already exists and the new size stays in the int range; a
		// smaller or equal newh leaves the bitmap unchanged.
		if (newh > height && rowBytes > 0 && newh < 2147483646/rowBytes) {
			byte[] bits2 = new byte[rowBytes * newh+1];
			// The old spare byte lands at the start of the new rows and is overwritten by the
			// fill. Example: rowBytes 2 with height going from 3 to 5 copies 7 bytes, fills bytes
			// 6 to 9, and zeroes byte 10.
			System.arraycopy(bits, 0, bits2, 0, bits.length);
			bits = bits2;
			if (fillx == 1) {
				Arrays.fill(bits, height*rowBytes, rowBytes*newh, (byte)0xff);
			} else {
				Arrays.fill(bits, height*rowBytes, rowBytes*newh, (byte)0);
			}
			height = newh;
			bits[height*rowBytes] = (byte)0;
		}
	}

	// Set all pixels to 1.  Assumes the memory is allocated.
	void fillOnes() {
		Arrays.fill(bits, 0, height*rowBytes, (byte)0xff);
	}

	// Return the w x h pixels starting at (x0,y0) from this bitmap,
	// as a new bitmap.  Pixels outside this bitmap read as 0.
	PdfBitmap copyRegion(int x0, int y0, int w, int h) {
		// Reads through getBit, so source pixels outside this bitmap come out as 0; the cost is
		// one call per pixel.
		PdfBitmap copy = new PdfBitmap(owner, 0, w, h, true, 0);
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				if (getBit(x0+x, y0+y) != 0) {
					copy.setBit(x, y);
				}
			}
		}
		return copy;
	}

	// Copy row srcRow over row dstRow within this bitmap.
	void copyRow(int dstRow, int srcRow) {
		System.arraycopy(bits, rowBytes * srcRow,
						 bits, rowBytes * dstRow,
						 rowBytes);
	}

	byte[] getBits() { return bits; }
	int getByteCount() { return height * rowBytes; }

	// Set the pixel at (x,y) to 1.  Assumes the pixel is inside the
	// bitmap.
	void setBit(int x, int y) {
		// Pixel x lives in byte x>>3 at bit 7-(x&7): x=10 sets mask 0x20 in byte 1 of its row.
		// There is no bounds check.
		bits[rowBytes * y + (x >> 3)] |= (1 << (7 - (x & 0x07)));
	}

	// Set the pixel at (x,y) to 0.  Assumes the pixel is inside the
	// bitmap.
	void clearBit(int x, int y) {
		// 0x7f7f shifted right by x&7 has a single zero in its low byte, at that pixel's bit: x&7
		// = 1 gives 0xbf, which clears bit 6.
		bits[rowBytes * y + (x >> 3)] &= (0x7f7f >> (x & 0x07));
	}

	// Return the pixel at (x,y), or 0 if it is outside the bitmap.
	int getBit(int x, int y) {
		if (x < 0 || x >= width || y < 0 || y >= height) {
			return 0;
		}
		return (bits[rowBytes * y + (x >> 3)] >>
				(7 - (x & 0x07))) & 1;
	}

	/**
	 * index -1 marks a cursor with nothing to read. A negative start points at the row's first
	 * byte with x still negative, so readBit returns zeros until x reaches 0; start 10 points at
	 * byte 1, bit 5.
	 */
	void seekCursor(int start, int y, BitCursor cursor) {
		if (y < 0 || y >= height || start >= width) {
			cursor.index = -1;
			return;
		}
		if (start < 0) {
			cursor.index = rowBytes * y;
			cursor.bit = 7;
			cursor.x = start;
			return;
		}
		cursor.index = rowBytes * y + (start >> 3);
		cursor.bit = 7 - (start & 0x07);
		cursor.x = start;
	}
	int readBit(BitCursor cursor) {
		int bit = 0;
		if (cursor.index == -1) {
			return bit;
		}
		if (cursor.x < 0) {
			cursor.x++;
			return bit;
		}
		bit = (bits[cursor.index] >> cursor.bit) & 1;
		cursor.x++;
		// Reaching width ends the row, so padding bits and the next row are never read.
		if (cursor.x == width) {
			cursor.index = -1;
		} else if (cursor.bit == 0) {
			cursor.index++;
			bits[cursor.index] = bits[cursor.index];
			cursor.bit = 7;
		} else {
			cursor.bit--;
		}
		return bit;
	}

	/**
	 * Patches queue on this bitmap until it is composited onto another bitmap, where each one is
	 * decoded once.
	 */
	void addPatch(PdfBitmap bmap, int x0, int y0, int mode) {
		if (patches == null) patches = new Vector();
		patches.addElement(new BitmapPatch(owner, bmap, x0, y0, mode));
	}

	// Draw src onto this bitmap at (x,y) with the given op:
	// 0=or, 1=and, 2=xor, 3=xnor, 4=copy.
	void composite(PdfBitmap src, int x, int y, int op, RenderListener target) {
		// Rows are clipped to the destination: a negative y skips the first -y source rows, and
		// rows past height are dropped.
		int startRow = 0;
		if (y < 0) {
			startRow = -y;
		}
		int stopRow = src.height;
		if (src.height + y > height) {
			stopRow = height - y;
		}
		if (startRow >= stopRow) {
			return;
		}

		// startX is x rounded down to a byte boundary (x = 13 gives 8), or 0 when x is negative;
		// stopX is the source's right edge, clipped to width.
		int startX = 0;
		if (x >= 0) {
			startX = x & ~7;
		}
		int stopX = src.width + x;
		if (stopX > width) {
			stopX = width;
		}
		if (startX >= stopX) {
			return;
		}

		boolean wordAligned = false;
		if (x%8 == 0 && x >= 0) {
			wordAligned = true;
		}
		// disjoint is true when the source rectangle misses every area composited so far.
		boolean disjoint = (x >= clip.left + clip.width ||
						 y >= clip.top + clip.height ||
						 src.width + x <= clip.left ||
						 src.height + y <= clip.top);
		// rows can be copied as whole bytes
		boolean fastCopy = wordAligned && disjoint &&
		    owner.drawMode == 0 &&
		    (op == 0 || op == 2 || op == 4);
		// fastOr needs only byte alignment, because or-ing whole bytes gives the right result
		// whatever the destination already holds.
		boolean fastOr = wordAligned && op == 0;
		// A clip width of 0 means nothing has been composited yet, so clip is set rather than
		// unioned.
		if (clip.width > 0) {
			clip.unionWith(new IntRect(x, y, src.width, src.height));
		} else {
			clip.set(x, y, src.width, src.height);
		}

		if (src.patches != null) {
			for (int i = 0; i < src.patches.size(); ++i) {
				BitmapPatch patch = (BitmapPatch)src.patches.elementAt(i);
				int startX1 = patch.x + x;
				int startY1 = y + patch.y;
				int consumed = 0;
				// Each patch sits at its own offset from (x,y): offset is its first byte and len
				// the bit position within that byte. A patch that would not fit whole is skipped.
				int offset = startY1*rowBytes + (startX1/8);
				int len = startX1%8;
				PdfBitmap bmap = patch.bitmap;
				if (!fitsInside(startX1, startY1, bmap.width, bmap.height)) {
					continue;
				}
				for (int row = 0; row < bmap.height; ++row) {
					// decodeRow returns how many shorts it consumed for one row, and that count
					// advances the read position for the next row.
					consumed += owner.decodeRow(bmap.shorts, consumed, bmap.width, this.bits, offset, len);
					offset += rowBytes;
				}
			}
			// Patches and shorts are discarded after use, so compositing the same source again
			// draws nothing from them.
			src.patches = null;
		} else if (src.shorts != null) {
			int nums = 0;
			int offset = this.rowBytes * y + x / 8;
			int mod = x % 8;
			if (fitsInside(x, y, src.width, src.height)) {
				for (int row = 0; row < src.height; ++row) {
					nums += owner.decodeRow(src.shorts, nums, src.width, this.bits, offset, mod);
					offset += rowBytes;
				}
			}
			src.shorts = null;
		} else {
			if (bits == null) {
				allocate();
			}

			// Masks for the last byte of the span. Example stopX = 13: stopX&7 = 5, so mask1send
			// keeps the first 5 bits (low byte 0xf8) and mask2send 0x07 the 3 bits after the span;
			// when stopX is a multiple of 8 they are 0xff and 0. mask1 further limits mask1send to
			// the bits from x on.
			int shift = (x & 7);
			int rShift = 8 - shift;
			int mask2send = (stopX & 7) == 0 ? 0 : 0xff >>> (stopX & 7);
			int mask1send = 0xff << ((stopX & 7) == 0 ? 0 : 8 - (stopX & 7));
			int mask1 = (0xff >>> shift) & mask1send;

			// singleWord means the whole span lies in one destination byte; for example, x = 10
			// and source width 4 give startX 8 with the last pixel, 13, in the same byte.
			boolean singleWord = startX == ((stopX-1)&~0x07);

			int checkcount = 0;
			for (int i = startRow; i < stopRow; ++i) {
				++checkcount;
				// Every 50 rows the target is asked whether to cancel, and on cancel the remaining
				// rows are left undrawn.
				if (checkcount > 50) {
					if (target != null) {
						if (target.isCancelled()) {
							return;
						}
					}
					checkcount = 0;
				}
				int dstOffset, srcOffset;
				int srcWord, dstWord;
				if (singleWord) {
					if (x>=0) {
						dstOffset = (x>>3) + (y+i)*rowBytes;
						srcOffset = i*src.rowBytes;
						dstWord = bits[dstOffset];
						srcWord = (src.bits[srcOffset] & 0xff);
						switch (op) {
						case 0:
							dstWord |= (srcWord >>> shift) & mask1send;
							break;
						case 1:
							// Or-ing 0xff00 before the shift feeds ones into the bits left of x,
							// so the and leaves those pixels unchanged, as mask2send does for the
							// pixels past stopX.
							dstWord &= ((srcWord|0xff00) >>> shift) | mask2send;
							break;
						case 2:
							dstWord ^= (srcWord >>> shift) & mask1send;
							break;
						case 3:
							dstWord ^= ((srcWord ^ 0xff) >>> shift) & mask1send;
							break;
						case 4:
							dstWord = (dstWord & (~mask1)) | ((srcWord >>> shift) & mask1);
							break;
						default:
							break;
						}
						bits[dstOffset] = (byte)dstWord;
					} else {
						dstOffset = rowBytes*(y+i);
						srcOffset = (-x>>3) + src.rowBytes*i;
						dstWord = bits[dstOffset];
						srcWord = (src.bits[srcOffset] & 0xff);
						switch (op) {
						case 0:
							dstWord |= (srcWord & mask1send);
							break;
						case 1:
							dstWord &= (srcWord | mask2send);
							break;
						case 2:
							dstWord ^= (srcWord & mask1send);
							break;
						case 3:
							dstWord ^= ((srcWord ^ 0xff) & mask1send);
							break;
						case 4:
							dstWord = (dstWord & mask2send) | (srcWord & mask1send);
							break;
						default:
							break;
						}
						bits[dstOffset] = (byte)dstWord;
					}
				} else if (fastCopy) {
					dstOffset = (y+i)*rowBytes + (x>>3);
					srcOffset = src.rowBytes*i;
					System.arraycopy(src.bits, srcOffset, bits, dstOffset, (stopX-startX + 7)/8);
				} else if (fastOr) {
					dstOffset = (y+i)*rowBytes + (x>>3);
					srcOffset = src.rowBytes*i;
					byte[] srcBits = src.bits;
					// Each unrolled step handles eight bytes, or 64 pixels, and single bytes
					// follow: a 150-pixel span does 2 steps and then 3 more bytes.
					int n = (stopX - startX)/64;
					for (int step = n; step > 0; step--) {
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
						bits[dstOffset++] |= srcBits[srcOffset++];
					}
					for (int j = n*64 + startX; j < stopX; j += 8) {
						bits[dstOffset++] |= srcBits[srcOffset++];
					}
				} else {
					int prev, j;
					// The first byte takes the first source byte shifted right by shift; with
					// copy, 255 << rShift keeps the shift pixels left of x, e.g. 0xe0 when shift
					// is 3.
					if (x >= 0) {
						dstOffset = (y+i)*rowBytes + (x>>3);
						srcOffset = i * src.rowBytes;
						prev = src.bits[srcOffset] & 255;
						srcOffset++;
						dstWord = bits[dstOffset];
						switch (op) {
						case 0:
							dstWord |= prev >>> shift;
							break;
						case 1:
							dstWord &= (0xFF00 | prev) >>> shift;
							break;
						case 2:
							dstWord ^= prev >>> shift;
							break;
						case 3:
							dstWord ^= (prev^0xff) >>> shift;
							break;
						case 4:
							dstWord = (dstWord & (255 << rShift))|(prev >>> shift);
							break;
						default:
							break;
						}
						bits[dstOffset] = (byte)dstWord;
						dstOffset++;
						j = startX + 8;
					} else {
						dstOffset = rowBytes*(y+i);
						srcOffset = (-x>>3) + src.rowBytes * i;
						prev = src.bits[srcOffset] & 255;
						srcOffset++;
						j = startX;
					}
					for (; j < stopX - 8; j += 8) {
						byte dstByte = bits[dstOffset];
						srcWord = src.bits[srcOffset] & 255;
						srcOffset++;
						// Each output byte joins the low bits of the previous source byte with the
						// high bits of the next: shift 3 takes prev's last 3 bits and srcWord's
						// first 5.
						int out = ((prev << 8 | srcWord) >>> shift) & 255;
						switch (op) {
						case 0:
							out |= dstByte;
							break;
						case 1:
							out &= dstByte;
							break;
						case 2:
							out ^= dstByte;
							break;
						case 3:
							out = out^0xff^dstByte;
							break;
						case 4:
							break;
						default:
							// An unknown op leaves the byte as it was, while copy falls through
							// with out unchanged.
							out = dstByte;
							break;
						}
						bits[dstOffset] = (byte)out;
						prev = srcWord;
						dstOffset++;
					}
					// The last byte is masked as in the single-byte case, so pixels at or past
					// stopX keep their old values.
					dstWord = bits[dstOffset];
					srcWord = src.bits[srcOffset] & 255;
					srcOffset++;
					int out = ((srcWord | prev << 8) >>> shift) & 255;
					switch (op) {
					case 0:
						dstWord |= out & mask1send;
						break;
					case 1:
						dstWord &= (out | mask2send);
						break;
					case 2:
						dstWord ^= out & mask1send;
						break;
					case 3:
						dstWord ^= ((out^0xff) & mask1send);
						break;
					case 4:
						dstWord = (dstWord & mask2send) | (out & mask1send);
						break;
					default:
						break;
					}
					bits[dstOffset] = (byte)dstWord;
				}
			}
		}
	}
}
