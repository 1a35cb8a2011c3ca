package com.tf.spreadsheet.doc;

/**
 * The entry of a book in the {@link DocumentRegistry}.
 */
public final class BookInfoEntry {
	private final DocInfo info;

	public BookInfoEntry(DocInfo info) {
		this.info = info;
	}

	public DocInfo getInfo() {
		return info;
	}
}
