package com.zenrivio.apps.easmail.mail;

/** The flags a message can carry: the server's (read, flagged, deleted) and the program's own (X_...). */
public enum Flag {
    DELETED, SEEN, ANSWERED, FLAGGED, DRAFT, RECENT,
    /** The body was downloaded whole. */
    X_DOWNLOADED_FULL,
    /** Only the start of the body was downloaded (the server truncated it). */
    X_DOWNLOADED_PARTIAL,
    /** The message failed to be sent. */
    X_SEND_FAILED,
    /** Importance low or high (ActiveSync Importance 0 or 2). */
    PRIORITY_LOW, PRIORITY_HIGH
}
