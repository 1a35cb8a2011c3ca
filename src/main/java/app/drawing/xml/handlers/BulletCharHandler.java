/*
 * Makes the current paragraph use a character bullet, taken from the first character of the char
 * attribute; without char, nothing changes.
 */
package app.drawing.xml.handlers;

import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;

class BulletCharHandler extends TagHandlerBase {

	public BulletCharHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (attributes.getValue("char") != null) {
			SimpleAttributeSet attr = getState().getParagraphAttributes();
			ParagraphUtils.setBulletChar(attr, attributes.getValue("char").charAt(0));
			ParagraphUtils.setHasBullet(attr, true);
			// Clearing the auto-number and picture flags leaves the character bullet as the only
			// kind in effect.
			ParagraphUtils.setAutoNumbered(attr, false);
			ParagraphUtils.setPictureBullet(attr, false);
		}
	}
}
