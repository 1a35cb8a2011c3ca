package tfm.model;

/**
 * The effect list of a fill, kept as read.
 */
public class SingleDy extends ModelBase
{
}
