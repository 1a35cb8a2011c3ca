/*
 * Declares no fields or methods of its own beyond what ModelBase provides.
 */
package tfm.model;

public class BooleanValue extends ModelBase {

}
