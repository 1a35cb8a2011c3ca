/*
 * An immutable rule that names a kind, the characters it covers and a language, all stored exactly
 * as given.
 */
package com.tf.write.model.struct;

/** The characters that may not begin (a) or end (b) a line. */
public class LineBreakRule {
    /**
     * Static, so a and b form one pair shared by every rule rather than part of any instance, and
     * any code can reassign them.
     */
    public static String a = "";
    public static String b = "";

    private final String kind;
    private final String characters;
    private final String language;

    public LineBreakRule(String kind, String characters, String language) {
        this.kind = kind;
        this.characters = characters;
        this.language = language;
    }

    public String getKind() {
        return kind;
    }

    public String getCharacters() {
        return characters;
    }

    public String getLanguage() {
        return language;
    }
}
