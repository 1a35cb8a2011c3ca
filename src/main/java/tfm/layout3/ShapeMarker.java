/*
 * Empty marker interface; ImageIdResolver stores one in its constructor.
 */
package tfm.layout3;

public interface ShapeMarker {
}
