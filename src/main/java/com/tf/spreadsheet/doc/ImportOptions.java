package com.tf.spreadsheet.doc;

/**
 * Options of the next import that the viewer sets before a book is read: the charset of a text
 * file, as the user confirmed it or as it was detected.
 */
public final class ImportOptions {
	private static final ImportOptions INSTANCE = new ImportOptions();

	private String charset;

	public static ImportOptions getInstance() {
		return INSTANCE;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}
}
