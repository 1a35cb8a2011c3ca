package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;

/**
 * The column records of a sheet read from a binary or XML workbook; every record is kept as a
 * {@link CVColInfo}.
 */
public class CVColInfoMgr extends AColInfoMgr {

	public CVColInfoMgr(Workbook workbook, Sheet sheet, CellFont defaultFont) {
		super(workbook, sheet, defaultFont);
	}

	@Override
	protected ColumnInfo wrap(ColumnInfo info) {
		return info instanceof CVColInfo ? info : new CVColInfo(info);
	}

	public void addColInfo(CVColInfo info) {
		addColumnInfo(info);
	}

	@Override
	public CVColInfo getColInfo(int col) {
		return (CVColInfo) getColumnInfo(col);
	}

	@Override
	public CVColInfo getInfoAt(int index) {
		return (CVColInfo) super.getInfoAt(index);
	}
}
