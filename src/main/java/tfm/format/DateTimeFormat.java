/*
 * Pairs each date-time or slide-number field format with a string label and an integer index;
 * fromLabel gives the reverse lookup from a label.
 */
package tfm.format;

public enum DateTimeFormat {

	/**
	 * The two special formats take the negative indexes, so DATETIMEn carries n-1, e.g. DATETIME13
	 * is 12.
	 */
	SLIDE_NUMBER("slidenum", -2),
	
	DATETIME_FIGURE_OUT("datetimeFigureOut", -1),
	
	DATETIME1("datetime1", 0),
	
	DATETIME2("datetime2", 1),
	
	DATETIME3("datetime3", 2),
	
	DATETIME4("datetime4", 3),
	
	DATETIME5("datetime5", 4),
	
	DATETIME6("datetime6", 5),
	
	DATETIME7("datetime7", 6),
	
	DATETIME8("datetime8", 7),
	
	DATETIME9("datetime9", 8),
	
	DATETIME10("datetime10", 9),
	
	DATETIME11("datetime11", 10),
	
	DATETIME12("datetime12", 11),
	
	DATETIME13("datetime13", 12);
	
	private final String label;
	
	private final int index;
	
	private DateTimeFormat(String label, int index) {
		
		this.label = label;
		this.index = index;
	}
	
	public static DateTimeFormat fromLabel(String label) {
		
		for (DateTimeFormat format : DateTimeFormat.values()) {
			
			if (format.label.equals(label)) {
				
				return format;
			}
		}
		
		// Reached when no label matches exactly; a null label ends here too.
		throw new IllegalArgumentException(label);
	}
	
	public String getLabel() {
		
		return label;
	}
	
	public int getIndex() {
		
		return index;
	}
}
