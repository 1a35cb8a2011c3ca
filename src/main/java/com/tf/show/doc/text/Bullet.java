package com.tf.show.doc.text;

/**
 * A bullet character with the index of its font.
 */
public class Bullet {

    private final int symbol;

    private final int font;

    public Bullet(int symbol, int font) {
        this.symbol = symbol;
        this.font = font;
    }

    public int getSymbol() {
        return symbol;
    }

    public int getFont() {
        return font;
    }
}
