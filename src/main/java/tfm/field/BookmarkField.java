package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

/**
 *  This returns a named Bookmark from the
 * Document.
 */
public class BookmarkField extends FieldCode {
  // Actual name of the referenced bookmark.
  private String bookmarkName;

  /**
   * Construct a BookmarkField.
   *
   * @param textModel the TextModel
   * @param pos the FieldPosition
   * @param bookmarkName actual name of referenced bookmark
   * @param globalOffset the global offset of field
   */
  public BookmarkField(TextModel textModel, FieldPosition pos,
      String bookmarkName, int globalOffset) {

    super(textModel, "_BOOKMARK", pos, globalOffset);

    this.bookmarkName = bookmarkName;
  }

  /**
   * Parses a Field at the current context, advancing the
   * scanner to any closing field tag.
   *
   * @param scn the FieldScanner
   * @param textModel the TextModel
   * @param beginMarkProps the FieldProperties of begin mark
   * @param bookmarkName actual name of referenced bookmark
   * @param globalOffset the global offset of field
   */
  public static Field parse(FieldScanner scn, TextModel textModel,
      FieldProperties beginMarkProps, String bookmarkName, int globalOffset) {

    BookmarkField res = new BookmarkField(textModel, scn.getRange(),
        bookmarkName, globalOffset);

    res.setBegin(beginMarkProps);
    res.parseTokens(scn);

    return res;
  }

  /**
   * Execute the Field, filling in the returned result.
   *
   * @param ctx the FieldContext
   * @param modify often true, somewhat rarely false
   */
  @Override
  public String format(FieldContext ctx, boolean modify) {
    // The bookmark text is read before the child nodes are formatted.
    String rawRes = getBookmarkText(bookmarkName, getDocument());
    String res;

    // Children are formatted only for their effects, and their results are discarded. A
    // FormatException is printed and skipped so the remaining children still run.
    for (int i = 0; i < nodes.size(); i++) {
      try {
        Field f = nodes.get(i);
        f.format(ctx, modify);
      } catch (FormatException exc) {
        exc.printStackTrace();
      }
    }

    // An error replaces the bookmark text with its message, which is still passed through the
    // switches.
    if (hasError()) {
      rawRes = getError().getMessage();
    }

    // Simulate switches.
    res = applySwitches(ctx, rawRes, switches, modify);

    // The document is changed only when modify is true. Otherwise the formatted value is just
    // returned.
    if (modify) {
      setFieldResult(ctx, res, hasError());
    }

    return res;
  }

  /**
   *  The BookmarkField has no token context.
   */
  @Override
  protected CharFlagMap getTokenContext() {
    // A null context means no switch character is marked as taking an argument.
    return null;
  }
}
