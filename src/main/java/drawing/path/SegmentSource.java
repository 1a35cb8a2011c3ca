/*
 * Supplies the ordered path commands that CustomPath turns into shapes.
 */
package drawing.path;

public interface SegmentSource {

PathCommand[] getSegments();

}
