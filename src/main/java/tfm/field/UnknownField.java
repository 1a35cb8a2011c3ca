package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

import java.util.ArrayList;

/**
 *  This is another Field we don't yet understand.
 */
public class UnknownField extends FieldCode {
  // child fields
  private ArrayList children = new ArrayList();
  private String fieldType = null;

  /**
   * Instantiate a new UnknownField.
   *
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public UnknownField(TextModel textModel, FieldPosition pos, int globalOffset) {
    super(textModel, "_UNKNOWN", pos, globalOffset);
  }

  /**
   * Parses a Field at the current context, advancing the
   * scanner to any closing field tag.
   *
   * @param scn the FieldScanner
   * @param textModel the TextModel
   * @param beginMarkProps the FieldProperties of begin mark
   * @param fieldType the field type name
   * @param symbolOffset the global offset of field
   */
  public static Field parse(FieldScanner scn, TextModel textModel,
      FieldProperties beginMarkProps, String fieldType, int symbolOffset) {

    // symbolOffset is passed as the field's global offset.
    UnknownField res = new UnknownField(textModel, scn.getRange(), symbolOffset);
    res.setBegin(beginMarkProps);

    res.fieldType = fieldType;

    // The loop exits when an _END field is returned or when nothing is left in the text. A null
    // result or a caught exception just reads on.
    while (scn.hasNext()) {
      try {
        Field f = createField(scn, textModel, null);
        if (f != null) {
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
    String errorValue;

    // SHAPE is matched ignoring case. It returns null without formatting children, setting an
    // error, or writing a result.
    if ("SHAPE".equalsIgnoreCase(getFieldType())) {
      // SHAPE fields yield no result.
      errorValue = null;
    } else {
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
        1, "IDMS_ES008"));
      errorValue = getError().getMessage();

      // The result is written only when modify is true and the field type is non-empty.
      if (modify && fieldType != null && fieldType.length() > 0) {
        setFieldResult(ctx, errorValue, hasError());
      }

      errorValue = getError().getMessage();
    }

    return errorValue;
  }

  public void addChild(Field child) {
    children.add(child);
  }

  public String getFieldType() {
    return fieldType;
  }
}
