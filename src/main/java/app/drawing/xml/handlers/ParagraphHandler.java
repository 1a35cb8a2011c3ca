/*
 * Turns p elements into paragraph breaks and paragraph attributes in the filter context's current
 * text body. Start inserts a newline at the end of the body when the parse state's flag is already
 * set, then sets the flag, so a paragraph seen with the flag clear adds no break. Start also opens
 * an empty SimpleAttributeSet, which end applies at the end of the text and then clears.
 */
package app.drawing.xml.handlers;

import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;

import org.xml.sax.Attributes;

class ParagraphHandler extends TagHandlerBase
{

	public ParagraphHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

  public void end(String tagName)
  {
      SimpleAttributeSet pAttrs = getState().getDefaultAttrs();

      if (pAttrs != null)
      {
          TextStory textBody = getContext().getFilterContext().getCurrentTextBody();

          if (textBody.getLength() == 0)
          {
        	  textBody.replaceAttributesInRange(textBody.getLength(), 1, pAttrs, false);
          }
          else
          {
        	  textBody.replaceAttributesInRange(textBody.getLength(), 1, pAttrs, true);
          }

          getState().setDefaultAttrs((SimpleAttributeSet)null);
      }
  }

  public void start(String tagName, Attributes attrs)
	{
      if (getState().isFlag())
      {
          TextStory textBody = getContext().getFilterContext().getCurrentTextBody();
          int offset = textBody.getLength();
          CharFormat attr = textBody.getParagraphAt(textBody.getLength() - 1).getCharFormat();

          if (getState().getTextAttrs() != null)
          {
              attr = getState().getTextAttrs();
              // The pending text attributes are used for one break and then cleared, so they do
              // not carry over to the next paragraph.
              getState().setTextAttrs((SimpleAttributeSet)null);
          }

          // start the new paragraph with a line break after the existing text
          TextStoryUtils.insertText((TextDocument) textBody, offset, "\n", attr);
      }

      getState().setFlag(true);
      getState().setDefaultAttrs(new SimpleAttributeSet());
	}
}
