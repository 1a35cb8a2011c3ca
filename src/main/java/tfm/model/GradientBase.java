/*
 * Empty ModelBase subclass; SpacingHolder has a setValue overload that accepts it.
 */
package tfm.model;

public class GradientBase extends ModelBase
{
}
