/*
 * Wraps a drop bar document and exposes its line, area and fill effect records. It also keeps a
 * style byte, starting at 0, that setSize() stores and getSize() returns; ImageRenderer draws the
 * node.
 */
package tfm.chartview;

import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import chart.paint.ImageRenderer;

/**
 * Exposes the line, area and fill effect formats of a drop bar.
 */

public class DropBarNode extends ChartNode {

	private byte style = 0;

    public DropBarNode(Node up, ChartNode parent) {
        super(up, parent);
        visitor = new ImageRenderer(this);
    }

    private DropBarDoc getDropBarDoc() {
    	// The node passed to the constructor must be a DropBarDoc, or each format getter throws on
    	// this cast.
    	return (DropBarDoc) getLineFormat();
    }

    public void setSize(byte style) {
        this.style = style;
    }

    public byte getSize() {
        return style;
    }

    public LineFormatRec getLineFormatRec() {
        return getDropBarDoc().lineFormat;
    }

    public AreaFormatRec getAreaFormat() {
    	return getDropBarDoc().areaFormat;
    }

    public FillEffectFormat getFillEffect() {
        return getDropBarDoc().fillEffect;
    }
}
