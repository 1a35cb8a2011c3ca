package com.zenrivio.apps.easmail.mail.store;

import com.zenrivio.apps.easmail.mail.MessagingException;

/** The storage that holds an account's database is not mounted. */
public class UnavailableStorageException extends MessagingException {
    private static final long serialVersionUID = -1;

    public UnavailableStorageException(String message) {
        super(message);
    }

    public UnavailableStorageException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
