package com.tf.base;

/**
 * Edition switches of the viewer.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Whether this is the extended edition, which adds sending a document from the viewer. This build is not
     * that edition, so the switch stays off.
     */
    public static boolean isExtendedMode() {
        return false;
    }
}
