package com.zenrivio.apps.easmail.mail;

/** The server's TLS certificate could not be validated against the trusted keystores. */
public class CertificateValidationException extends MessagingException {
    private static final long serialVersionUID = -1;

    public CertificateValidationException(String message) {
        super(message);
    }

    public CertificateValidationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
