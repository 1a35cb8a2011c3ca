/*
 * Marker subtype of ModelBase with no fields or methods of its own.
 */
package tfm.model;

public class GrayscaleEffect extends ModelBase {
}
