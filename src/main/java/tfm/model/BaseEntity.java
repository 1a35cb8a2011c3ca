/*
 * Adds no members to ModelBase, so it serves only as a distinct type.
 */
package tfm.model;

public class BaseEntity extends ModelBase {

}
