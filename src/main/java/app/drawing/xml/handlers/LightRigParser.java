/*
 * Copies a light rig element's rig type and direction strings onto the Scene3D held in shared
 * parse state, skipping any attribute that is absent.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Scene3D;

import org.xml.sax.Attributes;

class LightRigParser extends TagHandlerBase {
	
	public LightRigParser (DrawingXmlHandler context) {
		super(context, new String[0]);
	}
	
	@Override
	public void start(String localName, Attributes attributes) {
		Scene3D rig = this.getState().getTextProps();
		if (attributes.getValue("rig") != null) {
			rig.setRigType(attributes.getValue("rig"));
		}
		if (attributes.getValue("dir") != null) {
			rig.setDirection(attributes.getValue("dir"));
		}
	}	
}
