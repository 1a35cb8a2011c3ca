package com.tf.write.model.properties;

/**
 * Marks a run as part of a field. The type is the part: "start", "instruction", "separate",
 * "result" or "end". The kind is the field's name, such as "PAGE".
 */
public class FieldProperties implements Cloneable {
    private String type;
    private String kind;
    private boolean result;
    private boolean dirty;
    private boolean locked;
    private String lock;
    private String linkTarget;
    private String bookmarkName;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type != null ? type.intern() : null;
    }

    public String getCharType() {
        return type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /** Whether the run shows the field's result (marked so, or of the result part by its type). */
    public boolean isActive() {
        return result || "result".equals(type);
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked || "true".equalsIgnoreCase(lock) || "on".equalsIgnoreCase(lock);
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public void setLinkTarget(String target) {
        linkTarget = target;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String name) {
        bookmarkName = name;
    }

    /** The form field data of the field, if any. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public FieldProperties clone() {
        try {
            return (FieldProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    private String code;

    /** The field's instruction, such as "PAGE\\*MERGEFORMAT". */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
