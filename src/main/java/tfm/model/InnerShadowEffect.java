package tfm.model;

import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;

/**
 * Four parts, each null until set. node has a setter but no getter; owner, parent and query can be
 * read back.
 */
public class InnerShadowEffect extends ModelBase { 
	private ColorValue node = null;
	private EmuSize owner = null;
	private EmuSize parent = null;
	private AngleWrap query = null;
	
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
	/**
	 * @param query the query to set
	 */
	public void setQuery(AngleWrap query) {
		this.query = query;
	}
	/**
	 * @return the parent
	 */
	public EmuSize getParent() {
		return parent;
	}

	public void setParent(EmuSize parent) {
		this.parent = parent;
	}

	public AngleWrap getQuery() {
		return query;
	}

}
