package xml.elements;

/**
 * Abstract subtype of TextElementHandler that adds no members of its own.
 */
public abstract class  ValueElementHandler
	extends TextElementHandler
{
}
