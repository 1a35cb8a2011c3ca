/*
 * Turns the val attribute, a color name, into a DrawingMLMSOColor through NamedColors and stores
 * it in the shared ShapeParseState as either the fill or the outline color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import tfm.color.NamedColors;

import java.awt.Color;

import org.xml.sax.Attributes;

class PresetColorHandler extends TagHandlerBase
{

  public PresetColorHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

  @Override
  public void start(String tagName, Attributes attributes)
  {
    if (attributes.getValue("val") != null)
    {
      String colorName = attributes.getValue("val");

      DrawingMLMSOColor colour = new DrawingMLMSOColor(new Color(NamedColors.getColorValue(colorName)));
      ShapeParseState state = getState();

      String parentTag = getParentTag2();

      // Under a duotone parent, the first preset color fills an empty fill color and the next one
      // becomes the outline color; a third would overwrite the outline.
      if ((state.getFillColor() != null) && parentTag.equals("duotone"))
      {
        // duotone style color
        state.setOutlineColor(colour);
      }
      else
      {
        state.setFillColor(colour);
      }
    }
  }

}
