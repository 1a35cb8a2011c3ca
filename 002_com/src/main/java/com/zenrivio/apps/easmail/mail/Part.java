package com.zenrivio.apps.easmail.mail;

/** A part of a MIME message: its headers and its body. */
public interface Part {
    String getMimeType();

    String getContentId();

    /** The file name that the part's Content-Disposition or Content-Type gives, if any. */
    String getDisposition();

    Body getBody();

    String getHeader(String name);
}
