package com.tf.write.model.struct;

/** The characters that may not end or begin a line, for a language (w:noLineBreaksAfter/Before). */
public class LineBreakRestriction {
    public static final int NO_BREAK_AFTER = 0;
    public static final int NO_BREAK_BEFORE = 1;

    private final int kind;
    private final String characters;
    private final String language;

    public LineBreakRestriction(int kind, String characters, String language) {
        this.kind = kind;
        this.characters = characters;
        this.language = language;
    }

    public int getKind() {
        return kind;
    }

    public String getCharacters() {
        return characters;
    }

    public String getLanguage() {
        return language;
    }
}
