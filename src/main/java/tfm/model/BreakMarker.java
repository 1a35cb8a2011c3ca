/*
 * Empty ModelBase subclass, accepted by one BreakHolder.setValue overload.
 */
package tfm.model;

public class BreakMarker extends ModelBase
{
}
