package tfm.chartview;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * 
 * This node is for axis line
 */
public class AxisLineView extends ChartNode
{
    private Line2D line = new Line2D.Double();

    /**
     * create an axis line view
     * 
     * @param doc
     * @param parent
     */
    public AxisLineView(Node doc, ChartNode parent)
    {
        super(doc, parent);
        
        this.visitor = new chart.paint.RadialLineRenderer(this);
    }
    
    /**
     * set line
     * 
     * @param x start x
     * @param y start y
     * @param w end x
     * @param h end y
     */
    public void setLine(double x, double y, double w, double h)
    {
        // The last two arguments are the end point, and the same four values are passed on as
        // bounds.
        line.setLine(x, y, w, h);
        setBoundsDouble(x, y, w, h);
    }
    
    /**
     * return line
     * 
     * @return line formed on drawing space
     */
    public Line2D getLine()
    {
        return line;
    }
    
    /**
     * return start point of this line
     * 
     * @return start point of this line
     */
    public Point2D getStartPoint()
    {
        return line.getP1();
    }
    
    /**
     * return end point of this line
     * 
     * @return end point of this line
     */
    public Point2D getEndPoint()
    {
        return line.getP2();
    }

    /**
     * return line length
     * 
     * @return line length
     */
    public int getLength()
    {
        // Euclidean length truncated toward zero. For example, (0,0) to (3,4) gives 5, and (0,0)
        // to (1,1) gives 1.
        int length = (int) Math.sqrt(
                      (line.getX1() - line.getX2())
                    * (line.getX1() - line.getX2())
                    + (line.getY1() - line.getY2())
                    * (line.getY1() - line.getY2()));
        
        return length;
    }

    /**
     * return category count of the chart group owning this axis line
     * 
     * @return category count of the chart group owning this axis line
     */
    public int getCrossIndex()
    {
        // Three levels up, via axis and axis group, is the chart group view. The result is the
        // largest category count among its series.
        ChartGroupView parent = (ChartGroupView) getParent().getParent().getParent();
        
        return parent.getCount();
    }

    /**
     * return the height of the parent axis
     * 
     * @return the height of the parent axis
     */
    public int getIndex()
    {
        return getParent().getHeight();
    }

    /**
     * return line format information
     * 
     * @return line format information
     */
    public LineFormatRec getLineFormatRec()
    {
        // null, the default line, when the axis has no line format of its own
        AxisLineDoc line = ((AxisDoc) getLineFormat()).getAxisLine();
        return line == null ? null : line.lineFormat;
    }

    /**
     * return whether this axis line object represents a primary axis
     * 
     * @return whether this axis line object represents a primary axis
     */
    public boolean isPrimaryAxis()
    {
        // The parent must be an AxisView.
        return ((AxisView) getParent()).isPrimary();
    }

    /**
     * return whether the owning chart group is a high-low chart
     * 
     * @return whether the owning chart group is a high-low chart
     */
    public boolean isSecondaryGroup()
    {
        ChartGroupView group = (ChartGroupView) getParent().getParent().getParent();
        
        return group.isHighLow();
    }
}
