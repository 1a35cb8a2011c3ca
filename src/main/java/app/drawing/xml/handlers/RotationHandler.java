/*
 * Copies the lat, lon and rev integers of a rotation element onto the Scene3D from parse state.
 * They become light-rig values under lightRig and camera values under camera; under any other
 * parent they are parsed and ignored.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Scene3D;

import org.xml.sax.Attributes;

class RotationHandler  extends TagHandlerBase{

	public RotationHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}

	@Override
	public void start(String qName, Attributes attributes) {
		Scene3D textProps = getState().getTextProps();
		
		String parentTag = getParentTag2();
		
		if(attributes.getValue("lat") != null) {
			// Integer.parseInt runs before the parent check and throws NumberFormatException for a
			// non-integer value.
			int val = Integer.parseInt(attributes.getValue("lat"));
			if(parentTag.equals("lightRig")) {
				textProps.setLightRigLatitude(val);
			}else if(parentTag.equals("camera")) {
				textProps.setCameraLatitude(val);
			}
		}
		
		if(attributes.getValue("lon") != null) {
			int val = Integer.parseInt(attributes.getValue("lon"));
			if(parentTag.equals("lightRig")) {
				textProps.setLightRigLongitude(val);
			}else if(parentTag.equals("camera")) {
				textProps.setCameraLongitude(val);
			}
		}
		
		if(attributes.getValue("rev") != null) {
			int val = Integer.parseInt(attributes.getValue("rev"));
			if(parentTag.equals("lightRig")) {
				textProps.setLightRigRevolution(val);
			}else if(parentTag.equals("camera")) {
				textProps.setCameraRevolution(val);
			}
		}
	}
}
