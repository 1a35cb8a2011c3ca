package com.tf.write.model.struct;

/** How a document is protected against editing (w:documentProtection). */
public class DocumentProtection {
    /** The edit modes, by their stored number. */
    public static final String[] EDIT_TYPES = {"none", "read-only", "comments", "tracked-changes", "forms"};

    private int edit;
    private boolean formatting;
    private boolean enforcement;
    private long password;

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public int getEdit() {
        return edit;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public void setEnforcement(boolean enforcement) {
        this.enforcement = enforcement;
    }

    public boolean isEnforced() {
        return enforcement;
    }

    /** The hash of the unprotect password. */
    public void setPassword(long password) {
        this.password = password;
    }
}
