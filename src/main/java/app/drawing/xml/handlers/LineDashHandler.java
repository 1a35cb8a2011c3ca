/*
 * Turns the val attribute of a line-dash tag into a numeric dash style on the parse state's line
 * format. Eleven preset names map in order to the codes 0 through 10.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

class LineDashHandler extends TagHandlerBase
{

  public LineDashHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    if (attributes.getValue("val") != null)
    {
      String lineDashStyle = attributes.getValue("val");

      // The line format is fetched only when val is present. A val outside the table matches no
      // branch and leaves the format's dash style as it was, so an unknown name changes nothing.
      LineFormat lf = getState().getLineFormat();

      if ("solid".equals(lineDashStyle))
      {
        lf.setDashStyle(0);
      }

      else if ("sysDash".equals(lineDashStyle))
      {
        lf.setDashStyle(1);
      }

      else if ("sysDot".equals(lineDashStyle))
      {
        lf.setDashStyle(2);
      }

      else if ("sysDashDot".equals(lineDashStyle))
      {
        lf.setDashStyle(3);
      }

      else if ("sysDashDotDot".equals(lineDashStyle))
      {
        lf.setDashStyle(4);
      }

      else if ("dot".equals(lineDashStyle))
      {
        lf.setDashStyle(5);
      }

      else if ("dash".equals(lineDashStyle))
      {
        lf.setDashStyle(6);
      }

      else if ("lgDash".equals(lineDashStyle))
      {
        lf.setDashStyle(7);
      }

      else if ("dashDot".equals(lineDashStyle))
      {
        lf.setDashStyle(8);
      }

      else if ("lgDashDot".equals(lineDashStyle))
      {
        lf.setDashStyle(9);
      }

      else if ("lgDashDotDot".equals(lineDashStyle))
      {
        lf.setDashStyle(10);
      }
    }
  }

}
