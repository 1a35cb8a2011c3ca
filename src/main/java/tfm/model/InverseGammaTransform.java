package tfm.model;

/**
 * A colour transform without an amount (inversegamma of the input colour).
 */
public class InverseGammaTransform extends ModelBase
{
}
