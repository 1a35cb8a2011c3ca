package com.tf.show.doc.binaryrecord;

import java.util.ArrayList;

import com.tf.drawing.filter.EscherRecord;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * The fonts of a presentation (the font collection container, 2005): the face names of its font
 * entity atoms, to which fonts named by a document in the XML format are added. Text runs refer
 * to fonts by their index here.
 */
public class FontCollection extends MContainer implements Cloneable {

    private ArrayList names;

    public FontCollection() {
        this(new MHeader(0xF, 0, 2005, 0));
    }

    public FontCollection(MHeader header) {
        super(header);
    }

    private ArrayList names() {
        if (names == null) {
            names = new ArrayList();
            for (int i = 0; i < getChildCount(); i++) {
                EscherRecord child = getChildren()[i];
                if (child instanceof FontEntityAtom) {
                    FontEntityAtom font = (FontEntityAtom) child;
                    if (font.faceName == null) {
                        font.parse();
                    }
                    names.add(font.faceName);
                }
            }
        }
        return names;
    }

    @Override
    public void addRecord(EscherRecord record) {
        super.addRecord(record);
        if (names != null && record instanceof FontEntityAtom) {
            FontEntityAtom font = (FontEntityAtom) record;
            if (font.faceName == null) {
                font.parse();
            }
            names.add(font.faceName);
        }
    }

    public int getFontCount() {
        return names().size();
    }

    /** The face name of the font; null for an index that is not in the collection. */
    public String getFontName(int index) {
        ArrayList list = names();
        return index >= 0 && index < list.size() ? (String) list.get(index) : null;
    }

    public String getFont(int index) {
        return getFontName(index);
    }

    /** The index of the font of the name (ignoring case); -1 when there is none. */
    public int findFont(String name) {
        ArrayList list = names();
        for (int i = 0; i < list.size(); i++) {
            if (((String) list.get(i)).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(String name) {
        return findFont(name);
    }

    /** The index of the font of the name; -1 when there is none. */
    public int getFontIndex(String name) {
        return findFont(name);
    }

    /** Adds the font (when it is not there yet) and returns its index. */
    public int addFont(String name) {
        int index = findFont(name);
        if (index < 0) {
            names().add(name);
            index = names.size() - 1;
        }
        return index;
    }

    public int add(String name) {
        return addFont(name);
    }

    @Override
    public Object clone() {
        FontCollection copy = new FontCollection(getHeader());
        copy.names = new ArrayList(names());
        return copy;
    }
}
