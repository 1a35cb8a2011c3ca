package tfm.field;

import com.tf.write.model.TextModel;
import app.text.format.FormatException;

/**
 *  This defines a single piece of "word text",
 * as understood by the Microsoft Word dialect
 * of Field codes.
 */
public class WordText extends Field {
  private String text = null;
  private boolean escaped = false;

  /**
   * Construct a new WordText.
   *
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param globalOffset the global offset of field
   */
  public WordText(TextModel textModel, FieldPosition pos, int globalOffset) {
    super(textModel, "_TEXT", pos, globalOffset);
  }

  /**
   * Parses a MS Word Literal Text token, and returns a
   * Field representing it. The Field will advance the
   * in past any closing tag it has, but won't go past
   * delimiters.
   *
   * @param sc the FieldScanner
   * @param textModel the TextModel
   * @param fieldClass the Field class
   */
  public static Field parse(FieldScanner sc, TextModel textModel, int fieldClass) throws FormatException {
    return parse(sc, textModel, fieldClass, false);
  }

  /**
   * Parses a MS Word Literal Text token, and returns a
   * Field representing it. The Field will advance the
   * in past any closing tag it has, but won't go past
   * delimiters.
   * Note that we'll accept terminating with the
   * start/end of another field, but won't eat it,
   * to let our caller decide what to do with that.
   *
   * @param sc the FieldScanner
   * @param textModel the TextModel
   * @param fieldClass the Field class
   * @param forcePlainText true to treat delimiters, quotes and backslashes as plain text
   * @see #isEscaped()
   */
  public static Field parse(FieldScanner sc, TextModel textModel, int fieldClass, boolean forcePlainText) throws FormatException {
    int state = 0;
    StringBuffer b = new StringBuffer();
    Field res;

    int globalOffset = sc.getOffset() + 1;
    WordText field = new WordText(textModel, sc.getRange(), globalOffset);

    while (sc.hasNext()) {
      char ch = sc.next();

      switch (state) {

        case 0: // In plain text
          if ((fieldClass == 4) && field.isEscaped() && (ch == '\\')) {
            // Save current content and back 1 index to parse a formatting switch preceeded by '\\'
            String s = b.toString();
            field.setText(s);
            field.loadEndMark(sc.getOffset());
            sc.back();
            res = field;
            return res;

          } else if (((! forcePlainText) &&
              (com.tf.write.util.CharUtils.isDelimiter(ch) || (ch == '"'))) && (fieldClass != 5) ||
              (ch == '\u0001' && sc.isFieldStart()) ||
              (ch == '\u0001' && sc.isFieldEnd()) ||
              (ch == '\u0001' && sc.isFieldSeparator()) ||
              (fieldClass == 1 || fieldClass == 2) &&
                  OperatorToken.isOperatorChar(ch) ||
              (fieldClass == 1 || fieldClass == 2 || fieldClass == 4 || fieldClass == 5) &&
                  OperatorToken.isParenthesis(ch) ||
              (fieldClass == 2 || fieldClass == 5) &&
                  ch == ',') {

            boolean tryFunc = (b.length() > 0) &&
                (fieldClass == 1 || fieldClass == 2) &&
                ch == '(';

            if (tryFunc) {
              res = FunctionCall.create(textModel, b.toString(), sc, globalOffset);
            } else {
              String s = b.toString();
              field.setText(s);
              field.loadEndMark(sc.getOffset());
              sc.back();
              res = field;
            }

            return res;

          } else if (! forcePlainText && ch == '\\') {
            state = 1;

          } else {
            b.append(ch);
          }
          break;

        case 1: // Escaping
          field.escaped = true;
          if (FormatSwitch.isSwitchChar(ch)) {
            sc.back();
            sc.back();
            field.setText(b.toString());
            field.loadEndMark(sc.getOffset() + 1);
            res = field;
            return res;

          } else if ((ch == '\u0001' && sc.isFieldStart()) ||
              (ch == '\u0001' && sc.isFieldEnd()) ||
              (ch == '\u0001' && sc.isFieldSeparator())) {
            String text = b.toString();
            field.setText(text);
            field.loadEndMark(sc.getOffset());
            sc.back();
            res = field;
            return res;

          } else if ((fieldClass == 3 ||
              fieldClass == 5) && FieldFactory.isPlaceholder("" + ch)) {
            res = FieldFactory.createGroup(textModel, String.valueOf(ch).toUpperCase(),
              sc, sc.getOffset() - 1);
            return res;

          } else {
            b.append(ch);
            state = 0;
          }
          break;
      }
    }

    if (b.length() > 0) {
      String text = b.toString();
      field.setText(text);
      field.loadEndMark(sc.getOffset());
      res = field;
    } else {
      res = null;
    }

    return res;
  }

  /**
   *  Formats the field contents.
   */
  @Override
  public String format(FieldContext ctx, boolean save) {
    return text;
  }

  /**
   *  Set literal text.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   *  Check if the field's text is escaped.
   */
  public boolean isEscaped() {
    return (escaped);
  }

  /**
   *  Literal text need be handled differently
   * relative to other Field bodies; allow this.
   */
  @Override
  public boolean isNested() {
    return true;
  }
}
