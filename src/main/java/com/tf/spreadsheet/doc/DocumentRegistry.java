package com.tf.spreadsheet.doc;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The books that views show in this process, each registered once through its entry; a book
 * that is no longer used leaves the registry.
 */
public final class DocumentRegistry {
	private static final DocumentRegistry INSTANCE = new DocumentRegistry();

	private final Set<Workbook> books = Collections.newSetFromMap(new WeakHashMap<Workbook, Boolean>());

	public static DocumentRegistry getInstance() {
		return INSTANCE;
	}

	/** Adds the entry's book unless it is registered; tells whether it was added. */
	public synchronized boolean register(BookInfoEntry entry) {
		return books.add(entry.getInfo().getBook());
	}
}
