package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;
import java.util.List;

/**
 * The column records of a sheet, sorted by column and not overlapping, with the sheet's default
 * column width. Widths are pixels at 100% zoom; a character of the default font is
 * {@link #getScale()} pixels wide.
 */
public class AColInfoMgr {

	/** Pixels added to a width given in characters (the cell's margins and grid line). */
	public static final int PADDING = 5;

	protected final Workbook workbook;
	protected final Sheet sheet;
	protected CellFont defaultFont;
	protected final List<ColumnInfo> infos = new ArrayList<ColumnInfo>();

	/** Pixels per character of the default font. */
	protected double scale = 7;
	/** The default width in characters (DEFCOLWIDTH). */
	protected short defaultWidth = 8;
	/** The standard width in characters (STANDARDWIDTH), or negative when not given. */
	protected double standardWidth = -1;

	public AColInfoMgr(Workbook workbook, Sheet sheet, CellFont defaultFont) {
		this.workbook = workbook;
		this.sheet = sheet;
		setDefaultFont(defaultFont);
	}

	public void setDefaultFont(CellFont font) {
		this.defaultFont = font;
		if (font != null && font.getSize() > 0) {
			scale = Math.max(1, Math.round(font.getSize(1f) * 2 / 3.0));
		}
	}

	public CellFont getDefaultFont() {
		return defaultFont;
	}

	/** Pixels per character of the default font. */
	public double getScale() {
		return scale;
	}

	public float getCharWidth() {
		return (float) scale;
	}

	public void setDefaultWidth(short chars) {
		defaultWidth = chars;
	}

	public void setDefaultWidth(int chars) {
		defaultWidth = (short) chars;
	}

	/** The default width in characters. */
	public short getDefaultWidth() {
		return defaultWidth;
	}

	public void setStandardWidth(double chars) {
		standardWidth = chars;
	}

	/** The width in characters of a column without a record. */
	public double getDefaultColumnWidth() {
		return standardWidth >= 0 ? standardWidth : defaultWidth;
	}

	/** The width in pixels at 100% zoom of a column without a record. */
	public int getDefaultPixelWidth() {
		if (standardWidth >= 0) {
			return (int) (standardWidth * scale + 0.5);
		}
		return (int) (defaultWidth * scale + PADDING);
	}

	/** The width in pixels at the zoom of a column without a record. */
	public short getDefaultWidth(float zoom) {
		return (short) (getDefaultPixelWidth() * zoom + 0.5f);
	}

	public int getCount() {
		return infos.size();
	}

	public ColumnInfo getInfoAt(int index) {
		return infos.get(index);
	}

	private int find(int col) {
		int lo = 0;
		int hi = infos.size() - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			ColumnInfo info = infos.get(mid);
			if (col < info.getFirstCol()) {
				hi = mid - 1;
			} else if (col > info.getLastCol()) {
				lo = mid + 1;
			} else {
				return mid;
			}
		}
		return -(lo + 1);
	}

	/** The record of the column, or null. */
	public ColumnInfo getColumnInfo(int col) {
		int i = find(col);
		return i >= 0 ? infos.get(i) : null;
	}

	public CellRecord getColumn(int col) {
		return getColumnInfo(col);
	}

	public ColumnInfo getColInfo(int col) {
		return getColumnInfo(col);
	}

	/** Adds the record, cutting the records it overlaps. */
	public void addColumnInfo(ColumnInfo info) {
		int first = info.getFirstCol();
		int last = info.getLastCol();
		List<ColumnInfo> kept = new ArrayList<ColumnInfo>(infos.size() + 2);
		for (ColumnInfo old : infos) {
			if (old.getLastCol() < first || old.getFirstCol() > last) {
				kept.add(old);
				continue;
			}
			if (old.getFirstCol() < first) {
				kept.add((ColumnInfo) old.copyFor(old.getFirstCol(), first - 1));
			}
			if (old.getLastCol() > last) {
				kept.add((ColumnInfo) old.copyFor(last + 1, old.getLastCol()));
			}
		}
		kept.add(wrap(info));
		kept.sort((a, b) -> Integer.compare(a.getFirstCol(), b.getFirstCol()));
		infos.clear();
		infos.addAll(kept);
	}

	/** The record as this manager keeps it. */
	protected ColumnInfo wrap(ColumnInfo info) {
		return info;
	}

	public void removeAll() {
		infos.clear();
	}

	/** The width in pixels at 100% zoom, hidden or not. */
	public int getWidth(int col) {
		ColumnInfo info = getColumnInfo(col);
		return info == null ? getDefaultPixelWidth() : info.getWidth();
	}

	/** The width in pixels at the zoom; 0 for a hidden column. */
	public int getPixelWidth(int col, float zoom) {
		ColumnInfo info = getColumnInfo(col);
		if (info == null) {
			return getDefaultWidth(zoom);
		}
		return info.getPixelWidth(zoom);
	}

	/** The width in pixels at the zoom; 0 for a hidden column. */
	public int getColumnWidth(int col, float zoom) {
		return getPixelWidth(col, zoom);
	}

	/** The width in pixels at 100% zoom; 0 for a hidden column. */
	public int getColumnWidth(int col) {
		return getPixelWidth(col, 1f);
	}

	public short getColumnFormatIndex(int col) {
		ColumnInfo info = getColumnInfo(col);
		return info == null ? (sheet == null ? 0 : sheet.getDefaultCellFormatIndex()) : info.getCellFormatIndex();
	}

	public int getFirstColumn() {
		return infos.isEmpty() ? 0 : infos.get(0).getFirstCol();
	}

	public int getLastColumn() {
		return infos.isEmpty() ? 0 : infos.get(infos.size() - 1).getLastCol();
	}

	public int getMaxCol() {
		return getLastColumn();
	}
}
