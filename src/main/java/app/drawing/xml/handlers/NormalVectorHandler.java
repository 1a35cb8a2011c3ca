/*
 * Reads the dx, dy and dz attributes of a norm element into the Scene3D object returned by the
 * state's getTextProps. Each missing attribute leaves its value unchanged. A non-integer value
 * throws NumberFormatException, which DrawingXmlHandler logs and swallows.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Scene3D;

import org.xml.sax.Attributes;

class NormalVectorHandler extends TagHandlerBase {
	public NormalVectorHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

  public void start(String tagName, Attributes attrs)
  {
	  Scene3D particleEmitter = getState().getTextProps();

	  if (attrs.getValue("dx") != null)
		  particleEmitter.setDx(Long.parseLong(attrs.getValue("dx")));

	  if (attrs.getValue("dy") != null)
		  particleEmitter.setDy(Long.parseLong(attrs.getValue("dy")));

      if (attrs.getValue("dz") != null)
    	 particleEmitter.setDz(Long.parseLong(attrs.getValue("dz")));
  }
}
