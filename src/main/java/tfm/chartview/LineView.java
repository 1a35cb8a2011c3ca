/*
 * Shape view that differs from its parent only in drawing through an OutlineRenderer visitor.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

import chart.paint.OutlineRenderer;

public class LineView extends ShapeView {

    public LineView(Node node, ChartNode parent) {
        super(node, parent);

        visitor = new OutlineRenderer(this);
    }
}
