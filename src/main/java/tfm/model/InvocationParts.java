/*
 * Groups six public fields of different model types with a String symbol. Every field starts null.
 */
package tfm.model;

public class InvocationParts extends ModelBase {
	public DualAccessor signature = null;
	public FillChoiceHolder argument = null;
	public ColorTransformHolder returnType = null;
	public Scene3DProperties handler = null;
	public ReferenceRecord kind = null;
	public String symbol = null;
	
}
