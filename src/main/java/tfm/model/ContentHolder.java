/*
 * Holds a single FillChoiceHolder, which stays null until setContent stores it.
 */
package tfm.model;

public class ContentHolder extends ModelBase {
	private FillChoiceHolder content = null;

	public void setContent(FillChoiceHolder content) {
		this.content = content;
	}
}
