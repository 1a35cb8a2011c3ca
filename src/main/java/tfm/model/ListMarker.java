/*
 * Empty ModelBase subclass; ListHolder has a setValue overload that accepts it.
 */
package tfm.model;

public class ListMarker extends ModelBase
{
}
