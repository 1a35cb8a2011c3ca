/*
 * Appends one text field's text to the end of the shared text story. start prepares an empty text
 * buffer and may create a TextField from the type attribute. end inserts either the field's text
 * or the buffered characters, applies the state's run attributes over the inserted range, and
 * clears both state slots.
 */
package app.drawing.xml.handlers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextField;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;

import org.xml.sax.Attributes;

import tfm.format.DateTimeFormat;

class TextFieldHandler extends TagHandlerBase {
   /**
    * Reset in every start, so a field from an earlier element never carries over to one without a
    * recognised type.
    */
   private TextField textField = null;

   public TextFieldHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void end(String name) {
      TextStory startOffset = this.getContext().getFilterContext().getTextStory();
      SimpleAttributeSet textAttr = this.getState().getTextAttrs();
      // The insertion point is the story's current length, so the text is appended. With length 12
      // and text "abc", characters 12 to 14 receive textAttr.
      int o = startOffset.getLength();
      String text = null;
      if (this.textField != null) {
         ParagraphUtils.setTextField(textAttr, this.textField);
         text = TextStoryUtils.getFieldText(startOffset, textAttr);
      } else {
         text = this.getState().getTextBuffer().toString();
      }

      TextStoryUtils.insertString(startOffset, o, text);
      startOffset.applyCharAttributes(o, text.length(), textAttr, false);
      this.getState().setTextBuffer((StringBuilder)null);
      this.getState().setTextAttrs((SimpleAttributeSet)null);
   }

   @Override
   public void start(String name, Attributes attr) {
      this.getState().setTextBuffer(new StringBuilder());
      this.textField = null;
      if (attr.getValue("type") != null) {
         String value = attr.getValue("type");
         int index;
         // Two labels map to fixed field arguments. Any other label is looked up through
         // DateTimeFormat.fromLabel, and only a non-negative index produces a field.
         if (value.equals(DateTimeFormat.SLIDE_NUMBER.getLabel())) {
            this.textField = new TextField(4056, -1);
         } else if (value.equals(DateTimeFormat.DATETIME_FIGURE_OUT.getLabel())) {
            this.textField = new TextField(4088, 0);
         } else {
            try {
               index = DateTimeFormat.fromLabel(value).getIndex();
               if (index >= 0) {
                  this.textField = new TextField(4087, index);
               }
            } catch (Throwable e) {
               CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            }
         }
      }

   }
}
