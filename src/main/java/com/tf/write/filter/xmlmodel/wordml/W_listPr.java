/*
 * Carries a paragraph's list membership, as the level and list id written as w:ilvl and w:ilfo
 * inside w:listPr, plus one counter per level that advance and setLevelValue update. Only the
 * level and id are written, compared and hashed, so the counters affect neither the output nor
 * equality. The constructor and clone give each object its own counter array.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * The list a paragraph is in (w:listPr): the list's id, the paragraph's level and the current
 * number of each of the nine levels, as the WordML writer counts them.
 */
public class W_listPr implements Renderable, Cloneable {
    public int level;
    private int listId;
    /**
     * Nine counters, at indexes 0 to 8, each starting at 1.
     */
    private int[] levelValues = {1, 1, 1, 1, 1, 1, 1, 1, 1};

    public W_listPr() {
    }

    public W_listPr(int level, int listId, int[] levelValues) {
        this.level = level;
        this.listId = listId;
        // Copying the array keeps the caller's array apart from this object's counters, and clone
        // relies on this.
        this.levelValues = levelValues.clone();
    }

    public static W_listPr createDefault() {
        return new W_listPr();
    }

    public int getLevel() {
        return level;
    }

    public int getListId() {
        return listId;
    }

    public int[] getLevelValues() {
        // Returns the array itself, so a caller writing into it changes this object's counters.
        return levelValues;
    }

    public void setLevelValue(int level, int value) {
        // An out-of-range level such as -1 or 9 is ignored without error, here and in advance.
        if (level >= 0 && level < levelValues.length) {
            levelValues[level] = value;
        }
    }

    /** The next number at the level. */
    public void advance(int level) {
        if (level >= 0 && level < levelValues.length) {
            levelValues[level]++;
        }
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:listPr");
        xml.startElement("w:ilvl");
        xml.attribute("w:val", String.valueOf(level));
        xml.endElement();
        xml.startElement("w:ilfo");
        xml.attribute("w:val", String.valueOf(listId));
        xml.endElement();
        xml.endElement();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof W_listPr && ((W_listPr) o).level == level && ((W_listPr) o).listId == listId;
    }

    @Override
    public int hashCode() {
        return listId * 31 + level;
    }

    @Override
    public Object clone() {
        return new W_listPr(level, listId, levelValues);
    }
}
