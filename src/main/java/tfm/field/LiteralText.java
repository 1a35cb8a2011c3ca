package tfm.field;

import com.tf.write.model.TextModel;

public class LiteralText extends Field {
  private String text = "";

  public LiteralText(TextModel textModel, FieldPosition pos, int globalOffset) {
    super(textModel, "_TEXT", pos, globalOffset);
  }

  public static Field parse(FieldScanner sc, TextModel textModel) {
    int state = 0;
    StringBuilder buf = new StringBuilder();
    int globalOffset = sc.getOffset();
    Field res;

    while (sc.hasNext()) {
      char ch = sc.next();

      switch (state) {

        case 0: // in literal
          if (ch == '\\') {
            state = 1;
          } else if (ch == '"' ||
              (ch == '\u0001' && sc.isFieldStart()) ||
              (ch == '\u0001' && sc.isFieldEnd()) ||
              (ch == '\u0001' && sc.isFieldSeparator())
            ) {
            LiteralText field = new LiteralText(textModel, sc.getRange(), globalOffset);
            field.setText(buf.toString());
            if (ch != '"') {
              sc.back();
            }
            field.loadEndMark(sc.getOffset() + 1);
            res = field;
            return res;

          } else {
            buf.append(ch);
          }
          break;

        case 1: // escape literal
          if ((ch == '\u0001' && sc.isFieldStart())
              || (ch == '\u0001' && sc.isFieldEnd())
              || (ch == '\u0001' && sc.isFieldSeparator())) {
            LiteralText field = new LiteralText(textModel, sc.getRange(), globalOffset);
            field.setText(buf.toString());
            field.loadEndMark(sc.getOffset());

            sc.back();
            res = field;
            return res;

          } else {
            buf.append(ch);
            state = 0;
          }
          break;
      }
    }

    res = null;

    if (buf.length() > 0) {
      LiteralText field = new LiteralText(textModel, sc.getRange(), globalOffset);
      field.setText(buf.toString());
      field.loadEndMark(sc.getOffset());
      res = field;
    }

    return res;
  }

  @Override
  public String format(FieldContext context, boolean update) {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public boolean isNested() {
    return true;
  }
}
