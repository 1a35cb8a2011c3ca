/*
 * Holds public mutable fields that a sheet reader fills while parsing: a named item's visibility,
 * scope, type and formula, and a custom filter with two conditions.
 */
package tfm.chartxml;

public class ParseSettings {
	final SheetXmlReader owner;
	
	public boolean visible;
	public boolean hidden;
	public byte scope;
	public String name;
	public byte type;
	public String formula;

	// the custom filter that the sheet reader reads
	public boolean firstCondition = true;
	public byte firstOperator = -1;
	public byte secondOperator = -1;
	public String firstValue;
	public String secondValue;
	public boolean joinWithAnd;
	
	public ParseSettings(SheetXmlReader owner) {
		this.owner = owner;
	    visible = true;
		hidden = false;
        scope = -1;
        name = null;
        type = -1;
        formula = null;
	}
}
