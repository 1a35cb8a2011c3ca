package tfm.model;

/**
 * A colour transform without an amount (inverse of the input colour).
 */
public class InverseTransform extends ModelBase
{
}
