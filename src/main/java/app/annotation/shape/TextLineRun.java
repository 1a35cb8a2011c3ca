/*
 * Holds one same-script span of the text, start inclusive and end exclusive, with its chosen font.
 */
package app.annotation.shape;

class TextLineRun {
    final TextLayoutEngine layout;
    FontBase font;
    int start;
    int end;

    TextLineRun(TextLayoutEngine layout, FontBase font, int start, int end) {
        this.layout = layout;
        this.font = font;
        this.start = start;
        this.end = end;
    }
}
