package tfm.fill;

import tfm.theme.Document2;

/**
 * Numbers the pictures of a word-processing document for its DrawingML shapes.
 */
public interface IdResolver extends Document2 {
}
