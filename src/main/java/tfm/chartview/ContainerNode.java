package tfm.chartview;

import com.tf.cvchart.doc.Node;

import java.awt.Rectangle;
import java.util.ArrayList;

import app.chart.view.ChartRenderer;
import chart.paint.GroupRenderer;

/**
 * The base class for chart tree nodes that contain other nodes. Children are
 * kept in the order they were added; subclasses rebuild them in update().
 * The default renderer is a GroupRenderer.
 */

abstract public class ContainerNode extends ChartNode {

	/**
	 * Order of addition is kept. Indices from addChild() stay valid until removeChild() shifts
	 * later entries or updateTree() clears the list.
	 */
	protected ArrayList children = new ArrayList();

	public ContainerNode(Node propertyContainer, ChartNode parent) {
		super(propertyContainer, parent);
		visitor = new GroupRenderer(this);
	}

	/**
	 * Resets the child indices kept by subclasses. Called by updateTree()
	 * after the children have been cleared.
	 */
	public void resetIndices() {
		// Subclasses set their fixed indices to -1.
	}

	/**
	 * Adds a child node.
	 * 
	 * @param child
	 *            the new node.
	 * @return the index
	 */
	public int addChild(ChartNode child) {
		// The index is the size before adding, so the first child gets 0.
		int index = children.size();
		children.add(child);
		return index;
	}

	/**
	 * Adds a child node and updates it.
	 * 
	 * @param add
	 *            the new node.
	 * @return the index
	 */
	public int addAndUpdate(ChartNode add) {
		// The child is added before its update(), so it is already in this node's list while it
		// updates. A node without children has nothing to update.
		int index = addChild(add);
		if (add instanceof ContainerNode) {
			((ContainerNode) add).update();
		}
		return index;
	}

	/**
	 * Render using visitor.
	 */
	@Override
	public void render(ChartRenderer g) {
		visitor.render(g);
	}

	/**
	 * Clears the subtree below this node, container children first, and
	 * resets the indices.
	 */
	public void updateTree() {
		int childcount = childCount();
		ContainerNode parent;
		// Container children are cleared first, depth first; other children are dropped without
		// traversal. resetIndices() must follow clear() so no stored index outlives the list.
		for (int index = 0; index < childcount; index++)
			if (getChild(index) instanceof ContainerNode) {
				parent = (ContainerNode) getChild(index);
				parent.updateTree();
			}
		children.clear();
		resetIndices();
	}

	/**
	 * Get the list of nodes in its original order.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getChildren() {
		return children;
	}

	public int childCount() {
		return children.size();
	}

	/**
	 * Does this node contain other nodes.
	 * 
	 * @return boolean
	 */
	public boolean isChildless() {
		return children.size() == 0;
	}

	/**
	 * @return null; subclasses may return their own bounds.
	 */
	public Rectangle getClipBounds() {
		return null;
	}

	/**
	 * @param node
	 *            to remove
	 */
	public void removeChild(ChartNode node) {
		children.remove(node);
	}

	/**
	 * Returns null if the index is negative.
	 */
	public ChartNode getChild(int index) {
		// An index at or past the size throws IndexOutOfBoundsException.
		return index < 0 ? null : (ChartNode) children.get(index);
	}

	/**
	 * @param node
	 *            the node under consideration
	 * @return true if node is null, a ChartGroupNode or a DropLinesNode
	 */
	public boolean isSkippable(ChartNode node) {
		return node == null || node instanceof ChartGroupNode || node instanceof DropLinesNode;
	}
	
	/**
	 * Rebuilds the children of this node.
	 */
	abstract public void update();

	/**
	 * The tree stringifies from the top.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(super.toString());
		for (int index = 0; index < childCount(); index++)
			if (getChild(index) != null) {
				buf.append('\n');
				buf.append(getChild(index).toString());
			}
		return buf.toString();
	}

}
