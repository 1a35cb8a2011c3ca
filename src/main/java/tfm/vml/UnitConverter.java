package tfm.vml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * Reads lengths such as "12pt", "0.5in" or "914400" (in a given unit) and converts them to points.
 */
public final class UnitConverter {

	private UnitConverter() {
	}

	/** The length in points; a number without a unit is in the given unit. Bad text gives 0. */
	public static double convertAsDouble(String text, UnitConstants unit) {
		if (text == null) {
			return 0;
		}
		String s = text.trim();
		for (UnitConstants u : UnitConstants.values()) {
			if (u.suffix != null && s.endsWith(u.suffix)) {
				s = s.substring(0, s.length() - u.suffix.length()).trim();
				unit = u;
				break;
			}
		}
		try {
			return Double.parseDouble(s) * unit.points;
		} catch (NumberFormatException e) {
			CategoryLog.warn(LogCategory.DRAWING, "bad length " + text, e);
			return 0;
		}
	}

	public static float convert(String text, UnitConstants unit) {
		return (float) convertAsDouble(text, unit);
	}

	public static float parseLength(String text, UnitConstants unit) {
		return convert(text, unit);
	}

	public static float parseColumnOffset(String text, UnitConstants unit) {
		return convert(text, unit);
	}

	/** The value converted between the units at the given places of {@link UnitConstants}. */
	public static int convert(int fromUnit, int value, int toUnit) {
		UnitConstants[] units = UnitConstants.values();
		return (int) Math.round(value * units[fromUnit].points / units[toUnit].points);
	}
}
