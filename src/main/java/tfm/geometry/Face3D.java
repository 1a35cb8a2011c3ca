package tfm.geometry;

/**
 * A face of a solid in the chart's cube; a PolygonList keeps a fixed set of them to share.
 */
public class Face3D {
}
