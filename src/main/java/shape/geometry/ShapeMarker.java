/*
 * Empty type that IShapeRenderer.setMarker accepts as a marker argument.
 */
package shape.geometry;

public interface ShapeMarker {
}
