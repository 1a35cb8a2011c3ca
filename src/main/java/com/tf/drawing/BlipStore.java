package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

import office.docio.RoBinary;

/**
 * The pictures of a document as the shapes name them: by blip index from 1, each with its bytes
 * and its format (the codes of ImageFormatDetector).
 */
public class BlipStore {

	/** One picture of the store. */
	public static class Entry {
		private final int format;
		private final RoBinary binary;

		Entry(int format, RoBinary binary) {
			this.format = format;
			this.binary = binary;
		}

		public int getFormat() {
			return format;
		}

		public RoBinary getBinary() {
			return binary;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	/** Puts the picture at the index from 1; the store grows to it. The flags are none yet. */
	public synchronized void setBlip(int index, int format, RoBinary binary, int flags) {
		while (entries.size() < index) {
			entries.add(null);
		}
		entries.set(index - 1, new Entry(format, binary));
	}

	/** Puts a picture read from the document's blip store at the index. */
	public void addBlip(int index, int format, RoBinary binary, int flags) {
		setBlip(index, format, binary, flags);
	}

	public synchronized int getCount() {
		return entries.size();
	}

	/** The picture at the index from 1, or null. */
	public synchronized Entry getEntry(int index) {
		return index >= 1 && index <= entries.size() ? entries.get(index - 1) : null;
	}

	/** Puts the probed picture after the last and returns its index from 1. */
	public synchronized int addBlip(com.tf.common.imageutil.ImageSizeProbe probe) {
		entries.add(new Entry(probe.getType(), probe.getStream()));
		return entries.size();
	}
}
