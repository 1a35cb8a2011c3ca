package tfm.vml;

import com.tf.drawing.GroupShape;

import java.awt.Rectangle;
import java.util.Map;

/**
 * What a VML reader needs from the part that it reads: the pictures that the part's relationships
 * name, by relationship id, and the place of a shape's bounds.
 */
public class RelationResolver {

	private final Map<String, Integer> imageIndexes;

	/** @param imageIndexes the index in the document's picture store of each picture relationship */
	public RelationResolver(Map<String, Integer> imageIndexes) {
		this.imageIndexes = imageIndexes;
	}

	/** The picture store's index of the relationship's picture; an unknown id throws. */
	public int getImageIndex(String relationId) {
		Integer index = imageIndexes.get(relationId);
		if (index == null) {
			throw new IllegalArgumentException("no picture for relationship " + relationId);
		}
		return index.intValue();
	}

	/**
	 * The bounds as the shape keeps them: a top-level shape's in points on its page, a group
	 * child's in the coordinate space of its group, which the group maps when it is drawn.
	 */
	public Rectangle adjustBounds(Rectangle bounds, GroupShape parent) {
		return bounds;
	}
}
