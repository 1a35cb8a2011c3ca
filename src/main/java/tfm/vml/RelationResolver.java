package tfm.vml;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;

import java.awt.Rectangle;
import java.util.Map;

import org.xml.sax.SAXException;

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

	/** A resolver that knows no pictures of its own: a reader of a part resolves them as it meets them. */
	protected RelationResolver() {
		this(new HashMap<String, Integer>());
	}

	/** The picture store's index of the relationship's picture; an unknown id throws. */
	public int getImageIndex(String relationId) throws IOException, URISyntaxException, SAXException {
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

	/** The bounds that a shape of the part keeps: in its group's coordinate space, or on its page. */
	public IClientBounds createBounds(Rectangle bounds, GroupShape group) {
		return new RectangularBounds(bounds);
	}

	/** A shape of the part has been read (zKey its z order, 0 none). */
	public void addShape(Shape shape, int zKey) {
	}

	/** A shape of the part, with its children, has ended. */
	public void onShapeEnd(Shape shape) {
	}

	/** The part has ended. */
	public void onEnd() {
	}
}
