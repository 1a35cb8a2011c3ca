package tfm.model;

/**
 * A colour transform without an amount (gamma of the input colour).
 */
public class GammaTransform extends ModelBase
{
}
