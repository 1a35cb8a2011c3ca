package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream of bytes with its dictionary: either document bytes (DocumentStream) or the output of
 * a filter over another stream (BufferStream). read returns -1 at the end.
 */
public abstract class PdfStream extends PDFStream {
	PDFDict dict;

	PdfStream(PDFDict dict) {
		this.dict = dict;
	}

	@Override
	public PDFDict getDict() {
		return dict;
	}

	/** Returns the next byte, or -1 at the end. */
	abstract int read();

	/** Returns the next byte without consuming it, or -1 at the end. */
	abstract int peek();

	/** Goes back to the start of the data. */
	abstract void reset();

	void close() {
	}

	void open() {
		reset();
	}

	int readByte() {
		return read();
	}

	int getChar() {
		return read();
	}

	/** Bits per component and color space that the data itself gives; none by default. */
	ImageParams getImageParams() {
		return new ImageParams();
	}

	/** The stream this one reads from, or this stream when it reads document bytes. */
	PdfStream getBaseStream() {
		return this;
	}

	@Override
	public int read(byte[] buf, int off, int len) {
		int n = 0;
		while (n < len) {
			int c = read();
			if (c < 0) {
				break;
			}
			buf[off + n++] = (byte) c;
		}
		return n == 0 && len > 0 ? -1 : n;
	}

	/** Reads the data from the start to the end. */
	byte[] readFully() {
		reset();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int c;
		while ((c = read()) >= 0) {
			out.write(c);
		}
		close();
		return out.toByteArray();
	}

	/**
	 * Applies the filters that dict names (/Filter with /DecodeParms, or the abbreviated inline
	 * image keys /F and /DP) to this stream and returns the outermost one.
	 */
	PdfStream toStream(PDFDict dict) {
		Object filter = dict.getResolved("/Filter");
		if (filter == null) {
			filter = dict.getResolved("/F");
		}
		Object params = dict.getResolved("/DecodeParms");
		if (params == null) {
			params = dict.getResolved("/DP");
		}
		PdfStream str = this;
		if (filter instanceof String) {
			str = str.addFilter((String) filter, params instanceof PDFDict ? (PDFDict) params : null);
		} else if (filter instanceof PDFArray) {
			PDFArray filters = (PDFArray) filter;
			for (int i = 0; i < filters.size(); ++i) {
				Object name = filters.get(i);
				Object p = params instanceof PDFArray && i < ((PDFArray) params).size() ? ((PDFArray) params).get(i) : null;
				if (name instanceof String) {
					str = str.addFilter((String) name, p instanceof PDFDict ? (PDFDict) p : null);
				} else {
					ErrorLog.error(-1, "Bad filter name");
					str = new UnsupportedStream(str);
				}
			}
		}
		return str;
	}

	private PdfStream addFilter(String name, PDFDict params) {
		if (name.equals("/FlateDecode") || name.equals("/Fl")) {
			return new PngPredictorStream(this, params);
		} else if (name.equals("/LZWDecode") || name.equals("/LZW")) {
			return new LnStyleListParser(this, params);
		} else if (name.equals("/ASCIIHexDecode") || name.equals("/AHx")) {
			return new AsciiHexDecoder(this);
		} else if (name.equals("/ASCII85Decode") || name.equals("/A85")) {
			return new Ascii85Decoder(this);
		} else if (name.equals("/RunLengthDecode") || name.equals("/RL")) {
			return new RunLengthDecoder(this);
		} else if (name.equals("/DCTDecode") || name.equals("/DCT")) {
			Object xform = params != null ? params.getResolved("/ColorTransform") : null;
			return new SampleStream(this instanceof PdfBaseStream ? this : new DctStream(this),
					xform instanceof Integer ? ((Integer) xform).intValue() : -1);
		} else if (name.equals("/CCITTFaxDecode") || name.equals("/CCF")) {
			return new CcittStream(this, params);
		} else if (name.equals("/JBIG2Decode")) {
			return new BitmapDecoder(this);
		} else if (name.equals("/JPXDecode")) {
			return new JpxStream(this);
		} else if (name.equals("/Crypt")) {
			return this;
		}
		ErrorLog.error(-1, "Unknown filter '" + name + "'");
		return new UnsupportedStream(this);
	}
}
