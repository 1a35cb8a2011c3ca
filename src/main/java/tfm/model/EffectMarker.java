/*
 * Empty ModelBase subclass, accepted by one FontHolder.setValue overload.
 */
package tfm.model;

public class EffectMarker extends ModelBase
{
}
