package tfm.chartxml;

import tfm.theme.ColorContext;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/** The DrawingML main-namespace handler of a sheet's drawing part (see DrawingMLHandler). */
class DrawingMLNamespaceHandler extends DrawingMLHandler {

	DrawingMLNamespaceHandler(ParseContext context, ElementFrame graphicParent, ColorContext colors,
			BaseShapeContext part) {
		super(context, graphicParent, colors, part);
	}
}
