/*
 * Holds a single ObjectList, which stays null until setHolder stores it.
 */
package tfm.model;

public class ContainerHolder extends ModelBase {
	private ObjectList holder = null;

	public void setHolder(ObjectList holder) {
		this.holder = holder;
	}
}
