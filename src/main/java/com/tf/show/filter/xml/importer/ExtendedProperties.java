package com.tf.show.filter.xml.importer;

/**
 * The extended properties of a presentation (docProps/app.xml) that reading depends on: the
 * version of the application that wrote it.
 */
public class ExtendedProperties {

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Whether the document was written by version 12 (2007) or later of its application. */
    public boolean version12Over() {
        if (appVersion == null) {
            return true;
        }
        try {
            int dot = appVersion.indexOf('.');
            return Integer.parseInt(dot < 0 ? appVersion : appVersion.substring(0, dot)) >= 12;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
