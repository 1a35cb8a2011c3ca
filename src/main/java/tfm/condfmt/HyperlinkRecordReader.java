package tfm.condfmt;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.filter.biff.BiffRecordContext;

/**
 * Reads a HLINK record: the cells, then the hyperlink object (its flags, shown text, frame, target
 * moniker and the place in the book), and adds the link to the sheet.
 */
public class HyperlinkRecordReader {

	private static final int HAS_MONIKER = 0x01;
	private static final int HAS_LOCATION = 0x08;
	private static final int HAS_DISPLAY_NAME = 0x10;
	private static final int HAS_GUID = 0x20;
	private static final int HAS_CREATION_TIME = 0x40;
	private static final int HAS_FRAME_NAME = 0x80;
	private static final int MONIKER_AS_STRING = 0x100;

	/** The class id of the URL moniker, as its first 4 bytes. */
	private static final int URL_MONIKER = 0x79EAC9E0;
	/** The class id of the file moniker, as its first 4 bytes. */
	private static final int FILE_MONIKER = 0x00000303;

	private final BiffRecordContext context;
	private CVHyperlink hyperlink;

	public HyperlinkRecordReader(BiffRecordContext context) {
		this.context = context;
	}

	public void parse() {
		int r1 = context.readShort();
		int r2 = context.readShort();
		int c1 = context.readShort();
		int c2 = context.readShort();
		hyperlink = new CVHyperlink(new CVRange(r1, c1, r2, c2));
		try {
			context.skip(16); // class id of the hyperlink object
			context.skip(4); // stream version
			int flags = context.readInt();
			if ((flags & HAS_DISPLAY_NAME) != 0) {
				hyperlink.displayName = readHyperlinkString();
			}
			if ((flags & HAS_FRAME_NAME) != 0) {
				readHyperlinkString();
			}
			if ((flags & HAS_MONIKER) != 0) {
				if ((flags & MONIKER_AS_STRING) != 0) {
					hyperlink.address = readHyperlinkString();
				} else {
					hyperlink.address = readMoniker();
				}
			}
			if ((flags & HAS_LOCATION) != 0) {
				hyperlink.location = readHyperlinkString();
			}
			if ((flags & HAS_GUID) != 0) {
				context.skip(16);
			}
			if ((flags & HAS_CREATION_TIME) != 0) {
				context.skip(8);
			}
		} catch (RuntimeException e) {
			// a link cut short keeps what was read
		}
		Sheet sheet = context.getSheet();
		if (sheet instanceof CVCalcSheet) {
			((CVCalcSheet) sheet).getHyperlinks().add(hyperlink);
		}
	}

	/** A count of characters (with the closing 0) and the UTF-16 characters. */
	private String readHyperlinkString() {
		int cch = context.readInt();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cch; i++) {
			char c = (char) context.readShort();
			if (c != 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String readMoniker() {
		int clsid = context.readInt();
		context.skip(12);
		if (clsid == URL_MONIKER) {
			int length = context.readInt();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < length / 2; i++) {
				char c = (char) context.readShort();
				if (c == 0) {
					context.skip(length - 2 * (i + 1));
					break;
				}
				sb.append(c);
			}
			return sb.toString();
		}
		if (clsid == FILE_MONIKER) {
			int up = context.readShort();
			int ansiLength = context.readInt();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < up; i++) {
				sb.append("../");
			}
			for (int i = 0; i < ansiLength; i++) {
				int b = context.readByte();
				if (b != 0) {
					sb.append((char) b);
				}
			}
			context.skip(24); // end server, version and reserved fields
			int unicodeSize = context.readInt();
			context.skip(unicodeSize);
			return sb.toString();
		}
		return null;
	}

	public CVHyperlink getHyperlink() {
		return hyperlink;
	}
}
