/*
 * Holds a fixed number of 3-D points for one solid, along with flags for closing, capping, start
 * and end closing, and visibility. Every slot gets its own Vector3 when the list is made, and the
 * setters copy coordinates into that vector rather than replacing it.
 */
package chart.projection;

import tfm.geometry.Face3D;
import tfm.geometry.Vector3;

/**
 * The corners of a solid in the chart's cube, in drawing order, with how its ends are drawn.
 */
public class PointList {

    /**
     * The length is fixed at construction, and get returns the stored vector itself, so changing
     * that vector changes the list.
     */
    private final Vector3[] points;
    /** The faces that a PolygonList shares out. */
    protected Face3D[] faces;
    /**
     * closed, startClosed, endClosed and visible start as true; capped starts as false.
     */
    private boolean closed = true;
    private boolean capped;
    private boolean startClosed = true;
    private boolean endClosed = true;
    private boolean visible = true;

    /**
     * Makes an empty list: isEmpty is true and any index access throws.
     */
    protected PointList() {
        this(0);
    }

    /**
     * A negative size throws NegativeArraySizeException when the array is created.
     */
    public PointList(int size) {
        points = new Vector3[size];
        for (int i = 0; i < size; i++) {
            points[i] = new Vector3();
        }
    }

    public int size() { return points.length; }

    public boolean isEmpty() { return points.length == 0; }

    public void set(int index, double x, double y, double z) { points[index].set(x, y, z); }

    /**
     * setPoint and getPoint simply call set and get.
     */
    public void setPoint(int index, double x, double y, double z) { set(index, x, y, z); }

    public void set(int index, Vector3 v) { points[index].set(v.x, v.y, v.z); }

    public void setPoint(int index, Vector3 v) { set(index, v); }

    public Vector3 get(int index) { return points[index]; }

    public Vector3 getPoint(int index) { return points[index]; }

    public boolean isClosed() { return closed; }
    public void setClosed(boolean closed) { this.closed = closed; }
    public boolean isCapped() { return capped; }
    public void setCapped(boolean capped) { this.capped = capped; }
    public boolean isStartClosed() { return startClosed; }
    public void setStartClosed(boolean b) { startClosed = b; }
    public boolean isEndClosed() { return endClosed; }
    public void setEndClosed(boolean b) { endClosed = b; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
