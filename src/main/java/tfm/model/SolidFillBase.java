/*
 * Empty ModelBase subclass; TabHolder has a setValue overload that accepts it.
 */
package tfm.model;

public class SolidFillBase extends ModelBase
{
}
