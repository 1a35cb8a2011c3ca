package tfm.measure;

import tfm.vml.UnitConstants;

/**
 * Reads a length (a number with a unit's suffix, such as "12pt" or "2.5cm") in a given unit; a
 * number without a unit is in that unit already.
 */
public final class LengthConverter {

	private LengthConverter() {
	}

	/** The length in the unit; 0 for one that is no number. */
	public static double convert(String length, UnitConstants unit) {
		String text = length.trim();
		UnitConstants from = unit;
		for (UnitConstants u : UnitConstants.values()) {
			if (u.getSuffix() != null && text.endsWith(u.getSuffix())) {
				from = u;
				text = text.substring(0, text.length() - u.getSuffix().length()).trim();
				break;
			}
		}
		try {
			return Double.parseDouble(text) * from.getPoints() / unit.getPoints();
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
