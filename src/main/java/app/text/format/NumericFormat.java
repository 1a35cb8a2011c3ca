package app.text.format;

/**
 * Base for numbering styles that turn a number into a label; text converters extend TextFormat
 * instead.
 */
public abstract class NumericFormat extends NumberFormat {
    /**
     * 입력된 number를 NumericFormat의 format대로 변경한다.
     */
    public abstract String format(double number) throws FormatException;
}
