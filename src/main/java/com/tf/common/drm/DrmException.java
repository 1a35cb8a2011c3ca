package com.tf.common.drm;

/**
 * A protected document can't be opened: the DRM agent grants no rights to it.
 */
public class DrmException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DrmException(String message) {
        super(message);
    }
}
