package com.tf.thinkdroid.common.util;

import android.os.Debug;

/**
 * The memory that the process uses.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /**
     * @return the bytes allocated on the Java heap and the native heap
     */
    public static long getAllocatedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
    }
}
