/*
 * Serialises a VML group as an opening group tag with the core attributes and a subclass hook,
 * then each child's markup in the order added, then a closing hook and the closing tag.
 */
package tfm.vml2;

import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

public class GroupShapeElement extends GroupElement {
	private GroupElement[] children;
	
	public GroupShapeElement(Shape shape) {
		super(shape);
	}
	
	/**
	 * Null children are ignored; each addition copies the array into one a slot longer, so
	 * children keep the order they were added in.
	 */
	public void addChild(GroupElement child) {
		
		if (child == null) {
			return;
		}
		
		if (children == null) {
			children = new GroupElement[1];
			children[0] = child;
		} else {
			GroupElement[] newElements = new GroupElement[children.length + 1];
			System.arraycopy(children, 0, newElements, 0, children.length);
			newElements[children.length] = child;
			children = newElements;
		}
		
	}	

	@Override
	public String toXml() {
		StringBuffer buf = new StringBuffer();
		buf.append("<" + VmlElement.GROUP
				 + getCoreAttributes().toAttributeString() + " " + initialize()
				+ ">");
		for (int i = 0; children != null && i < children.length; i++) {
			String childBuf = children[i].toXml();
			if (childBuf != null) {
				buf.append(childBuf);
			}
		}
		buf.append(getClosingContent());
		buf.append("</" + VmlElement.GROUP + ">");
		return buf.toString();
	}
	
	/**
	 * Hooks for subclasses: extra text for the opening tag and markup placed after the children.
	 * Both default to empty.
	 */
	protected String initialize() {
		return "";
	}
	
	protected String getClosingContent() {
		return "";
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer("[Group:" + describeAttributes() + "\n");
		buf.append("GroupElement................\n");
		if (children == null) {
			buf.append("null");
		} else {
			for (int i = 0; i < children.length; i++) {
				buf.append(i + " = " + children[i] + "\n");
			}
		}
		buf.append("............................");
		return buf + "]";
	}
}
