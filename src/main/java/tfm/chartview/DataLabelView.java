/*
 * Data label view whose visibility comes from the label attached to its own data format, or else
 * from the parent chart format's default data format.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;

import chart.paint.FillRenderer;

/**
 * Represents a rendered data label 
 */
public class DataLabelView extends ShapeView {

	public DataLabelView(Node node, ChartNode parent) {
		super(node, parent);

        visitor = new FillRenderer(this);
	}

    public boolean hasVisibleLabel() {
    	DataFormatDoc data = (DataFormatDoc) getLineFormat();

    	// An attached label decides the result even when its flags are zero; the chart default is
    	// read only when no label is attached.
    	if (data.getAttachedLabel() != null) {
    		return data.getAttachedLabel().flags != 0;
    	} else {
    		data = ((ChartFormatDoc) getParent().getLineFormat()).dataFormat;
    		if (data != null && data.getAttachedLabel() != null) {
    			return data.getAttachedLabel().flags != 0;
    		}
    	}

    	return false;
    }
}
