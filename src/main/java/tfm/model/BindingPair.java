package tfm.model;

import app.drawing.schema.ColorChoice;

/**
 * Links an EndpointPair owner with a ColorChoice anchor. Both are null until set, and the setters
 * store the reference they are given.
 */
public class BindingPair extends ModelBase {
	private EndpointPair owner = null;
	private ColorChoice anchor = null;
	
	/**
	 * @return the owner
	 */
	public EndpointPair getOwner() {
		return owner;
	}
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(EndpointPair owner) {
		this.owner = owner;
	}
	/**
	 * @param anchor the anchor to set
	 */
	public void setAnchor(ColorChoice anchor) {
		this.anchor = anchor;
	}
	/**
	 * @return the anchor
	 */
	public ColorChoice getAnchor() {
		return anchor;
	}
	
}
