package tfm.model;

/**
 * Six part references, all null until set. Only config and context have getters here; inputs,
 * outputs, mode and bindings can be set but not read back through this class.
 */
public class DocumentParts extends ModelBase {
	private StringPairList inputs = null;
	private StringPairList outputs = null;
	private ItemList mode = null;
	private BindingList bindings = null;
	private QuadBindings config = null;
	private SeriesList context = null;
	
	/**
	 * @return the config
	 */
	public QuadBindings getConfig() {
		return config;
	}
	/**
	 * @param bindings the bindings to set
	 */
	public void setBindings(BindingList bindings) {
		this.bindings = bindings;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setMode(ItemList mode) {
		this.mode = mode;
	}
	/**
	 * @param inputs the inputs to set
	 */
	public void setInputs(StringPairList inputs) {
		this.inputs = inputs;
	}
	/**
	 * @param config the config to set
	 */
	public void setConfig(QuadBindings config) {
		this.config = config;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(SeriesList context) {
		this.context = context;
	}
	/**
	 * @return the context
	 */
	public SeriesList getContext() {
		return context;
	}
	/**
	 * @param outputs the outputs to set
	 */
	public void setOutputs(StringPairList outputs) {
		this.outputs = outputs;
	}
}
