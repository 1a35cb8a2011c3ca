package com.tf.write.model.struct;

/** East Asian layout of a run: combined characters and their brackets. */
public class AsianLayout {
    private int id;
    private boolean combine;
    private byte combineBrackets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCombine() {
        return combine;
    }

    public void setCombine(boolean combine) {
        this.combine = combine;
    }

    public byte getCombineBrackets() {
        return combineBrackets;
    }

    public void setCombineBrackets(byte brackets) {
        combineBrackets = brackets;
    }
}
