package com.zenrivio.apps.easmail.mail;

/**
 * A failure of the mail layer: the local store, the server or the protocol. A permanent failure
 * is one that retrying the same command does not cure.
 */
public class MessagingException extends Exception {
    private static final long serialVersionUID = -1;

    protected boolean permanentFailure = false;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, boolean perm) {
        super(message);
        permanentFailure = perm;
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public MessagingException(String message, boolean perm, Throwable throwable) {
        super(message, throwable);
        permanentFailure = perm;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }

    public void setPermanentFailure(boolean permanentFailure) {
        this.permanentFailure = permanentFailure;
    }
}
