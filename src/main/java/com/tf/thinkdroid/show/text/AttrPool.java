/*
 * Keeps up to sixteen released Attr objects for reuse and lazily creates four shared Attr looks,
 * one instance each; every method locks the class, so callers on several threads get consistent
 * results.
 */
package com.tf.thinkdroid.show.text;

import java.util.ArrayList;

/**
 * A pool of text looks for measuring, and the looks of the caret, the text being composed and
 * misspelt text.
 */
public final class AttrPool {

    private static final ArrayList pool = new ArrayList();

    private static Attr caret, composition, spellHighlight, spellBackground;

    private AttrPool() {
    }

    public static synchronized Attr acquire() {
        // Hands out the last released Attr with whatever settings it was released with, or a new
        // default one when the pool is empty.
        return pool.isEmpty() ? new Attr() : (Attr) pool.remove(pool.size() - 1);
    }

    public static synchronized void release(Attr attr) {
        // For null, or once sixteen are held, the Attr is not kept.
        if (attr != null && pool.size() < 16) {
            pool.add(attr);
        }
    }

    public static synchronized Attr getCaretAttr() {
        if (caret == null) {
            // The same instance goes to every caller, so a change made to it is seen by all of
            // them.
            caret = new Attr();
            caret.setColor(0xFF000000);
        }
        return caret;
    }

    public static synchronized Attr getCompositionAttr() {
        if (composition == null) {
            composition = new Attr();
            composition.setColor(0xFF3F51B5);
        }
        return composition;
    }

    public static synchronized Attr getSpellHighlightAttr() {
        if (spellHighlight == null) {
            spellHighlight = new Attr();
            spellHighlight.setColor(0xFFE53935);
        }
        return spellHighlight;
    }

    public static synchronized Attr getSpellBackgroundAttr() {
        if (spellBackground == null) {
            spellBackground = new Attr();
            spellBackground.setColor(0x40E53935);
        }
        return spellBackground;
    }
}
