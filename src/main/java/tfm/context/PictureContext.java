package tfm.context;

import tfm.picture.PictureFormatContext;

/**
 * A parse frame that builds a picture's formats.
 */
public interface PictureContext {

    PictureFormatContext getPictureContext();
}
