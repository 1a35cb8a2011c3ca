/*
 * Appends one point formula to the parse state's adjust-guide collection for each position
 * element. The point is built from the x and y attributes, each parsed with DataChoice.parse and
 * wrapped with Formula.of.
 */
package app.drawing.xml.handlers;

import java.util.Collection;

import com.tf.drawing.openxml.drawingml.defaultImpl.Formula;
import tfm.color.PointFormula;
import tfm.model.EndpointPair;
import app.drawing.schema.DataChoice;

import org.xml.sax.Attributes;

class PositionHandler extends TagHandlerBase
{

  public PositionHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    Collection collection = getState().getAdjustGuides();

    // A missing x or y leaves that end unset and is passed to Formula.of as it is.
    EndpointPair dataChoice = new EndpointPair();

    if (attributes.getValue("x") != null)
    {
      dataChoice.setStart(DataChoice.parse(attributes.getValue("x")));
    }

    if (attributes.getValue("y") != null)
    {
      dataChoice.setEnd(DataChoice.parse(attributes.getValue("y")));
    }

    PointFormula pointFormula = new PointFormula(Formula.of(dataChoice.getStart()), Formula.of(dataChoice.getEnd()));

    // Each element adds a new entry; nothing here replaces or deduplicates earlier points.
    collection.add(pointFormula);
  }

}
