/*
 * Stores a CameraSpec in graphic, a LightRig in labeled, a Backdrop in chart and a
 * ReferenceRecord, each through its own setter and each null until set.
 */
package tfm.model;

public class Scene3DProperties extends ModelBase {
	private CameraSpec graphic = null;
	private LightRig labeled = null;
	private Backdrop chart = null;
	private ReferenceRecord reference = null;

	public void setLabeled(LightRig labeled) {
		this.labeled = labeled;
	}

	public void setReference(ReferenceRecord reference) {
		this.reference = reference;
	}

	public void setChart(Backdrop chart) {
		this.chart = chart;
	}

	public void setGraphic(CameraSpec graphic) {
		this.graphic = graphic;
	}
}
