package com.zenrivio.apps.easmail.mail;

import java.io.IOException;
import java.io.InputStream;

/** The content of a message part, as bytes once its transfer encoding is undone. */
public interface Body {
    InputStream getInputStream() throws MessagingException;

    byte[] getBytes() throws IOException, MessagingException;
}
