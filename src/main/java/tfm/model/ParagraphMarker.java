/*
 * Empty ModelBase subclass; BulletHolder has a setValue overload that accepts it.
 */
package tfm.model;

public class ParagraphMarker extends ModelBase
{
}
