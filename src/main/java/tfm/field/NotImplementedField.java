package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

import java.util.ArrayList;

/**
 *  This is a Field that is not implemented; it formats as an error.
 */
public class NotImplementedField extends FieldCode {
  // child fields
  private ArrayList children = new ArrayList();
  private String fieldName = null;

  /**
   * Instantiate a new NotImplementedField.
   *
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public NotImplementedField(TextModel textModel, FieldPosition pos, int globalOffset) {
    super(textModel, "_NOT_IMPLEMENTED", pos, globalOffset);
  }

  /**
   * Parses a Field at the current context, advancing the
   * scanner to any closing field tag.
   *
   * @param scn the FieldScanner
   * @param textModel the TextModel
   * @param beginMarkProps the FieldProperties of begin mark
   * @param fieldName the field name
   * @param globalOffset the global offset of field
   */
  public static Field parse(FieldScanner scn, TextModel textModel, FieldProperties beginMarkProps,
      String fieldName, int globalOffset) {

    NotImplementedField res = new NotImplementedField(textModel, scn.getRange(), globalOffset);
    res.setBegin(beginMarkProps);

    res.fieldName = fieldName;

    // The loop exits when an _END field is returned or when nothing is left in the text. A null
    // result or a caught exception just reads on.
    while (scn.hasNext()) {
      try {
        Field f = createField(scn, textModel, null);
        if (f != null) {
          // The cast depends on only EndField using the name _END; the same applies to _SEPARATE
          // and SeparateField below.
          if (f.getName().equals("_END")) {
            res.setEnd(((EndField) f).getProperties());
            break;

          } else if (f.getName().equals("_SEPARATE")) {
            res.setSeparate(((SeparateField) f).getProperties());

          } else {
            res.addChild(f);
          }

        } else {
          // Nothing in the text.
        }

      } catch (FormatException e) {
        // Only the first parse error is kept.
        if (! res.hasError()) {
          res.setError(e);
        }
      }
    }

    return res;
  }

  /**
   * Format this as an Error.
   *
   * @param ctx the FieldContext
   * @param modify often true, somewhat rarely false
   */
  @Override
  public String format(FieldContext ctx, boolean modify) {
    String errorValue = null;

    // Children are formatted for their effects only. Their errors are swallowed.
    for (int i = 0; i < children.size(); i++) {
      Field f = (Field) children.get(i);
      try {
        f.format(ctx, modify);
      } catch (FormatException e) {
      }
    }

    // Formatting always sets this error, replacing any error kept from parsing.
    setError(new FormatException(
      1, "IDMS_ES019"));
    errorValue = getError().getMessage();

    // The result is written only when modify is true and the field name is non-empty. Either way,
    // the error message is returned.
    if (modify && fieldName != null && fieldName.length() > 0) {
      setFieldResult(ctx, errorValue, hasError());
    }

    return getError().getMessage();
  }

  public void addChild(Field child) {
    children.add(child);
  }
}
