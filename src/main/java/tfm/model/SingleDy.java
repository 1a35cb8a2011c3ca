package tfm.model;

/**
 * How a picture fills its shape when it is stretched, kept as read.
 */
public class SingleDy extends ModelBase
{
}
