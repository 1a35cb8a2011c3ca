/*
 * Adds nothing to ModelBase; the class exists only as a separate type.
 */
package tfm.model;

public class EmptyMarker extends ModelBase {

}
