package tfm.frame;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.core.ThemeHandler;

/** The DrawingML namespace handler that keeps one frame per open element (see ThemeHandler). */
public class FrameHandler extends ThemeHandler {

	public FrameHandler(ParseContext context, ElementFrame graphicParent) {
		super(context, graphicParent);
	}
}
