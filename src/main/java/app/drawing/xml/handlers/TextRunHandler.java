package app.drawing.xml.handlers;

import com.tf.show.doc.text.AttributeHelper;
import com.tf.show.doc.text.CharacterTypes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryEditor;

import org.xml.sax.Attributes;

/**
 * Collects the text of a run and inserts it into the text story.
 */
class TextRunHandler extends TagHandlerBase {

    /**
     * Creates a new instance of TextRunHandler.
     */
    public TextRunHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * Starts an empty buffer that the run's text content fills until end.
     */
    @Override
    public void start(String tag, Attributes attrs) {
        getState().setTextBuffer(new StringBuilder());
    }

    @Override
    public void end(String tag) {
        // Runs whose parent is fld are dropped, and only runs under "r" are inserted. For any
        // other parent nothing happens, and the buffer and attributes are left as they are.
        final String ptag = getParentTag2();
        final StringBuilder textRun = getState().getTextBuffer();
        // Append a text for a run. Ignore a run element which is child of the fld element
        if(ptag.equals("fld")) { //$NON-NLS-1$
            //do nothing
        } else if(ptag.equals("r")) { //$NON-NLS-1$
            if(textRun != null) {
                final TextStory textStory = getContext().getFilterContext().getTextStory();
                final SimpleAttributeSet attrs = getState().getTextAttrs();
                // The text always goes at the end of the story. The attributes cover exactly that
                // span, from insertionPoint to insertionPoint + runLen.
                final int insertionPoint = textStory.getLength();
                final int runLen = textRun.length();
                
                // append the text at the end of the story
                TextStoryEditor
                        .insertString(textStory, insertionPoint, textRun.toString());
                // An empty run inserts nothing, and its attributes apply to a zero-length span.
                if(runLen > 0) {
                    // skip the leading whitespace
                    char ch = textRun.charAt(0);
                    // If the first non-whitespace character is a Far East character, the script
                    // type is set to 1 before the attributes are applied.
                    int i = 0;
                    while(Character.isWhitespace(ch) && i < runLen) {
                        ch = textRun.charAt(i++);
                    }
                    if(CharacterTypes.isFarEastChar(ch)) {
                        AttributeHelper.setScriptType(attrs, 1); 
                    }
                }
                textStory.setCharacterAttributes(insertionPoint, runLen, attrs, false);
            }

            //always clear the attribute data
            getState().setTextAttrs((SimpleAttributeSet)null);
            // The buffer and the attributes are cleared only on the "r" branch.
            getState().setTextBuffer((StringBuilder)null);
        }
    }
}
