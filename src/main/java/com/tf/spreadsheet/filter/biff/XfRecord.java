/*
 * Builds a CellFormat from one XF record read at the context's position and stores it in the
 * shared map under its index as a decimal string, so a later record with the same index replaces
 * it. The font, number format and protection words come first, then the alignment byte. After
 * that, isBiff7 picks one of two packed layouts. Its bit fields are split into border styles,
 * palette colors mapped through the FormatMgr, and the fill pattern.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatConstants;
import com.tf.spreadsheet.filter.FormatMgr;

import java.util.HashMap;

/**
 * An XF record: a cell format (font, number format, alignment, borders, fill, protection), kept in
 * the loader's map under its index.
 */
public class XfRecord extends TableStyles {

	/**
	 * Indexed by the low three bits of the alignment byte, so every value from 0 to 7 has an
	 * entry.
	 */
	private static final int[] HORIZONTAL = { FormatConstants.ALIGN_GENERAL, FormatConstants.ALIGN_LEFT,
			FormatConstants.ALIGN_CENTER, FormatConstants.ALIGN_RIGHT, FormatConstants.ALIGN_FILL,
			FormatConstants.ALIGN_JUSTIFY, FormatConstants.ALIGN_CENTER_ACROSS, FormatConstants.ALIGN_DISTRIBUTED };
	/**
	 * Only five entries for a three-bit field: values 5 to 7 fall back to bottom alignment in
	 * parse.
	 */
	private static final int[] VERTICAL = { FormatConstants.VALIGN_TOP, FormatConstants.VALIGN_CENTER,
			FormatConstants.VALIGN_BOTTOM, FormatConstants.VALIGN_JUSTIFY, FormatConstants.VALIGN_DISTRIBUTED };

	private final HashMap xfs;
	private final int index;

	public XfRecord(BiffRecordContext context, HashMap xfs, int index) {
		super(context);
		this.xfs = xfs;
		this.index = index;
	}

	@Override
	public void parse() {
		BiffRecordContext c = getContext();
		FormatMgr fm = c.getFormatMgr();
		CellFormat f = CellFormat.create();
		int font = c.readShort();
		// font 4 does not exist in the file's numbering; the fonts after it move down one
		f.setFontIndex(font >= 4 ? font - 1 : font);
		f.setFormatIndex(c.readShort());
		int prot = c.readShort();
		f.setLocked((prot & 0x01) != 0);
		f.setHidden((prot & 0x02) != 0);
		f.setStyleOnly((prot & 0x04) != 0);
		// The upper twelve bits hold the parent style; for example prot 0x0015 gives locked, not
		// hidden, style only, and parent 1.
		f.setParentStyle((prot >>> 4) & 0x0FFF);
		int align = c.readByte();
		f.setHorizontalAlignment(HORIZONTAL[align & 0x07]);
		f.setWrapText((align & 0x08) != 0);
		// Example: align 0x2A gives horizontal entry 2 (center), wrap on, and vertical value 2
		// (bottom).
		int v = (align >>> 4) & 0x07;
		f.setVerticalAlignment(v < VERTICAL.length ? VERTICAL[v] : FormatConstants.VALIGN_BOTTOM);
		if (c.isBiff7()) {
			int orientation = c.readByte();
			f.setUsedAttributes((byte) (orientation >>> 2));
			int fill = c.readInt();
			int border = c.readInt();
			f.setForegroundColor(fm.toColorIndex(fill & 0x7F));
			f.setBackgroundColor(fm.toColorIndex((fill >>> 7) & 0x7F));
			f.setFillPattern((byte) ((fill >>> 16) & 0x3F));
			f.setBottomBorder((byte) ((fill >>> 22) & 0x07), fm.toColorIndex((fill >>> 25) & 0x7F));
			f.setTopBorder((byte) (border & 0x07), fm.toColorIndex((border >>> 9) & 0x7F));
			f.setLeftBorder((byte) ((border >>> 3) & 0x07), fm.toColorIndex((border >>> 16) & 0x7F));
			f.setRightBorder((byte) ((border >>> 6) & 0x07), fm.toColorIndex((border >>> 23) & 0x7F));
		} else {
			int rotation = c.readByte();
			f.setRotation(rotation);
			int indent = c.readByte();
			f.setIndent(indent & 0x0F);
			f.setShrinkToFit((indent & 0x10) != 0);
			f.setUsedAttributes((byte) (c.readByte() >>> 2));
			int border1 = c.readInt();
			int border2 = c.readInt();
			int colors = c.readShort();
			f.setLeftBorder((byte) (border1 & 0x0F), fm.toColorIndex((border1 >>> 16) & 0x7F));
			f.setRightBorder((byte) ((border1 >>> 4) & 0x0F), fm.toColorIndex((border1 >>> 23) & 0x7F));
			f.setTopBorder((byte) ((border1 >>> 8) & 0x0F), fm.toColorIndex(border2 & 0x7F));
			f.setBottomBorder((byte) ((border1 >>> 12) & 0x0F), fm.toColorIndex((border2 >>> 7) & 0x7F));
			// A nonzero value in the top two bits of border1 is passed on as the diagonal kind; at
			// zero no diagonal border is set and the diagonal bits of border2 are ignored.
			int diagonal = (border1 >>> 30) & 0x03;
			if (diagonal != 0) {
				f.setDiagonalBorder((byte) ((border2 >>> 21) & 0x0F), fm.toColorIndex((border2 >>> 14) & 0x7F),
						(byte) diagonal);
			}
			f.setFillPattern((byte) ((border2 >>> 26) & 0x3F));
			f.setForegroundColor(fm.toColorIndex(colors & 0x7F));
			f.setBackgroundColor(fm.toColorIndex((colors >>> 7) & 0x7F));
		}
		xfs.put(index + "", f);
	}
}
