package tfm.model;

import app.drawing.schema.EmuSize;

/**
 * node and owner start null. node can be set but cannot be read back through this class.
 */
public class OwnerBinding extends ModelBase { 
	private ColorValue node = null;
	private EmuSize owner = null;
	
	/**
	 * @return the owner
	 */
	public EmuSize getOwner() {
		return owner;
	}
	/**
	 * @param node the node to set
	 */
	public void setNode(ColorValue node) {
		this.node = node;
	}
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(EmuSize owner) {
		this.owner = owner;
	}
}
