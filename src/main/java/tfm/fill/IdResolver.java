package tfm.fill;

import tfm.theme.ImageIndexResolver;

/**
 * Numbers the pictures of a word-processing document for its DrawingML shapes.
 */
public interface IdResolver extends ImageIndexResolver {
}
