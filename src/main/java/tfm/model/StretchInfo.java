package tfm.model;

/**
 * A stretch element of a picture fill; FillRectHolder holds its fill rectangle.
 */
public class StretchInfo extends SingleDy
{
}
