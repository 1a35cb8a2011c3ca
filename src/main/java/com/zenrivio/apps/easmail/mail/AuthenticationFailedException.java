/*
 * A MessagingException for refused credentials, with a message and optional cause; as its own type
 * it can be caught apart from other mail failures.
 */
package com.zenrivio.apps.easmail.mail;

/** The server refused the account's credentials (HTTP 401 or 403). */
public class AuthenticationFailedException extends MessagingException {
    private static final long serialVersionUID = -1;

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
