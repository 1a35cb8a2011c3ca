/*
 * Groups a FieldSet, a ScopePair and a FormatScheme in public fields.
 */
package tfm.model;

public class ConnectorShape extends ModelBase
{
	public FieldSet blipFill = null;
	public ScopePair shapeProps = null;
	public FormatScheme nonVisual = null;
}
