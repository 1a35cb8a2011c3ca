package chart.projection;

/**
 * The rotation of the chart's cube: x' = a x + d y + g z, y' = b x + e y + h z,
 * z' = c x + f y + i z + j.
 */
public class TransformMatrix {

    public double a, b, c, d, e, f, g, h, i, j;
}
