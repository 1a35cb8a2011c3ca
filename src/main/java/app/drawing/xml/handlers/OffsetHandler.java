/*
 * Sets the x and y of the parse state's current bounds from an off element, converting each EMU
 * string to points through EmuLength. Nothing happens when no bounds are set, and a missing
 * attribute keeps the previous coordinate.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import org.xml.sax.Attributes;

import app.drawing.schema.EmuLength;

class OffsetHandler extends TagHandlerBase {
	public OffsetHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

  public void start(String tagName, Attributes attrs)
  {
      FloatRectangularBounds bounds = getState().getBounds();

      if (bounds != null)
      {
          if (attrs.getValue("x") != null)
          {
        	  bounds.setX(EmuLength.parse(attrs.getValue("x")).getPoints());
          }

          if (attrs.getValue("y") != null)
          {
        	  bounds.setY(EmuLength.parse(attrs.getValue("y")).getPoints());
          }
      }
  }

}
