/*
 * Declares a single no-argument refresh callback for implementers to provide.
 */
package tfm.shapes;

public interface Refreshable {

    public void refresh();
}
