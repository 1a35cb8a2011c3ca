/*
 * Empty ModelBase subclass; IndentHolder has a setValue overload that accepts it.
 */
package tfm.model;

public class NoFillMarker extends ModelBase
{
}
