package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

/**
 *  This is the equivalent of the FieldEndMark
 * of a complex Field.
 */
public class EndField extends Field {
  // Readonly properties of this EndField
  private FieldProperties properties;

  /**
   * Construct a new EndField.
   *
   * @param model the TextModel
   * @param props the end mark's properties
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public EndField(TextModel model, FieldProperties props,
      FieldPosition pos, int globalOffset) {
    super(model, "_END", pos, globalOffset);
    // The mark takes one position, so its end is one past globalOffset.
    loadEndMark(globalOffset + 1);
    this.properties = props;
  }

  @Override
  public String format(FieldContext ctx, boolean save) {
    // A mark contributes no text.
    return null;
  }

  public FieldProperties getProperties() {
    return properties;
  }
}
