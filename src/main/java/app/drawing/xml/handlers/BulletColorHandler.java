/*
 * On end, copies the colour that nested colour tags left in the shared state onto the paragraph as
 * its bullet colour.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

class BulletColorHandler extends TagHandlerBase {

	public BulletColorHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void end(String name) {
		SimpleAttributeSet attr = getState().getParagraphAttributes();
		ParagraphUtils.setHasBulletColor(attr, true);
		ParagraphUtils.setBulletColor(attr, getState().getCurrentColor());
		// Cleared so a later colour tag does not inherit this one.
		getState().setCurrentColor((DrawingMLMSOColor) null);
	}
}
