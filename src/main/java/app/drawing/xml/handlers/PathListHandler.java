/*
 * Each time the element opens, installs a new empty SeriesList as the geometry in the shared parse
 * state, replacing any earlier geometry.
 */
package app.drawing.xml.handlers;

import tfm.model.SeriesList;

import org.xml.sax.Attributes;

class PathListHandler extends TagHandlerBase
{

  public PathListHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    SeriesList geometry = new SeriesList();
    getState().setGeometry(geometry);
  }

}
