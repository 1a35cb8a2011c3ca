package tfm.model;

/**
 * element, name and label are public and start null.
 */
public class LabeledRef extends ModelBase { 
	public TripleRef element = null;
	public String name = null;
	public String label = null;

}
