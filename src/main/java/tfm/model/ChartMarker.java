/*
 * Empty ModelBase subclass; FontHolder.setValue has an overload that accepts it.
 */
package tfm.model;

public class ChartMarker extends ModelBase
{
}
