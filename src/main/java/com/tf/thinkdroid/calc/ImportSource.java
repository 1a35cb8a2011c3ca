package com.tf.thinkdroid.calc;

import java.io.File;

/**
 * The document that an import reads: its file and path, the format it was found to be (201 a
 * binary workbook, 202 an OOXML one, -1 text) and the password given for it.
 */
public class ImportSource {
    private final String path;
    private final File input;
    private int format = 201;
    private String password;

    public ImportSource(String path) {
        this.path = path;
        this.input = new File(path);
    }

    public String getPath() {
        return path;
    }

    public File getInput() {
        return input;
    }

    public int getFormat() {
        return format;
    }

    void setFormat(int format) {
        this.format = format;
    }

    public String getPassword() {
        return password;
    }

    void setPassword(String password) {
        this.password = password;
    }
}
