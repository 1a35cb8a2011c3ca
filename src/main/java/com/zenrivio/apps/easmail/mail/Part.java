package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.mail.internet.MimeUtility;

/** A part of a MIME message: its headers and its body. */
public interface Part {
    default String getMimeType() {
        return MimeUtility.mimeTypeOf(getHeader("Content-Type"));
    }

    default String getContentId() {
        return MimeUtility.contentIdOf(getHeader("Content-ID"));
    }

    /** The file name that the part's Content-Disposition or Content-Type gives, if any. */
    default String getDisposition() {
        return MimeUtility.fileNameOf(getHeader("Content-Disposition"), getHeader("Content-Type"));
    }

    Body getBody();

    String getHeader(String name);
}
