package com.tf.write.model.properties;

import com.tf.write.model.struct.Tentative;

/** One level of a list definition: start value, number format, level text and formats. */
public class Lvl {
    private int levelIndex;
    private int start = 1;
    private int numberFormat;
    private String levelText;
    private int alignment;
    private int indent;
    private int paragraphPropertiesId = -1;
    private int runPropertiesId = -1;
    private int paragraphStyleId = -1;
    private String suff;
    private String tplc;
    private Tentative tentative;
    private boolean empty = true;

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
        empty = false;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
        empty = false;
    }

    public int getNumberFormat() {
        return numberFormat;
    }

    public void setNumberStyle(int format) {
        numberFormat = format;
        empty = false;
    }

    public void setNumFmt(int format) {
        setNumberStyle(format);
    }

    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String text) {
        levelText = text;
        empty = false;
    }

    public void setLvlText(String text) {
        setLevelText(text);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        empty = false;
    }

    public void setJc(short alignment) {
        setAlignment(alignment);
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
        empty = false;
    }

    public int getParagraphPropertiesId() {
        return paragraphPropertiesId;
    }

    public int getPropertyIndex() {
        return paragraphPropertiesId;
    }

    public void setParagraphPropertiesId(int id) {
        paragraphPropertiesId = id;
        empty = false;
    }

    public int getRunPropertiesId() {
        return runPropertiesId;
    }

    public void setRunPropertiesId(int id) {
        runPropertiesId = id;
        empty = false;
    }

    public int getParagraphStyleId() {
        return paragraphStyleId;
    }

    public void setParagraphStyleRef(int id) {
        paragraphStyleId = id;
        empty = false;
    }

    public String getSuff() {
        return suff;
    }

    public void setSuff(String suff) {
        this.suff = suff;
    }

    public void setTplc(String tplc) {
        this.tplc = tplc;
    }

    public void setTentative(Tentative tentative) {
        this.tentative = tentative;
    }

    public boolean isEmpty() {
        return empty;
    }
}
