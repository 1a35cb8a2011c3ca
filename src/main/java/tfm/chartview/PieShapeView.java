/*
 * Pie segment view holding the geometry of one part of a slice: start and end angles, a radius, a
 * segment type and a vertex array, all filled in through setters. renderFrame paints the inherited
 * shape with the point's area, line and fill-effect formats only when isPlotVisible allows. That
 * check first rejects any segment whose series group is hidden. A BorderRenderer serves as the
 * visitor.
 */
package tfm.chartview;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;

import java.awt.geom.Point2D;

import chart.paint.BorderRenderer;

public class PieShapeView extends ShapeView {

    
    public PieShapeView(Node node, ChartNode parent) {
        super(node, parent);

        visitor = new BorderRenderer(this);
    }
    private double startAngle = 0.0f;
    private double endAngle = 0.0f;
    private double radius = 0.0f;

    private byte segmentType;
    private Point2D[] vertices;

    public void setVertices(Point2D[] vertices) {
        this.vertices = vertices;
    }

    public void setSegmentType(byte segmentType) {
        this.segmentType = segmentType;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public Point2D getVertex(byte code) {
        // The code byte is used directly as an array index, so vertices must be set and the code
        // must lie within its bounds.
        return this.vertices[code];
    }

    public void setEndAngle(double endAngle) {
        this.endAngle = endAngle;
    }

    public byte getSegmentType() {
        return segmentType;
    }

    public double getRadius() {
        return radius;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public double getEndAngle() {
        return endAngle;
    }

    public Point2D[] getVertices() {
        return vertices;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
    
    @Override
    public String toString() {
    	// Debug text: segment types 0 to 4 get a name, and any other value adds nothing after the
    	// "::" separator.
    	String s = "@ElementPieShapeView cateegory index : " + getSeriesIndex() + " ::"; 
    	switch(getSegmentType()) {
		case 3:
		     s += "ArcEnd";
		     break;
		case 2:
		     s += "ArcStart";
		     break;
		case 4:
		     s += "PieTop";
		     break;
		case 1:
		     s += "SliceEnd";
		     break;
		case 0:
		     s += "SliceStart";
		     break;
    	}
    	return s;
    }
    
    /**
     * Renders the pie with the style 
     */
    @Override
    public void renderFrame(app.chart.view.ChartRenderer drawer) {
        if (isPlotVisible()) {
            DataFormatDoc data = (DataFormatDoc) getLineFormat();
            drawer.paintBorder(shape, data.areaFormat, data.lineFormat, data.fillEffect);
        }        
    }
    
    @Override
    public boolean isPlotVisible() {
    	SeriesGroupNode group = (SeriesGroupNode) getParent().getParent();
    	// A hidden group stops drawing before the data format's own visibility and the chart
    	// default are checked.
    	if (group.isHidden()) return false; 
    	return super.isPlotVisible();
    }
}
