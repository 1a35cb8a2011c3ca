package com.tf.common.imageutil;

/**
 * This interface defines method for checking whether a process should run or
 * whether it should throw an exception indicating cancellation.
 * 
 * 
 */

public interface CancelCheck {

    /**
     * Checks whether the process running the holder is cancelled
     * 
     * @return true if it is cancelled
     */
    public boolean isCancelled();

}
