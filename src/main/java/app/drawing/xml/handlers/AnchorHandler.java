/*
 * Copies the tag's x, y and z attributes into the rotations of the state's text 3D properties,
 * each one only when it is present.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Scene3D;

import org.xml.sax.Attributes;

class AnchorHandler extends TagHandlerBase {

	public AnchorHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		Scene3D textProps = getState().getTextProps();
		// Each value goes through Long.parseLong, so it must be a whole decimal number, and the
		// text properties must already be in the state.
		if(attributes.getValue("x") != null) {
			textProps.setRotationX(Long.parseLong(attributes.getValue("x")));
		}
		
		if(attributes.getValue("y") != null) {
			textProps.setRotationY(Long.parseLong(attributes.getValue("y")));
		}
		
		if(attributes.getValue("z") != null) {
			textProps.setRotationZ(Long.parseLong(attributes.getValue("z")));
		}
	}

}
