/*
 * Two SymbolTable slots with a ReferenceRecord kind and a name, all public and starting null.
 */
package tfm.model;

public class ScopePair extends ModelBase {
	public SymbolTable first = null;
	public SymbolTable second = null;
	public ReferenceRecord kind = null;
	public String name = null;

}
