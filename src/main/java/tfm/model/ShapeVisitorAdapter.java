package tfm.model;

/**
 * Holds four references through setters only; no getters exist, and all start null.
 */
public class ShapeVisitorAdapter extends ModelBase {
	private GraphicRef graphic = null;
	private LabeledRef labeled = null;
	private ChartSpec chart = null;
	private ReferenceRecord reference = null;

	public void setLabeled(LabeledRef labeled) {
		this.labeled = labeled;
	}

	public void setReference(ReferenceRecord reference) {
		this.reference = reference;
	}

	public void setChart(ChartSpec chart) {
		this.chart = chart;
	}

	public void setGraphic(GraphicRef graphic) {
		this.graphic = graphic;
	}
}
