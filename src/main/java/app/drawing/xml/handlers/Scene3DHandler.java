/*
 * Between start and end, a fresh Scene3D sits in the parse state through setTextProps so that
 * nested handlers can fill it. At end it goes to the current shape when the parent is spPr, or
 * into the 3D text properties of the state's TextFormat when the parent is bodyPr. Under any other
 * parent it is dropped.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Scene3D;
import com.tf.drawing.Text3DProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

class Scene3DHandler extends TagHandlerBase {

	public Scene3DHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void end(String tag) {
		String parentTag = getParentTag2();
		Scene3D scene = getState().getTextProps();
		
		
		if(parentTag.equals("spPr")) {
			getDrawingTarget().setScene3DFormat(scene);
		} else if(parentTag.equals("bodyPr")) {
			TextFormat format = getState().getBlipFill();
			Text3DProperties bodyProperties;
			// Existing properties are reused so that a Shape3D already set by Shape3DHandler
			// survives.
			if(format.isDefined(TextFormat.PROP_3D)) {
				bodyProperties = format.get3DProperties();
			}else {
				bodyProperties = new Text3DProperties();
				format.set3DProperties(bodyProperties);
			}
			
			bodyProperties.setScene3D(scene);
		} 
		
		// Cleared so that a later element cannot pick up this scene.
		getState().setTextProps(null);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		getState().setTextProps(new Scene3D());
	}
}
