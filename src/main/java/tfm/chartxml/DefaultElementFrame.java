package tfm.chartxml;

import xml.core.ElementFrame;
import xml.core.ParseContext;

/** The frame of an element that is read for nothing: it keeps no value and has no children. */
class DefaultElementFrame extends ElementFrame {

	DefaultElementFrame(ParseContext context) {
		super(context);
	}
}
