/*
 * Holds a document's file path and content Uri as two separate values; setting one never changes
 * the other, and the path starts as null.
 */
package com.zenrivio.apps.easmail.thinkfree;

import android.net.Uri;

public class TFDocProperties {
    private Uri attUri;
    private String mFilePath = null;

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setUri(Uri filePath) {
        attUri = filePath;
    }

    public Uri getUri() {
        return attUri;
    }
}
