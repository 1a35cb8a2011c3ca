/*
 * Builds the fill shape for one axis view from the group's projection layout, choosing the path by
 * axis type and the group's shadow flag. updateShape must run before getShape or getSecondaryShape
 * return anything, and the cases it does not cover keep the earlier shapes, null at first.
 * getAxisDoc returns the document of the opposite axis in the group.
 */
package tfm.chartview;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.Node;

import java.awt.Shape;
import java.awt.geom.Area;

import chart.projection.ProjectionLayout;
import chart.paint.AreaFillRenderer;

public class TrendRegion extends ChartNode
{
  private Shape upperShape;
  private Shape lowerShape;
  private Shape combinedShape;

  /**
   * Copied from the group's shadow flag on each updateShape call.
   */
  boolean inverted = false;

  /** Constructor */
  public TrendRegion(Node root, ChartNode parent)
  {
    super(root, parent);
    this.visitor = new AreaFillRenderer(this);
  }

  /**************************************************************************
   * Shape Computation
   *************************************************************************/
  private boolean isPrimary()
  {
    // Placement 0 counts as primary, and that flag is passed to the front and side path builders.
    return((AxisView) getParent()).mapPlacement() == 0;
  }

  private ProjectionLayout getShapeFactory()
  {
    return((ChartGroupView) getParent().getParent().getParent()).getTransform().getLayout();
  }

  /**
   * Axis type 0 with shadow, and any type other than 0 or 1, set nothing; only type 1 without
   * shadow sets lowerShape.
   */
  public void updateShape()
  {
    //Read the shadow flag of the group
    inverted = ((ChartGroupView) getParent().getParent().getParent()).hasShadow();
    //Initialize
    if (getAxisType() == 0 && !inverted) {
		upperShape = getShapeFactory().buildFrontPath(isPrimary());
    	combinedShape = upperShape;
    } else if (getAxisType() == 1 && !inverted) {
      upperShape = getShapeFactory().buildSidePath(isPrimary());
      lowerShape = getShapeFactory().buildDefaultPath();
      // Merging with Area makes combinedShape the union of the side and default paths, with
      // overlapping parts counted once.
      Area area = new Area(upperShape);
      area.add(new Area(lowerShape));
      combinedShape = area;
    } else if (getAxisType() == 1 && inverted) {
      upperShape = getShapeFactory().buildBackPath(true);
      combinedShape = upperShape;
    }
  }

  /***********************************************************************
   * Accessors
   ***********************************************************************/
  public AxisDoc getAxisDoc()
  {
    // Axis type 0 maps to the axis at position 1 of the group and type 1 to position 0; other
    // types give null.
    if (getAxisType() == 0)
    	return(AxisDoc) ((AxisGroup) getParent().getParent()).axisAt((byte) 1).getDoc();
    else if (getAxisType() == 1)
    	return(AxisDoc) ((AxisGroup) getParent().getParent()).axisAt((byte) 0).getDoc();
    return null;
  }

  public byte getAxisType()
  {
    return((AxisView) getParent()).getAxisId();
  }

  public Shape getShape()
  {
    return upperShape;
  }

  //Set only for axis type 1 without shadow
  public Shape getSecondaryShape()
  {
    return lowerShape;
  }

  public boolean isInverted(){
	  return inverted;
  }
  
}
