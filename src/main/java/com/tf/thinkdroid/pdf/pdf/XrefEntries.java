package com.tf.thinkdroid.pdf.pdf;

/**
 * The cross-reference entries by object number: type 0 free, 1 at a file offset, 2 inside an
 * object stream (offset is then the stream's object number and gens the index in it). An offset
 * of -1 marks an entry that no table has given yet.
 */
class XrefEntries {
	int size;
	int[] offsets = new int[0];
	short[] gens = new short[0];
	byte[] types = new byte[0];

	void resize(int newSize) {
		int[] o = new int[newSize];
		short[] g = new short[newSize];
		byte[] t = new byte[newSize];
		int keep = Math.min(size, newSize);
		System.arraycopy(offsets, 0, o, 0, keep);
		System.arraycopy(gens, 0, g, 0, keep);
		System.arraycopy(types, 0, t, 0, keep);
		for (int i = keep; i < newSize; ++i) {
			o[i] = -1;
		}
		offsets = o;
		gens = g;
		types = t;
		size = newSize;
	}

	ObjectXrefEntry getEntry(int num) {
		ObjectXrefEntry e = new ObjectXrefEntry();
		e.offset = offsets[num];
		e.gen = gens[num] & 0xffff;
		e.type = offsets[num] == -1 ? 0 : types[num];
		return e;
	}
}
