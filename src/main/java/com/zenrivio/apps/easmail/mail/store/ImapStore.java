package com.zenrivio.apps.easmail.mail.store;

/** The IMAP kinds of authentication that ImapSettings names; the program has no IMAP store. */
public class ImapStore {
    public enum AuthType {
        PLAIN, CRAM_MD5
    }
}
