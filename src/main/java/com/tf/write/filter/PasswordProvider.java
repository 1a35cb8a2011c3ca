package com.tf.write.filter;

/** Asks the user for the password of an encrypted document. */
public interface PasswordProvider extends ImportProperties {
    /**
     * The password for the named document; retry says a password given before was wrong. Null
     * when the user gives up.
     */
    String getPassword(String documentName, boolean retry);
}
