/*
 * Records a preset text warp on the TextFormat from getState().getBlipFill(). start remembers the
 * prst name. end reuses or creates that format's PresetGeometry, names it, and converts the
 * geometry guides collected in parse state into AdjustValues.
 */
package app.drawing.xml.handlers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.tf.drawing.AdjustValue;
import com.tf.drawing.PresetGeometry;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;

import org.xml.sax.Attributes;

class PresetTextWarpHandler extends TagHandlerBase
{

  private String presetName = null;


  public PresetTextWarpHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

  @Override
  public void end(String tagName)
  {
    // Without a prst name, end leaves both the geometry and the collected guides untouched.
    if (presetName != null)
    {
      TextFormat textFormat = getState().getBlipFill();
      PresetGeometry presetGeometry = null;
      if (textFormat.isDefined(TextFormat.PRESET_GEOMETRY))
      {
        presetGeometry = textFormat.getPresetGeometry();
      }
      else
      {
        presetGeometry = new PresetGeometry();
        textFormat.setPresetGeometry(presetGeometry);
      }
      presetGeometry.setName(presetName);

      Collection adjustValues = getState().getAdjustValues();
      if (adjustValues != null)
      {
        ArrayList shapeAdjustValues = new ArrayList();
        for (Iterator iter = adjustValues.iterator(); iter.hasNext();)
        {
          GeometryGuide value = (GeometryGuide) iter.next();

          String adjName = value.getName();
          String adjValue = value.getFormula().toString();

          // Guide formulas are expected to read "val n", and stripping the prefix leaves the
          // integer: "val 50000" becomes 50000. Any other formula text makes parseInt throw
          // NumberFormatException.
          if (adjValue.contains("val"))
          {
            adjValue = adjValue.replace("val ", "");
          }

          AdjustValue adjustValue = presetGeometry.createAdjustValue();
          adjustValue.setName(adjName);
          adjustValue.setValue(Integer.parseInt(adjValue));

          shapeAdjustValues.add(adjustValue);
        }
        presetGeometry.setAdjustValues(shapeAdjustValues);
        // Cleared after use so the same guides are not converted again by a later element.
        getState().setAdjustValues(null);
      }
    }
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    // Reset first because the field outlives each call; a warp without prst must not reuse an
    // older name.
    presetName = null;
    if (attributes.getValue("prst") != null)
    {
      presetName = attributes.getValue("prst");
    }
  }

}
