/*
 * doFilter opens the context's bytes as a package within the session and hands the package and the
 * book to a WorkbookPackageReader. The loader keeps that reader, so getUnSupportedList can return
 * the reader's settings afterwards. setFileFilterContext must be called before doFilter.
 */
package com.tf.cvcalc.filter;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterException;
import com.tf.spreadsheet.filter.SpreadsheetFilter;

import java.util.List;

import office.docio.DocumentSession;

import tfm.ai.ChartLoadException;
import tfm.chartxml.WorkbookPackageReader;

/**
 * The reader of a SpreadsheetML (.xlsx) book: its package's parts, read by the readers of
 * tfm.chartxml, into the same book that the binary reader fills.
 */
public class XlsxLoader implements SpreadsheetFilter {
	private final CVCalcBook book;
	private final DocumentSession session;
	private FileFilterContext context;
	private WorkbookPackageReader reader;

	public XlsxLoader(CVCalcBook book, DocumentSession session) {
		this.book = book;
		this.session = session;
	}

	@Override
	public void setFileFilterContext(FileFilterContext context) {
		this.context = context;
	}

	@Override
	public boolean doFilter() {
		try {
			PackageFile file = PackageFile.open(context.getBytes(), session);
			reader = new WorkbookPackageReader(book, file, session);
			// When read returns false the package has no workbook, and this is reported with code
			// 12 and the file name.
			if (!reader.read()) {
				throw new FilterException(12, "no workbook part in " + context.getFileName());
			}
			return true;
		} catch (ChartLoadException | java.io.IOException e) {
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
			throw new FilterException(12, "the workbook could not be read: " + e.getMessage());
		}
	}

	@Override
	public List getUnSupportedList() {
		// Before doFilter has made a reader, the list is empty.
		return reader == null ? new java.util.ArrayList() : reader.getSettings();
	}

	@Override
	public int getPreferredExportFilterID() {
		return 202;
	}
}
