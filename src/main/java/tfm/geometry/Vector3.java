package tfm.geometry;

/**
 * A point or direction in the chart's cube: x along the categories, y along the values, z along
 * the series (depth).
 */
public class Vector3 {

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        set(x, y, z);
    }

    public Vector3(Vector3 v) {
        this(v.x, v.y, v.z);
    }

    public final void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; }

    /** The depth of the point (its z). */
    public double getOffset() { return z; }
    public void setOffset(double offset) { z = offset; }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
