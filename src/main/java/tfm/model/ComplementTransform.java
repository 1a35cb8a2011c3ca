package tfm.model;

/**
 * A colour transform without an amount (complement of the input colour).
 */
public class ComplementTransform extends ModelBase
{
}
