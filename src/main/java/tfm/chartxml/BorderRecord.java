package tfm.chartxml;

/**
 * The lines of one border entry of a styles part (a <border> element): style and color of each
 * side and of the diagonal, and which diagonals are drawn (1 down, 2 up).
 */
class BorderRecord {
    final StylesPartReader owner;
    byte leftStyle;
    byte leftColor;
    byte rightStyle;
    byte rightColor;
    byte topStyle;
    byte topColor;
    byte bottomStyle;
    byte bottomColor;
    byte diagonalStyle;
    byte diagonalColor;
    byte diagonalType;

    BorderRecord(StylesPartReader owner, byte leftStyle, byte leftColor, byte rightStyle, byte rightColor,
            byte topStyle, byte topColor, byte bottomStyle, byte bottomColor, byte diagonalStyle,
            byte diagonalColor, byte diagonalType) {
        this.owner = owner;
        this.leftStyle = leftStyle;
        this.leftColor = leftColor;
        this.rightStyle = rightStyle;
        this.rightColor = rightColor;
        this.topStyle = topStyle;
        this.topColor = topColor;
        this.bottomStyle = bottomStyle;
        this.bottomColor = bottomColor;
        this.diagonalStyle = diagonalStyle;
        this.diagonalColor = diagonalColor;
        this.diagonalType = diagonalType;
    }
}
