package tfm.field;

import com.tf.write.model.TextModel;

/**
 * This is a generic complex Field with
 * basic parsing capability.
 */
public class GenericField extends FieldCode {
  /**
   * Construct a new Field.
   *
   * @param textModel the TextModel
   * @param name the field name
   * @param globalOffset the global offset of field
   */
  public GenericField(TextModel textModel, String name, int globalOffset) {
    // There is no FieldPosition. This field is created from a name and offset only.
    super(textModel, name, null, globalOffset);
  }

  /**
   *  Execution is not supported at present; simply
   * return null and leave the output as-is.
   */
  @Override
  public String format(FieldContext ctx, boolean modify) {
    // A null result means the existing field output is left untouched.
    return null;
  }
}
