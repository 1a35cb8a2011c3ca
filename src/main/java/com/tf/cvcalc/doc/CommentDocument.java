/*
 * Relays book element events to sheets: elements that are not book level go to the CVCalcSheet at
 * their sheet index. Events are dropped when that index has no sheet.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.BookElement;
import com.tf.spreadsheet.doc.BookElementHandler;
import com.tf.spreadsheet.doc.SpreadsheetBook;

/**
 * 시트에 속한 요소의 추가/제거를 해당 시트로 전달한다.
 */
public class CommentDocument extends BookElementHandler {
	public CommentDocument(CVCalcBook host) {
		super(host);
	}

	protected CVCalcBook getBook() {
		return (CVCalcBook) super.getOwnerBook();
	}

	@Override
	protected void elementAdded(int element_type, BookElement element) {
		// The base handler records the element first; only then is the sheet told, together with
		// the element's data.
		super.elementAdded(element_type, element);
		if (!element.isBookLevel()) {
			CVCalcSheet sheet = this.getBook().getSheet(element.getSheetIndex());
			if (sheet != null) {
				sheet.elementAdded(element, element.getData());
			}
		}
	}

	@Override
	protected void elementRemoved(BookElement element) {
		if (!element.isBookLevel()) {
			CVCalcSheet sheet = this.getBook().getSheet(element.getSheetIndex());
			if (sheet != null)
				sheet.elementRemoved(element, element.getData());
		}
	}

	@Override
	protected SpreadsheetBook getOwnerBook() {
		return this.getBook();
	}
}
