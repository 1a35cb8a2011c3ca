package tfm.model;

/**
 * head, tail and body are public and start null.
 */
public class ClauseParts extends ModelBase {
	public ColorTransformHolder head = null;
	public ShapeVisitorAdapter tail = null;
	public ChartRecord body = null;
}
