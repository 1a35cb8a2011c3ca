package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterException;
import com.tf.spreadsheet.filter.SpreadsheetFilter;

import java.io.IOException;
import java.io.InputStream;

import office.crypt.OleDocumentDecryptor;
import office.docio.DocumentSession;
import office.docio.RoBinary;

import tfm.error.ParseIOException;

/**
 * Picks the reader of a spreadsheet file by its first bytes: a compound file is a binary workbook
 * (or an encrypted OOXML workbook), a zip an OOXML workbook, anything else text (CSV or tab separated).
 */
public final class CalcImportFilters {

	/** The kinds of spreadsheet files. */
	public static final int XLS = 1;
	public static final int XLSX = 2;
	public static final int TEXT = 3;

	private CalcImportFilters() {
	}

	/** The kind of the file: XLS, XLSX or TEXT. */
	public static int detect(RoBinary binary) throws IOException {
		byte[] head = new byte[8];
		int n;
		try (InputStream in = binary.createInputStream()) {
			n = in.read(head);
		}
		if (n >= 8 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && (head[2] & 0xFF) == 0x11
				&& (head[3] & 0xFF) == 0xE0) {
			return XLS;
		}
		if (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
			return XLSX;
		}
		return TEXT;
	}

	/** A reader of the file into the book, ready to run (doFilter). */
	public static SpreadsheetFilter create(CVCalcBook book, DocumentSession session, String fileName,
			RoBinary binary, String charset, String password) throws IOException {
		FileFilterContext context = new FileFilterContext(fileName, binary);
		context.setPassword(password);
		SpreadsheetFilter filter;
		switch (detect(binary)) {
			case XLS:
				if (OleDocumentDecryptor.isEncryptedDocument(binary, session)) {
					context = new FileFilterContext(fileName, decryptPackage(binary, session, password));
					filter = new XlsxLoader(book, session);
				} else {
					filter = new CVXlsLoader(book, session);
				}
				break;
			case XLSX:
				filter = new XlsxLoader(book, session);
				break;
			default:
				filter = new CsvLoader(book, charset);
		}
		filter.setFileFilterContext(context);
		return filter;
	}

	/**
	 * The OOXML package that an encrypted file holds: PasswordRequiredException without a password,
	 * ParseIOException for a wrong one.
	 */
	private static RoBinary decryptPackage(RoBinary binary, DocumentSession session, String password)
			throws ParseIOException {
		if (password == null) {
			throw new PasswordRequiredException();
		}
		OleDocumentDecryptor decryptor = new OleDocumentDecryptor(binary, session);
		if (!decryptor.checkPassword(password)) {
			throw new ParseIOException("incorrect password");
		}
		return decryptor.getDecryptedPackage();
	}
}
