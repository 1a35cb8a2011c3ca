package tfm.condfmt;

import com.tf.cvcalc.doc.CondFmtTemplateParams;
import com.tf.cvcalc.doc.CondFmtValue;
import com.tf.spreadsheet.doc.util.IndexPair;
import com.tf.spreadsheet.filter.biff.BiffInputStream;

/**
 * Reads the parts that the conditional-format records share: formulas, thresholds and colors.
 */
final class CondFmtBiffUtils {

	private CondFmtBiffUtils() {
	}

	/** size bytes of formula tokens (as the file has them), or null for none. */
	static byte[] readFormula(BiffInputStream stream, int size) {
		if (size <= 0) {
			return null;
		}
		byte[] f = new byte[size];
		for (int i = 0; i < size; i++) {
			f[i] = (byte) stream.readByte();
		}
		return f;
	}

	/**
	 * A threshold: its type, a formula (a 2-byte length and tokens) and, for the types that have
	 * one and no formula, a number.
	 */
	static CondFmtValue readValue(BiffInputStream stream) {
		int type = stream.readByte();
		int cce = stream.readShort();
		byte[] formula = readFormula(stream, cce);
		double value = 0;
		if (cce == 0 && type != 2 && type != 3) {
			value = stream.readDouble();
		}
		return new CondFmtValue(type, value, formula);
	}

	/** A color: its kind (index, RGB, theme) and value; the tint is read over. */
	static IndexPair readColor(BiffInputStream stream) {
		int kind = stream.readInt();
		int value = stream.readInt();
		double tint = stream.readDouble();
		return new IndexPair(kind, value, tint);
	}

	static CondFmtTemplateParams createTemplateParams(int template, int[] values) {
		return new CondFmtTemplateParams(template, values);
	}
}
