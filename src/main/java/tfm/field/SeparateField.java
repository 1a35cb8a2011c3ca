package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

/**
 *  This is the equivalent of FIELDSEPARATOR
 * of a complex Field.
 */
public class SeparateField extends Field {
  // Readonly properties of this separator mark
  private FieldProperties properties;

  /**
   * Construct a new SeparateField.
   *
   * @param model the TextModel
   * @param props the separator mark's properties
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public SeparateField(TextModel model, FieldProperties props,
      FieldPosition pos, int globalOffset) {
    super(model, "_SEPARATE", pos, globalOffset);
    loadEndMark(globalOffset + 1);
    this.properties = props;
  }

  @Override
  public String format(FieldContext ctx, boolean save) {
    return null;
  }

  public FieldProperties getProperties() {
    return properties;
  }
}
