/*
 * Gathers content, shape, clause and child lists with a name, all public and null until assigned.
 */
package tfm.model;

public class FormatScheme extends ModelBase {
	public ContentList contents = null;
	public ShapeList shapes = null;
	public ClauseList clauses = null;
	public ChildList children = null;
	public String name = null;
}
