package com.tf.write.filter;

import java.io.File;

/**
 * A document could not be read. The type says why: 0 file not found, 1 and 2 broken, 3 not
 * supported, 4 too large, 5 invalid format, 6 encrypted, 7 wrong version.
 */
public class FilterException extends Exception {
    private final int errorType;
    private final File file;

    public FilterException() {
        this(1);
    }

    public FilterException(int errorType) {
        this(errorType, (File) null);
    }

    public FilterException(int errorType, File file) {
        super("filter error " + errorType);
        this.errorType = errorType;
        this.file = file;
    }

    public FilterException(int errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.file = null;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorType;
    }

    public File getFile() {
        return file;
    }
}
