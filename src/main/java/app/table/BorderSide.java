/*
 * Names the four edges and two diagonals of a table cell, each with the code TableBorders uses to
 * name a border line.
 */
package app.table;

/**
 * Represents one of the borders of a table cell.
 */
public enum BorderSide {
	Top("lnT"),
	Left("lnL"),
	Right("lnR"),
	Bottom("lnB"),
	TopLeftToBottomRight("lnTlToBr"),
	BottomLeftToTopRight("lnBlToTr")
	;
	
	private String code;
	
	private BorderSide(String code) {
		this.code = code;
	}
	
	/**
	 * Matches the code rather than the constant name: "lnT" gives Top, while "Top" gives null.
	 */
	public static BorderSide fromCode(String code) {
		for(BorderSide side : BorderSide.values()) {
			if (side.toString().equals(code)) {
				return side;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return code;
	}
}
