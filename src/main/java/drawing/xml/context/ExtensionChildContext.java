package drawing.xml.context;

import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handles the contents of a truly extensible element.
 * 
 */
class ExtensionChildContext extends ElementFrame {

	/**
	 * Handles the contents of a truly extensible element.
	 */
	public ExtensionChildContext(ExtensionContext ctx, ParseContext parent) {
		// The owning ExtensionContext is handed unchanged to every nested frame.
		super(parent);
		extension = ctx;
	}

	/**
	 * Looks for a child with the requested name. We return a new instance instead of a static one in order to allow
	 * further contexts to be parsed.
	 */
	public ElementFrame findChild(String pName) {

		// We return a new instance instead of a static one in order to allow.
		// further contexts to be parsed.
		ExtensionChildContext context = new ExtensionChildContext(extension, getContext());

		// Any name is accepted at any depth, so unknown extension content never makes parsing
		// return null.
		context.attachChild(this);

		return context;
	}

	private final ExtensionContext extension;
}
