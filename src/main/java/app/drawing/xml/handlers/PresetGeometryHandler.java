/*
 * Applies a preset-geometry tag to the current drawing target. start sets the shape type from prst
 * and, for geometry presets or types 333 and 334, copies the state's coordinate space. end turns
 * the guides held in the state into adjust values through AdjustCalculator, then clears them.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.PathTransformer;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustCalculator;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.PropertyLookupState;
import com.tf.drawing.openxml.drawingml.defaultImpl.ArgumentLiteral;
import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShapePresets;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

class PresetGeometryHandler extends TagHandlerBase
{

  public PresetGeometryHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

  /**
   * Applies the adjust values given by the guides to the drawing target.
   * 
   * @param pathPoints Collection(<code>GeometryGuide</code>)
   */
  @SuppressWarnings("unchecked")
  private void applyAdjustValues(Collection pathPoints)
  {
    // 1) get the drawing target.
    Shape target = getDrawingTarget();

    // 2) init bound.
    RectangularBounds bound = (RectangularBounds) target.getBounds();

    // A shape without bounds is measured with a fresh RectangularBounds instead.
    if (bound == null) {
        bound = new RectangularBounds();
    }

    // 3) convert the path points to adjust values by applying the guide formula.
    Map argsMap = new HashMap();
    for (Iterator i = pathPoints.iterator(); i.hasNext();)
    {
      GeometryGuide pt = (GeometryGuide) i.next();
      // Only VAL guides whose first argument is a literal enter the map, keyed by guide name with
      // the value cast to int. All other guides are skipped.
      if (pt.getFormula().getType() == PropertyLookupState.VAL)
      {
        FormulaArgument arg = (FormulaArgument) pt.getFormula().getArguments().next();
        if (arg instanceof ArgumentLiteral)
        {
          ArgumentLiteral msoValue = (ArgumentLiteral) arg;
          argsMap.put(pt.getName(), (int) msoValue.getValue());
        }
      }
    }

    Integer[] adjVals = AdjustCalculator.calculate(argsMap, target.getShapeType(), bound.getWidth(),
        bound.getHeight());
    
    // A null result leaves the target's adjust values untouched.
    if(adjVals != null){
        for (int i = 0; i < adjVals.length; i++)
        {
          // even if val is null
          target.setAdjustValue(i, adjVals[i]);
        }
    }
  }

  @Override
  public void end(String tagName)
  {
    Collection pathPoints = getState().getAdjustValues();
    if (pathPoints != null)
      applyAdjustValues(pathPoints);
    // Clearing the guides here means they are applied once and do not reach the next geometry tag.
    getState().setAdjustValues(null);
  }

  @Override
  public void start(String tagName, Attributes attributes)
  {
    Shape shape = getDrawingTarget();

    // Without prst, the shape type stays 0.
    int shapeType = 0;
    if(attributes.getValue("prst") != null){
        String prstStr = attributes.getValue("prst");
        shapeType = ShapePresets.toShapeType(prstStr);
    }
    shape.setShapeType(shapeType);
    
    if (ShapePresets.isGeometryPreset(shapeType))
    {
      int val = ShapePresets.getGeometryId(shapeType);
      if (val != -1) {
          shape.putAdditionalProperty(Shape.PRESET_ID, val);
      }
      shape.put(Shape.SHAPE_KIND, 999);
      // Rewriting the local type to 999 sends every geometry preset through the coordinate-space
      // branch below.
      shapeType = 999;
    }
    
    if(shapeType == 999 ||
            shapeType == 333 ||
            shapeType == 334){
        shape.setCoordinateSpace(getState().getCoordinateSpace());
    }
    
    
    // The state's path transformer is reset to null once the preset is set.
    getState().setShape((PathTransformer) null);
  }

}
