package tfm.condfmt;

import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffInputStream;

/**
 * Reads a differential format (DXFN) of a conditional-format rule: 6 bytes of flags that tell
 * which parts follow, then the number format, font, alignment, border, pattern and protection
 * parts that are there.
 */
public class DxfFormatParser {

	protected final BiffInputStream stream;
	protected DifferentialCellFormat format;

	public DxfFormatParser(BiffInputStream stream) {
		this(stream, null);
	}

	public DxfFormatParser(BiffInputStream stream, DifferentialCellFormat format) {
		this.stream = stream;
		this.format = format;
	}

	public void parse() {
		parseDxfn();
	}

	/** Reads a DXFN and returns the number of bytes read. */
	protected int parseDxfn() {
		if (format == null) {
			format = new DifferentialCellFormat();
		}
		int flags = stream.readInt();
		int flags2 = stream.readShort();
		int read = 6;
		boolean hasNumber = (flags & (1 << 25)) != 0;
		boolean hasFont = (flags & (1 << 26)) != 0;
		boolean hasAlignment = (flags & (1 << 27)) != 0;
		boolean hasBorder = (flags & (1 << 28)) != 0;
		boolean hasPattern = (flags & (1 << 29)) != 0;
		boolean hasProtection = (flags & (1 << 30)) != 0;
		boolean userNumberFormat = (flags2 & 0x01) != 0;
		if (hasNumber) {
			if (userNumberFormat) {
				int cb = stream.readShort();
				read += 2;
				int cch = stream.readShort();
				int f = stream.readByte();
				boolean wide = (f & 1) != 0;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < cch; i++) {
					sb.append((char) (wide ? stream.readShort() : stream.readByte()));
				}
				format.numberFormat = sb.toString();
				int used = 3 + cch * (wide ? 2 : 1);
				if (cb - 2 > used) {
					stream.skip(cb - 2 - used);
				}
				read += Math.max(cb - 2, used);
			} else {
				stream.readByte();
				format.numberFormatIndex = stream.readByte();
				read += 2;
			}
		}
		if (hasFont) {
			parseFont();
			read += 118;
		}
		if (hasAlignment) {
			stream.skip(8);
			read += 8;
		}
		if (hasBorder) {
			stream.skip(8);
			read += 8;
		}
		if (hasPattern) {
			int p = stream.readShort();
			int pattern = (p >>> 10) & 0x3F;
			int c = stream.readShort();
			format.fillPattern = pattern;
			format.fillForeColor = c & 0x7F;
			format.fillBackColor = (c >>> 7) & 0x7F;
			// the pattern part is 4 bytes: the pattern in 2, the two colors in 2
			read += 4;
		}
		if (hasProtection) {
			stream.skip(2);
			read += 2;
		}
		return read;
	}

	/** The 118 bytes of a DXFFntD. */
	private void parseFont() {
		stream.readByte(); // length of the name
		stream.skip(63);
		stream.readInt(); // height
		int ts = stream.readInt();
		int weight = stream.readShort();
		stream.readShort(); // super/subscript
		int uls = stream.readByte();
		stream.readByte(); // charset
		stream.skip(2);
		int color = stream.readInt();
		stream.readInt(); // reserved
		int tsNinch = stream.readInt();
		stream.readInt(); // sss not set
		int ulsNinch = stream.readInt();
		int blsNinch = stream.readInt();
		stream.skip(4 + 4 + 4 + 2);
		if (color != -1 && color != 0xFFFFFFFF) {
			format.fontColor = color;
		}
		if (blsNinch == 0 && weight != 0) {
			format.bold = weight >= 600 ? 1 : 0;
		}
		if ((tsNinch & 0x02) == 0) {
			format.italic = (ts & 0x02) != 0 ? 1 : 0;
		}
		if ((tsNinch & 0x80) == 0) {
			format.strikeout = (ts & 0x80) != 0 ? 1 : 0;
		}
		if (ulsNinch == 0) {
			format.underline = uls;
		}
	}

	public DifferentialCellFormat getFormat() {
		return format;
	}
}
