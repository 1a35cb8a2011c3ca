/*
 * Turns a default-appearance operator string into a colour, font size, font name and leading, and
 * keeps the raw string. parse reads operations from a Lexer in order and pops each operand list
 * from last to first. A later operator of the same kind overwrites an earlier one. The getters
 * return the fields as they stand, so a field can still be null.
 */
package app.annotation.shape;

class DefaultAppearance {
	private AnnotationColor color;
	private Float fontSize;
	private String fontName;
	private Integer leading;
	private String daString;

	/**
	 * Runs only when parsing throws. It fills only fields that are still null (and a zero font
	 * size), so values parsed before the failure are kept.
	 */
	private void setDefaults() {
		if (color == null)
			color = new AnnotationColor(0);
		if (fontSize == null || fontSize == 0.0f)
			fontSize = 12.0f;
		if (fontName == null)
			fontName = "Helvetica";
		if (leading == null)
			leading = new Integer(0);
	}
	String getFontName()
	{
		return fontName;
	}

	void parse(String s) {
		daString = s;
		try {
			Lexer lexer = new Lexer(s);
			Operation op = lexer.readOperation();
			while (op != null) {
				String name = op.getOperator();
				// Operands come off in reverse, blue first. A non-number operand throws
				// ClassCastException, which sends control to setDefaults.
				if (name.equals("rg")) {
					Object b = op.pop();
					Object g = op.pop();
					Object r = op.pop();
					color = new AnnotationColor(r instanceof Integer ? (double) ((Integer) r).intValue() : ((Float) r)
							.floatValue(), g instanceof Integer ? (double) ((Integer) g).intValue()
							: ((Float) g).floatValue(), b instanceof Integer ? (double) ((Integer) b)
							.intValue() : ((Float) b).floatValue());
				} else if (name.equals("g")) {
					Object g = op.pop();
					float k = g instanceof Integer ? ((Integer) g).intValue() : ((Float) g).floatValue();
					// A grey level of 0 to 1 is spread over 0 to 255 and copied into all three
					// channels: 0.5 gives 127, which is 0xFF7F7F7F.
					int iCol = (int) (k * 255);
					color = new AnnotationColor(0xFF000000 | (iCol << 16) | (iCol << 8) | iCol);
				} else if (name.equals("Tf")) {
					Object size = op.pop();
					fontSize = size instanceof Integer ? ((float) ((Integer) size).intValue()) : ((Float) size)
							.floatValue();
					String fName = (String) op.pop();
					// A name without a leading slash leaves fontName unchanged.
					if (fName.startsWith("/"))
						fontName = fName.substring(1);
				} else if (name.equals("TL")) {
					Object leading1 = op.pop();
					float leading2 = leading1 instanceof Integer ? ((Integer) leading1).intValue()
							: ((Float) leading1).floatValue();
					// Stored in hundredths: 1.5 becomes 150.
					leading = (int) (leading2 * 100);
				}
				op = lexer.readOperation();
			}
			// On success only colour gets a default, opaque black; size, name and leading stay
			// null if their operator was absent.
			if (color == null)
				color = new AnnotationColor(0xFF000000);
		} catch (Exception ex) {
			setDefaults();
		}
	}

	AnnotationColor getColor() {
		return color;
	}

	Float getFontSize() {
		return fontSize;
	}

	Integer getLeading() {
		return leading;
	}
}
