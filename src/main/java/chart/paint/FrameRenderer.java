/*
 * Paints the chart's outer frame and, unless the chart uses its default style, also its children
 * and its content and overlay passes through the group renderer. Any exception thrown while
 * rendering is caught and dropped, so a failure leaves the output partly painted and reports
 * nothing.
 */
package chart.paint;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.common.util.PlatformInfo;
import com.tf.cvcalc.doc.CVCalcSheet;

import java.awt.Rectangle;

import tfm.chartview.ChartNode;
import tfm.chartview.ChartView;
import tfm.stacked.FillStyle;

public class FrameRenderer extends GroupRenderer {
	
	public FrameRenderer (ChartNode c) {
		super(c);
	}

	@Override
	public void render (app.chart.view.ChartRenderer r) {
    	try {
    		if (((ChartView)model).hasDefaultStyle()) {
    			this.renderFrame(r);
    		} else {
	    		super.render(r);
    		}
    	} catch (Exception ex) {
    		// rendering errors are ignored
    	}
	}
	
	@Override
	public void renderFrame (app.chart.view.ChartRenderer r) {
		ChartView a = (ChartView)model;
		FrameDoc frc = a.getChartDoc().chartProperties.frame;
		// The frame is drawn as a block only for a calc sheet of sheet type 2; the fill style
		// depends only on whether the chart has a frame document.
		boolean block = a.getSheetDoc() instanceof CVCalcSheet && ((CVCalcSheet) a.getSheetDoc()).getSheetType() == 2;
		FillStyle fill;
		if (frc != null) {
			fill = new FillStyle((short) 0, 0, 39);
		} else {
			fill = new FillStyle((short) 0, 57, 57);			
		}
		
		Rectangle f = a.getBounds();
		
		// On Mac the rectangle from getBounds is moved one pixel right and made two pixels
		// narrower and shorter before drawing.
		if (PlatformInfo.isMac()) {
			f.x++;
			f.width -= 2;
			f.height -= 2;
		}
		r.drawFrame(f, frc, true, block, fill);
	}
}
