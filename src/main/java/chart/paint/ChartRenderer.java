package chart.paint;

import tfm.chartview.ChartNode;

/**
 * Base painter for a chart node.  Rendering runs the frame, content
 * and overlay passes in that order; subclasses override the passes
 * they need.
 */
public class ChartRenderer {
	ChartNode model;

	public ChartRenderer (ChartNode model) {
		this.model = model;
	}
	
	/**
	 * Passes run frame, content, then overlay; a subclass that overrides render must keep this
	 * order itself.
	 */
	public void render (app.chart.view.ChartRenderer r) {
	    this.renderFrame(r);
	    this.renderContent(r);
	    this.renderOverlay(r);
	}

	public void renderFrame (app.chart.view.ChartRenderer r) {
	}

	public void renderContent (app.chart.view.ChartRenderer r) {
	}
	
	public void renderOverlay (app.chart.view.ChartRenderer r) {
	}
}
