package tfm.plot;

import tfm.geometry.Vector3;

/**
 * A data point placed in the chart's cube (see ChartTransform).
 */
public class PlotPoint extends Vector3 {

    public PlotPoint() {
    }

    public PlotPoint(double x, double y, double z) {
        super(x, y, z);
    }

    public PlotPoint copy() {
        return new PlotPoint(x, y, z);
    }
}
