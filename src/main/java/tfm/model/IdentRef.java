/*
 * Holds one PercentHolder behind a getter and setter; the getter returns null until the setter
 * runs.
 */
package tfm.model;

import app.drawing.schema.PercentHolder;

public class IdentRef extends ModelBase {
	private PercentHolder identifier = null;

	public PercentHolder getIdentifier() {
		return identifier;
	}

	public void setIdentifier(PercentHolder identifier) {
		this.identifier = identifier;
	}

}
