package tfm.chartxml;

import app.model.ShortTriple;

/**
 * Parsing Context of current Comment being loaded
 */
public class CommentData {
	private String text;
	/**
	 * Text and runs stay null until the comment ends.
	 */
	private ShortTriple[] runs;
	/**
	 * Row and column stay -1 when the comment has no ref.
	 */
	private int row = -1;
	private int column = -1;
	
	/**
	 * Method getColumn.
	 * @return int
	 */
	protected int getColumn() {
		return column;
	}

	/**
	 * Method setColumn.
	 * @param index
	 */
	protected void setColumn(int index) {
		column = index;
	}

	/**
	 * Sets the text.
	 * @param text The text to set
	 */
	protected void setText(String text) {
		this.text = text;
	}

	
	/**
	 * Sets the runs.
	 * @param runs The runs to set
	 */
	protected void setRuns(ShortTriple[] runs) {
		this.runs = runs;
	}

	/**
	 * Returns the text.
	 * @return String
	 */
	protected String getText() {
		return text;
	}

	/**
	 * Method setRow.
	 * @param index
	 */
	protected void setRow(int index) {
		row = index;
	}

	/**
	 * Returns the row.
	 * @return int
	 */
	protected int getRow() {
		return row;
	}

	/**
	 * Returns the runs.
	 * @return ShortTriple[]
	 */
	protected ShortTriple[] getRuns() {
		return runs;
	}

}
