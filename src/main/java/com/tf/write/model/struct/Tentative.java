package com.tf.write.model.struct;

/** The tab and indent a list level takes when it is only tentative. */
public class Tentative {
    private int indent;
    private int tab;
    private boolean tentative;

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public boolean isTentative() {
        return tentative;
    }

    public void setTentative(boolean tentative) {
        this.tentative = tentative;
    }
}
