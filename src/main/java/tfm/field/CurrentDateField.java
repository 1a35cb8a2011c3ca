package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

import java.util.Date;

/**
 *  A class representing a field that inserts the
 * local date on the computer.
 */
public class CurrentDateField extends DateField {
  /**
   * h, l and s are known switches that take no argument (all flags false). Keys must stay
   * lowercase because lookups lowercase the character.
   */
  private static final CharFlagMap FORMAT_FLAGS =
    new CharFlagMap(new char[] { 'h', 'l', 's' },
      new boolean[] { false, false, false });

  /**
   * Construct a new CurrentDateField.
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public CurrentDateField(TextModel textModel, FieldPosition pos, int globalOffset) {
    super(textModel, "Date", pos, globalOffset);
  }

  /**
   * Parses a CurrentDateField at the current context, advancing the
   * scanner to any closing field tag.
   *
   * @param sc the FieldScanner
   * @param textModel the TextModel
   * @param beginMarkProps the FieldProperties of begin mark
   * @param globalOffset the global offset of field
   */
  public static Field parse(FieldScanner sc, TextModel textModel, FieldProperties beginMarkProps, int globalOffset) {
    CurrentDateField field = new CurrentDateField(textModel, sc.getRange(), globalOffset);
    field.setBegin(beginMarkProps);
    field.parseTokens(sc);
    return field;
  }

  /**
   *  The default format for DateField.
   */
  @Override
  public String getFormat() {
    // Applies when no format switch is given. Month and day are not zero-padded.
    return "M/d/yyyy";
  }

  /**
   *  Execute on this Field. Note that we ignore the
   * date token in the metadata, and use the current date.
   */
  @Override
  public String format(FieldContext ctx, boolean modify) {
    // Every call uses the current clock, so two formats can give different results.
    return super.formatDate(ctx, new Date(), modify);
  }

  @Override
  protected CharFlagMap getTokenContext() {
    // Used while parsing switches to decide which ones consume an argument.
    return FORMAT_FLAGS;
  }
}
