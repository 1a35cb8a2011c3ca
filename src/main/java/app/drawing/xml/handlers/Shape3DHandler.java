/*
 * The start step reads z, extrusionH and contourW as longs and prstMaterial as a string into a new
 * Shape3D held in the parse state. The end step sends it to the current shape under spPr, or into
 * the TextFormat's 3D text properties under bodyPr, and then clears it.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Shape3D;
import com.tf.drawing.Text3DProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

class Shape3DHandler extends TagHandlerBase{

	public Shape3DHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}

	@Override
	public void end(String tag) {
		String parentTag = getParentTag2();
		Shape3D shape3D = getState().getShape3d();
		
		if(parentTag.equals("spPr")) {
			getDrawingTarget().setShape3DFormat(shape3D);
		} else if(parentTag.equals("bodyPr")) {
			TextFormat bodyPr = getState().getBlipFill();
			Text3DProperties bodyProperties;
			// Existing properties are reused so that a Scene3D already stored there by
			// Scene3DHandler is kept.
			if(bodyPr.isDefined(TextFormat.PROP_3D)) {
				bodyProperties = bodyPr.get3DProperties();
			}else {
				bodyProperties = new Text3DProperties();
				bodyPr.set3DProperties(bodyProperties);
			}
			
			bodyProperties.setShape3D(shape3D);
		}
		
		// Cleared so that a stale Shape3D cannot reach a later element.
		getState().setShape3d(null);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		Shape3D s3D = new Shape3D();
		
		if(attributes.getValue("z") != null) {
			// A non-integer value throws NumberFormatException.
			s3D.setZ(Long.parseLong(attributes.getValue("z")));
		}
		
		if(attributes.getValue("extrusionH") != null) {
			s3D.setExtrusionHeight(Long.parseLong(attributes.getValue("extrusionH")));
		}
		
		if(attributes.getValue("contourW") != null) {
			s3D.setContourWidth(Long.parseLong(attributes.getValue("contourW")));
		}
		
		if(attributes.getValue("prstMaterial") != null) {
			s3D.setPresetMaterial(attributes.getValue("prstMaterial"));
		}
		
		getState().setShape3d(s3D);
	}
}
