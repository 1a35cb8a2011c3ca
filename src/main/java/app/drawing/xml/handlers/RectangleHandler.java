/*
 * Reads the l, t, r and b attributes of a rectangle tag as DataChoice values into a new
 * QuadBindings and stores it in the parse state through setParagraph.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.DataChoice;
import tfm.model.QuadBindings;

import org.xml.sax.Attributes;

class RectangleHandler extends TagHandlerBase
{

  public RectangleHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    // l, t, r and b fill north, east, south and west in that order. An absent attribute leaves its
    // field as constructed.
    QuadBindings bindings = new QuadBindings();

    if (attributes.getValue("l") != null)
    {
      bindings.north = DataChoice.parse(attributes.getValue("l"));
    }

    if (attributes.getValue("t") != null)
    {
      bindings.east = DataChoice.parse(attributes.getValue("t"));
    }

    if (attributes.getValue("r") != null)
    {
      bindings.south = DataChoice.parse(attributes.getValue("r"));
    }

    if (attributes.getValue("b") != null)
    {
      bindings.west = DataChoice.parse(attributes.getValue("b"));
    }

    getState().setParagraph(bindings);
  }

}
