/*
 * Renders a container node: its frame, then each child not marked skippable, then its content and
 * overlay passes. When the container has clip bounds, everything after the frame runs inside a
 * pass that opens with a fill of that rectangle and closes at the end.
 */
package chart.paint;

import java.awt.Rectangle;
import java.util.ArrayList;

import tfm.chartview.ChartNode;
import tfm.chartview.ContainerNode;

public class GroupRenderer extends ChartRenderer {
	
	public GroupRenderer (ChartNode c) {
		super(c);
	}
	
	@Override
	public void render (app.chart.view.ChartRenderer r) {
		renderFrame(r);
		ContainerNode c = (ContainerNode)model;
		ArrayList nest = c.getChildren();
		ChartNode iChild;
		int len = nest.size();

		Rectangle f = c.getClipBounds();
		if (f != null) {
			r.beginPass();
			r.fillRect(f.x, f.y, f.width, f.height);
		}

		for (int i=0; i<len; i++) {
			iChild = (ChartNode)nest.get(i);
			// if it's one that is in the list but should be hidden
			if (!c.isSkippable(iChild)) {
				// Each child is drawn with the origin moved by the container's x and y, and the
				// move is undone right after so later children and passes are not offset.
				r.placeAt(c.getX(), c.getY());
				iChild.render(r);
				r.placeAt(-c.getX(), -c.getY());
			}
		}
			
		renderContent(r);
		renderOverlay(r);
		// endPass is called only when beginPass ran above.
		if (f != null) {
			r.endPass();
		}
	}
}
