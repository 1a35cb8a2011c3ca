package tfm.model;

import java.util.HashMap;
import java.util.Iterator;

public class SymbolTable extends ModelBase { 
	public FontSpec primary = null;
	public FontSpec secondary = null;
	public FontSpec tertiary = null;
	private HashMap symbols = new HashMap();
	public ReferenceRecord kind = null;

	/**
	 * Follows HashMap order, not the order symbols were added.
	 */
	public Iterator symbolIterator() {
		return (symbols.values()).iterator();
	}

	public SupplementalFont getSymbol(String name) {
		return (SupplementalFont)symbols.get(name);
	}
	
	/**
	 * Keyed by symbol.first (the script), so a repeated name replaces the earlier symbol. A null symbol throws
	 * NullPointerException.
	 */
	public void addSymbol(SupplementalFont symbol) {
		symbols.put(symbol.first, symbol);
	}

}
