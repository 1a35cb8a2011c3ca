package tfm.chartxml;

public class ParseSettings {
	final SheetXmlReader owner;
	
	public boolean visible;
	public boolean hidden;
	public byte scope;
	public String name;
	public byte type;
	public String formula;
	
	/**
	 * Starts visible and not hidden, with -1 in scope and type and no name or formula.
	 */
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
