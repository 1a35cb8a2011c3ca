package tfm.model;

/**
 * A node of the DrawingML model; it declares no members of its own.
 */
public class BlockNode extends ModelBase
{
}
