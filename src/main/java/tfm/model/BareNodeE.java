/*
 * Empty subtype of ModelBase that adds no fields or methods of its own.
 */
package tfm.model;

public class BareNodeE extends ModelBase { 
}
