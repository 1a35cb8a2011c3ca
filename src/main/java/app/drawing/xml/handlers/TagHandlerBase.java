/*
 * A base for drawing tag handlers that keeps the DrawingXmlHandler and gives subclasses shortcuts
 * into its filter context: the current and alt shapes, the parent and grandparent tags, and the
 * parse state.
 */
package app.drawing.xml.handlers;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.Shape;

public class TagHandlerBase extends TagAction implements ParseConstants{

	private DrawingXmlHandler context;

	public TagHandlerBase(DrawingXmlHandler handler, String[] tags) {
		super(tags);
		context = handler;
	}

	protected DrawingXmlHandler getContext() {
		return context;
	}
	
	protected Shape getDrawingTarget() {
		return getContext().getFilterContext().getCurrentShape();
	}

	protected boolean parseBoolean(String str) {
		// A null str throws NullPointerException. Only the exact strings "1" and "true" count as
		// true.
		return str.equals("1") || str.equals("true");
	}

	protected Shape getAltDrawingTarget() {
		return getContext().getFilterContext().getAltShape();
	}

	protected String getParentTag2() {
		return getContext().getFilterContext().getTagPath().getParentTag();
	}

	protected String getGrandparentTag() {
		return getContext().getFilterContext().getTagPath().getGrandparentsTag();
	}

	/**
	 * The parse state is whatever the context returns from getCurrentTheme.
	 */
	protected ShapeParseState getState() {
		return getContext().getCurrentTheme();
	}
}
