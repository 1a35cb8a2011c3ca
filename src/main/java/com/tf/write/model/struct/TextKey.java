/*
 * Keeps a text and a char key and defines equality over both: the same exact class, the same key
 * and equal text.
 */
package com.tf.write.model.struct;

import java.util.Objects;

/**
 * Pairs a text with a single char key. Both are fixed at construction.
 */
public class TextKey {

    private String text;

    private char key;

    public TextKey( String text,
                    char key ) {
        this.text    = text;
        this.key     = key;
    }

    public String getText() {
        return text;
    }

    public char getKey() {
        return key;
    }

    public boolean equals( Object o ) {
        if ( o == null )
            return false;

        if ( o == this )
            return true;

        // A subclass instance fails this exact class check and is never equal.
        if ( this.getClass() == o.getClass() ) {
            TextKey textKey = ( TextKey ) o;

            if ( this.key != textKey.key )
                return false;

            // Objects.equals lets two null texts match, while null against non-null fails.
            if ( !Objects.equals( this.text, textKey.text ) )
                return false;

            return true;
        }

        return false;
    }
}
