package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;

/** Works out the first-line and following-line indents of a paragraph or a list level. */
public final class IndentCalculator {
    private IndentCalculator() {
    }

    /** The first line starts at the left indent plus the first-line indent less the hanging one. */
    public static int computeFirstIndent(ParagraphProperties props, PropertiesPool pool, UsageListener listener) {
        if (props == null) {
            return 0;
        }
        int indent = 0;
        if (props.isDefinedInt(5)) {
            indent += props.getInt(5);
            listener.markUsed();
        }
        if (props.isDefinedInt(8)) {
            indent += props.getInt(8);
            listener.markUsed();
        }
        if (props.isDefinedInt(9)) {
            indent -= props.getInt(9);
            listener.markUsed();
        }
        return indent;
    }

    public static int computeRestIndent(ParagraphProperties props, PropertiesPool pool, UsageListener listener) {
        if (props == null || !props.isDefinedInt(5)) {
            return 0;
        }
        listener.markUsed();
        return props.getInt(5);
    }

    /** The indents of a list paragraph come from its list level. */
    public static int computeFirstIndent(ListProperties list, PropertiesPool pool, UsageListener listener) {
        return computeFirstIndent(levelProperties(list, pool), pool, listener);
    }

    public static int computeRestIndent(ListProperties list, PropertiesPool pool, UsageListener listener) {
        return computeRestIndent(levelProperties(list, pool), pool, listener);
    }

    private static ParagraphProperties levelProperties(ListProperties list, PropertiesPool pool) {
        if (list == null) {
            return null;
        }
        Lvl lvl = tfm.numbering.ListUtils.getLevel(pool, list.getListId(), list.getLevel());
        return lvl != null ? pool.getParagraphProperties(lvl.getParagraphPropertiesId()) : null;
    }
}
