package tfm.model;

/**
 * A colour transform without an amount (gray of the input colour).
 */
public class GrayTransform extends ModelBase
{
}
