package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * A stream object as other packages see it: its dictionary and its data.
 */
public abstract class PDFStream {
	public abstract PDFDict getDict();

	public abstract int read(byte[] buf, int off, int len) throws IOException;
}
