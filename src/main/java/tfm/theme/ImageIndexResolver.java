package tfm.theme;

/**
 * The document that a DrawingML part is read for: it numbers the pictures that the part names by
 * relationship id, and the pictures of the preset patterns.
 */
public interface ImageIndexResolver {

	/** The index of the picture that the relationship names, or 0. */
	int getImageIndex(String relationId);

	/** The index of the picture of a preset pattern. */
	int getPatternIndex(int patternType);
}
