/*
 * Wraps a single name string as an action whose equality is decided by comparing names.
 */
package app.action;

/** An action including name data. */
public class NameAction extends Action {

	private String name;

	public NameAction(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NameAction? name.equals(((NameAction) o).name) : false;
	}
}
