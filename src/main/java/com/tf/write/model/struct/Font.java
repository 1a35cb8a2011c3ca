/*
 * A font table entry kept as plain fields: name, alternate name, charset, family name, panose,
 * pitch, signature and a not-TrueType flag. The full constructor sets everything except the flag,
 * which stays false; the empty constructor leaves references null and numbers 0.
 */
package com.tf.write.model.struct;

/** A font table entry: name, alternate name, charset, family, panose, pitch and signature. */
public class Font {
    private String name;
    private String altName;
    private int charset;
    private String familyName;
    private Panose panose;
    private int pitch;
    /**
     * Typed as Object because the constructor stores a UsbCsbInfo here and setSig stores a
     * FontSignature.
     */
    private Object signature;
    private boolean notTrueType;

    public Font() {
    }

    public Font(String name, String altName, int charset, String familyName, Panose panose, int pitch, UsbCsbInfo signature) {
        this.name = name;
        this.altName = altName;
        this.charset = charset;
        this.familyName = familyName;
        this.panose = panose;
        this.pitch = pitch;
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAltName() {
        return altName;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public Panose getPanose() {
        return panose;
    }

    public void setPanose(Panose panose) {
        this.panose = panose;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    /**
     * Replaces whatever signature the constructor stored.
     */
    public void setSig(FontSignature signature) {
        this.signature = signature;
    }

    public boolean isNotTrueType() {
        return notTrueType;
    }

    public void setNotTrueType(boolean notTrueType) {
        this.notTrueType = notTrueType;
    }
}
