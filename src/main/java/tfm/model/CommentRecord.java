/*
 * Holds text plus start and end ColorWrapper values, each null until its setter runs; only the
 * text has a getter.
 */
package tfm.model;

public class CommentRecord extends ModelBase {
	private ColorWrapper start = null;
	private ColorWrapper end = null;
	private String text = null;

	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setStart(ColorWrapper start) {
		this.start = start;
	}
	
	public void setEnd(ColorWrapper end) {
		this.end = end;
	}
}
