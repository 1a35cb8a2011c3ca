/*
 * Paints a drop bar's bounds as a series shape with its line, area and fill-effect formats,
 * passing 39 as the last argument when the bar's size is 0 and 0 otherwise.
 */
package chart.paint;

import tfm.chartview.ChartNode;
import tfm.chartview.DropBarNode;
import tfm.stacked.LayoutSize;

public class ImageRenderer extends ChartRenderer {
    
    public ImageRenderer (ChartNode c) {
        super(c);
    }
    
    @Override
    public void renderContent (app.chart.view.ChartRenderer r) {
        DropBarNode a = (DropBarNode)model;

        int labelPosition = a.getSize() == 0 ? 39 : 0;
        r.paintSeries(a.getBounds(), a.getLineFormatRec(), a.getAreaFormat(),
                a.getFillEffect(), new LayoutSize(), labelPosition);
    }
}
