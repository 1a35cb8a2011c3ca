/*
 * Lists the page size choices, each tied to the string label that getLabel returns.
 */
package tfm.format;

public enum PageSize {

	SCREEN_4X3("screen4x3"),
	
	LETTER("letter"),
	
	A4("A4"),
	
	_35MM_FILM("35mm"),
	
	OVERHEAD("overhead"),
	
	BANNER("banner"),
	
	CUSTOM("custom"),
	
	LEDGER("ledger"),
	
	A3("A3"),
	
	B4ISO("B4ISO"),
	
	B5ISO("B5ISO"),
	
	B4JIS("B4JIS"),
	
	B5JIS("B5JIS"),
	
	HAGAKI_CARD("hagakiCard"),

	SCREEN_16X9("screen16x9"),
	
	SCREEN_16X10("screen16x10");

	
	/**
	 * Labels need not follow the constant names, e.g. _35MM_FILM is "35mm".
	 */
	private final String label;
	
	private PageSize(String label) {
		
		this.label = label;
	}
	
	public String getLabel() {
		
		return label;
	}
}
