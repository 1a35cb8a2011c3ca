/*
 * Empty ModelBase subclass; ColorChoiceHolder and RunValue each accept it as a value.
 */
package tfm.model;

public class ElementMarker extends ModelBase
{
}
