/*
 * Holds a text string as an action, exposed by getText and compared by value in equals.
 */
package app.action;

/** An action including the text data. */
public class TextAction extends Action {

	private String text;

	public TextAction(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextAction? text.equals(((TextAction) o).text) : false;
	}
}
