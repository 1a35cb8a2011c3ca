package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets a toggle flag on the current font when its element starts.
 */
class CommentStrikeoutHandler extends ElementHandler {

  final CommentsParser	owner;
  CommentStrikeoutHandler(CommentsParser ownerProc) {
    super();
    owner = ownerProc;
  }

  /**
   * Requires owner.currentFont to be set. The flag is only ever set to true here and is not
   * cleared on end.
   */
  @Override
  public void startElement(final String name, final Attributes att) {
    owner.currentFont.setStrikeout(true);
  }

  @Override
  public void endElement(final String name) {
    // no-op
  }
}
