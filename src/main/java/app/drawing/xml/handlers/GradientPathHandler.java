/*
 * Handles one gradient-path tag in two ways, chosen by the tag that getParentTag2 reports. Under
 * pathLst, the w, h, fill, stroke and extrusionOk attributes become a SeriesData that is appended
 * to the geometry held in the parse state. Under gradFill, the path attribute becomes an index on
 * the state's GradientFill. Any other parent tag is ignored.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.EmuSize;
import tfm.gradient.GradientFill;
import tfm.model.SeriesData;

import org.xml.sax.Attributes;

class GradientPathHandler extends TagHandlerBase
{

  public GradientPathHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    String parentTagName = getParentTag2();

    if (parentTagName.equals("pathLst"))
    {
      // An absent attribute leaves the matching SeriesData field as constructed. w becomes the
      // minimum, h the maximum and fill the name.
      SeriesData seriesData = new SeriesData();

      if (attributes.getValue("w") != null)
      {
        EmuSize emuSize = EmuSize.parse(attributes.getValue("w"));
        seriesData.setMinimum(emuSize);
      }

      if (attributes.getValue("h") != null)
      {
        EmuSize emuSize = EmuSize.parse(attributes.getValue("h"));
        seriesData.setMaximum(emuSize);
      }

      if (attributes.getValue("fill") != null)
      {
        seriesData.setName(attributes.getValue("fill"));
      }

      if (attributes.getValue("stroke") != null)
      {
        boolean v = parseBoolean(attributes.getValue("stroke"));
        seriesData.setVisible(Boolean.valueOf(v));
      }

      if (attributes.getValue("extrusionOk") != null)
      {
        boolean v = parseBoolean(attributes.getValue("extrusionOk"));
        seriesData.setEnabled(Boolean.valueOf(v));
      }


      // The geometry must already be in the state; PathListHandler.start is what puts it there.
      getState().getGeometry().addPath(seriesData);
    }

    else if (parentTagName.equals("gradFill"))
    {
      if (attributes.getValue("path") != null)
      {
        // -1 remains for any path value other than circle, rect or shape, so an unknown value
        // still reaches setIndex as -1.
        int v = -1;

        if (attributes.getValue("path").equals("circle"))
        {
          v = 1;
        }
        else if (attributes.getValue("path").equals("rect"))
        {
          v = 2;
        }
        else if (attributes.getValue("path").equals("shape"))
        {
          v = 0;
        }

        GradientFill gradient = getState().getFlipState();

        // With no GradientFill in the state, the mapped value is dropped.
        if (gradient != null)
        {
          gradient.setIndex(v);
        }
      }
    }

  }

}
