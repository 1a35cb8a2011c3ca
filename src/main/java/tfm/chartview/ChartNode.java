/*
 * Base of the chart view tree. Each node holds its document node, its parent, integer bounds
 * relative to that parent and a visitor that render delegates to. Absolute coordinates are found
 * by summing the parents' offsets. getRoot and getDepth climb the parents until they reach a
 * ChartView ancestor, whose formatter serves as the shared ChartContext.
 */
package tfm.chartview;

import chart.paint.ChartContext;
import chart.paint.ChartRenderer;

import com.tf.cvchart.doc.Node;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class ChartNode {

    ChartNode parent;

    int x;
    int y;
    int width;
    int height;

    /**
     * Set to a ChartRenderer here; PieLabelNode and ScaleNode replace it with their own painter
     * after calling super.
     */
    ChartRenderer visitor;

    private Node doc;

    public ChartNode(Node doc, ChartNode parent) {
        this.doc = doc;
        this.parent = parent;
        visitor = new ChartRenderer(this);
    }

    public Node getLineFormat() {
        return doc;
    }

    public Node getDoc() {
        return doc;
    }

    /**
     * The int casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
     */
    public void setBoundsDouble(double x, double y, double width, double height) {
        setBounds((int) x, (int) y, (int) width, (int) height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setBounds(int x, int y, int width, int height) {
        boolean sized = (this.width != width) || (this.height != height);
        boolean positioned = (this.x != x) || (this.y != y);
        if (sized || positioned) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public void setRectangle(Rectangle bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public void render(app.chart.view.ChartRenderer state) {
        visitor.render(state);
    }

    public ChartNode getParent() {
        return parent;
    }

    public void setSize(int width, int height) {
        setBounds(x, y, width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getCenterX() {
        return getX() + getWidth() / 2.0;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2.0;
    }

    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    /**
     * Sums the offsets of the ancestors only, not this node's own x and y: a parent at (10, 5)
     * under a grandparent at (3, 2) gives (13, 7).
     */
    protected Point getAbsoluteOrigin() {
        Point r = new Point();
        ChartNode p;
        for (p = getParent(); p != null; p = p.getParent()) {
            r.x += p.getX();
            r.y += p.getY();
        }
        return r;
    }

    public int getAbsoluteX() {
        return getAbsoluteOrigin().x;
    }

    public int getAbsoluteY() {
        return getAbsoluteOrigin().y;
    }

    /**
     * Starts at the parent, so the node itself is never tested; the node must have a ChartView
     * ancestor.
     */
    public ChartContext getRoot() {
        ChartNode current;
        for (current = getParent(); !(current instanceof ChartView); current = current.getParent())
            ;
        return ((ChartView) current).getFormatter();
    }

    /**
     * Counts the steps up to the nearest ChartView ancestor and gives 0 for a node without a
     * parent; toString indents two spaces per level.
     */
    protected int getDepth() {
        ChartNode parent = getParent();
        if (parent == null) {
            return 0;
        }
        int depth = 1;
        while (!(parent instanceof ChartView)) {
            parent = parent.getParent();
            ++depth;
        }
        return depth;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        int depth = getDepth();
        for (int i = 0; i < depth; ++i) {
            sb.append("  ");
        }
        sb.append("-" + getClass().getName() + ", bounds=" + getBounds());
        return sb.toString();
    }

}
