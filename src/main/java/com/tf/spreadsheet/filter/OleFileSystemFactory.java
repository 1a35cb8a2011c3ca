package com.tf.spreadsheet.filter;

import com.thinkfree.ole.IOleFileSystem;

import java.io.IOException;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Opens the compound file of a binary workbook through the program's compound file reader.
 */
public final class OleFileSystemFactory {

	private OleFileSystemFactory() {
	}

	public static IOleFileSystem create(RoBinary binary, DocumentSession session) throws IOException {
		return com.thinkfree.ole.OleFileSystemFactory.getShared().openFileSystem(binary, session);
	}
}
