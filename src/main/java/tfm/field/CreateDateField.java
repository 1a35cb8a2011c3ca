package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

import java.util.Date;

/**
 *  A class representing a field that inserts the
 * create date (as stored in the metadata).
 */
public class CreateDateField extends DateField {
  /**
   * Construct a new CreateDateField.
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param symbolOffset the symbol offset of field
   */
  public CreateDateField(TextModel textModel, FieldPosition pos, int symbolOffset) {
    super(textModel, "CreateDate", pos, symbolOffset);
  }

  /**
   * Parses a CreateDateField at the current context, advancing the
   * scanner to any closing field tag.
   *
   * @param sc the FieldScanner
   * @param textModel the TextModel
   * @param beginMarkProps the FieldProperties of begin mark
   * @param symbolOffset the symbol offset of field
   */
  public static Field parse(FieldScanner sc, TextModel textModel, FieldProperties beginMarkProps, int symbolOffset) {
    CreateDateField field = new CreateDateField(textModel, sc.getRange(), symbolOffset);

    field.setBegin(beginMarkProps);
    field.parseTokens(sc);
    return field;
  }

  /**
   *  The default format for CreateDate.
   */
  @Override
  public String getFormat() {
    // Applies when no format switch is given. Month, day and hour are not zero-padded, while
    // minutes and seconds are.
    return "M/d/yyyy h:mm:ss AM/PM";
  }

  /**
   *  Execute on this Field.
   */
  @Override
  public String format(FieldContext ctx, boolean modify) {
    // Get the Field value date.
    Date date = ctx.getModel().getDocument().getDocumentInfo().getCreateDate();

    // When the document stores no creation date, the current time is used. The result then changes
    // on every format.
    if (date == null) {
      date = new Date();
    }

    // Formatting and writing the result are left to DateField.formatDate.
    return super.formatDate(ctx, date, modify);
  }
}
