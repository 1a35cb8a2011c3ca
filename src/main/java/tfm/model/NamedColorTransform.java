/*
 * Name-value pair fixed at construction and created by ColorTransformChain setters; it exposes
 * only getters.
 */
package tfm.model;

public class NamedColorTransform
{
	private String name = null;
	private Object value = null;

	public NamedColorTransform(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}
	
	public Object getValue()
	{
		return value;
	}
}
