package app.drawing.xml.handlers;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;

class LineBreakHandler extends TagHandlerBase {

	public LineBreakHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void end(String name) {
		SimpleAttributeSet attr = getState().getRunAttributes();
		TextStory story = getContext().getFilterContext().getCurrentTextStory();
		int start = story.getLength();
		// a vertical tab stands for the line break
		TextStoryUtils.insertString(story, start, String.valueOf('\u000b'));
		story.applyCharAttributes(start, 1, attr, false);
		getState().setRunAttributes((SimpleAttributeSet) null);
	}
	
}
