package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The start of an absoluteAnchor of a drawing part: a fresh anchor, placed by position and size
 * rather than by cells (anchor type 2; a twoCellAnchor is 0, a oneCellAnchor 1).
 */
class AbsoluteAnchorHandler extends ElementHandler {
    private final SpreadsheetDrawingContext context;

    AbsoluteAnchorHandler(SpreadsheetDrawingContext context) {
        this.context = context;
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        context.anchor.reset();
        context.anchor.anchorType = 2;
    }
}
