/*
 * Declares no members beyond ModelBase, acting only as its own type.
 */
package tfm.model;

public class Placeholder extends ModelBase {

}
