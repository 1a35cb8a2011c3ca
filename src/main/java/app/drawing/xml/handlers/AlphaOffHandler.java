/*
 * Adds an operation from ColorOperations.fromPercent to the colour operation group in the shared
 * parse state. The operation's input is the float value of the PercentHolder parsed from the val
 * attribute. A tag without val adds nothing.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import app.drawing.schema.PercentHolder;

import org.xml.sax.Attributes;

class AlphaOffHandler extends TagHandlerBase
{

  public AlphaOffHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    if (attributes.getValue("val") != null)
    {
      PercentHolder percent = PercentHolder.parse(attributes.getValue("val"));
      float value = percent.getValue().toFloat();
      GroupColorOperation colorOperation = getState().getColorOp();
      
      // The group is created once and kept in the state, so later operations land in the same
      // group.
      if(colorOperation == null){
          colorOperation = new GroupColorOperation();
          getState().setColorOp(colorOperation);
      }
      
      colorOperation.add(ColorOperations.fromPercent(value));
    }
  }

}
