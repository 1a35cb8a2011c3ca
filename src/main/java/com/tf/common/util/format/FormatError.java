package com.tf.common.util.format;

/**
 * Formatting met a value it can't stand for; the code and message id tell why.
 */
public class FormatError extends Error {

    private final int code;
    private final String messageId;

    public FormatError(int code, String messageId) {
        super(messageId);
        this.code = code;
        this.messageId = messageId;
    }

    public int getCode() {
        return code;
    }

    public String getMessageId() {
        return messageId;
    }
}
