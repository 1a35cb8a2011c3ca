package tfm.field;

import com.tf.write.model.TextModel;
import app.text.format.FormatException;

/**
 *  This class handles field switches.
 */
public class SwitchField extends Field {
  // The switch.
  private char switchChar;

  // The switch's argument, if it parsed as a nested field.
  private Field switchedField;

  /**
   * Instantiate a new SwitchField
   *
   * @param model the TextModel
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public SwitchField(TextModel model, FieldPosition pos, int globalOffset) {
    super(model, "_SPECIFIC_SWITCH", pos, globalOffset);
  }

  /**
   * Parses a field switch.
   *
   * @param sc the FieldScanner
   * @param textModel the TextModel
   * @param prefixChar the prefix character
   * @param flags the FormatFlags indicates usage of the switch word
   * @param globalOffset the global offset of the field's start
   */
  public static Field parse(FieldScanner sc, TextModel textModel, char prefixChar, CharFlagMap flags, int globalOffset) throws FormatException {
    // The switch is built before its argument is parsed, so its range is the scanner range as it
    // stood at the switch character.
    SwitchField field = new SwitchField(textModel, sc.getRange(), globalOffset);
    Field res = null;

    field.switchChar = prefixChar;

    // The lookup is case-insensitive. An unknown character gives false, so no argument is read.
    if (flags.getFlag(prefixChar)) {
      // This switch takes an argument; parse it as a field.
      Field f = Field.createField(sc, textModel, flags);

      if (f != null) {
        if (!f.isNested()) {
          // A non-nested result is not kept. The scanner is moved back relative to the range start
          // so the caller reads that token again.
          sc.seek(f.getStartOffset() - sc.getRange().position -1 );
        } else {
          field.switchedField = f;
        }
      }
    }

    res = field;

    return res;
  }

  /**
   *  Formats the field contents.
   */
  @Override
  public String format(FieldContext ctx, boolean save) {
    // Yields only the switch character. Any parsed argument is not part of this text.
    return Character.toString(switchChar);
  }

  /**
   *  Get the switch character.
   */
  public char getSwitchChar() {
    return switchChar;
  }

  /**
   *  Get the switched field.
   */
  public Field getSwitchedField() {
    return switchedField;
  }

  /** The argument that follows the switch, such as the bookmark of \\l. */
  public Field getArgument() {
    return getSwitchedField();
  }
}
