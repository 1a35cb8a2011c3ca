/*
 * Appends a segment holding an empty ListValue to the last path of the parse state's geometry.
 */
package app.drawing.xml.handlers;

import java.util.Iterator;

import tfm.model.ListValue;
import tfm.model.SeriesData;
import tfm.model.ValueWrapper;

import org.xml.sax.Attributes;

class QuadBezierToHandler extends TagHandlerBase
{

  public QuadBezierToHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

  
  @Override
  public void start(String tagName, Attributes attributes)
  {
    ValueWrapper wrapper = new ValueWrapper();
    wrapper.setValue(new ListValue());
    
    // the fill applies to the last path of the geometry
    SeriesData path = null;
    // Walks the iterator to its end so that path holds the final path; at least one path must
    // already exist.
    Iterator it = getState().getGeometry().paths();
    while (it.hasNext()) {
        path = (SeriesData) it.next();
    }

    path.addSegment(wrapper);
  }

}
