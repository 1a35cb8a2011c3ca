package chart.layout;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.ChartDoc;
import tfm.chartview.ChartView;

/**
 * ChartScaleController, implementing ScaleUpdater interface, recalculates
 * axis range and appearances of a chart.
 * These appearances are like the size, position of axis, axis title,
 * chart title, plot area, data label, legend, legend key, series steps.
 *
 */
public class ChartScaleController implements ScaleUpdater {

    private DataLabelLayout valueScaler;

    private LegendLayout integerScaler;

    private ChartLayout layoutScaler;

    private ChartView model;


    public ChartScaleController(ChartView model) {
        valueScaler = new DataLabelLayout(this);
        integerScaler = new LegendLayout(this);
        layoutScaler = new ChartLayout(this);

        this.model = model;
    }

    @Override
    public void recalculate() {
        // Steps run in this order. An ArithmeticException in any step skips the rest and is only
        // logged; other exceptions propagate.
        try {
            valueScaler.refresh(model);
            integerScaler.layoutOf(model);
            layoutScaler.layout(model);
            layoutScaler.layoutLabels( model);
            valueScaler.layoutOf(model);
            integerScaler.refresh(model);
            layoutScaler.updateLegend(model);
        }
        catch (ArithmeticException e ) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Scale is adjustable unless the chart is not sized with its window.
     */
    public boolean isScaleAdjustable() { return (model.getChartDoc().shtProps.flags & 0x0004) == 0;
    }

    public float getBaseSize() { return getModel().getScaleFactor(); }

    public ChartView getModel() { return model; }

    public float getScaleFactor() {
        ScaleSizeCalculator sizeCalculator = model.getFormatter().getTracker();
        // Without a stored size no ratio exists, so the factor defaults to 1.
        float scale = sizeCalculator.hasSize() ?
                              sizeCalculator.getMinScale(getBaseSize()) :
                              1.0f;
        return scale;
    }

    public boolean hasAutoScale() { return !model.getFormatter().isLocked(); }
}
