package chart.layout;

import java.awt.Dimension;
import tfm.chartview.ChartNode;
import tfm.chartview.ContainerNode;
import tfm.draw.FontApplier;
import app.chart.view.ChartView;

/**
 * Computes the scale between the current cell size of a chart frame and
 * the chart's stored size, and applies it to the fonts of the chart tree.
 *
 */
public class ScaleSizeCalculator {
    // Stored chart size; null until setSize() is called.
    private Dimension size;

    private ChartView view;

    public ScaleSizeCalculator(ChartView view) {
        this.view = view;
    }

    /* Functions about size and scale */
    public float getWidthScale() {
        // setSize() must be called first, since size is null until then. The division is in float,
        // so a zero width yields infinity or NaN rather than an exception.
        float widthRatio = (float) view.getCellWidth() / size.width;
        return widthRatio;
    }

    public float getMinScale(float scaleFactor) {
        float widthRatio = getWidthScale();
        float heightRatio = getHeightScale();
        // The smaller ratio keeps the chart inside both cell dimensions, then the base factor is
        // divided out. Example: cell 300x200 over size 400x100 gives 0.75, or 0.5 with factor 1.5.
        float rawScale = Math.min(widthRatio, heightRatio);
        return rawScale * (1.0f / scaleFactor);
    }

    private void applyScale(ContainerNode container, float factor) {
        if (container instanceof FontApplier) {
            FontApplier applier = (FontApplier) container;
            applier.applyFont( view.getFontMgr(), factor);
        }

        // This loop's size is the child count and hides the field. Nested containers are handled
        // recursively.
        for (int index = 0, size = container.childCount(); index < size; index++) {
            ChartNode nodo = container.getChild( index);
            if (nodo instanceof FontApplier) {
                ((FontApplier) nodo).applyFont( view.getFontMgr(), factor);
            }

            if (nodo instanceof ContainerNode) {
                applyScale( (ContainerNode) nodo, factor);
            }
        }
    }

    /* size */
    public void setSize(int width, int height) {
        size = new Dimension(width, height);
    }

    public float getHeightScale() {
        // Same precondition as getWidthScale(): setSize() must have been called.
        float heightRatio = (float) view.getCellHeight() / size.height;
        return heightRatio;
    }

    public void updateScale(float scaleFactor) {
        applyScale(view.getChartView(), getMinScale( scaleFactor));
    }

    public boolean hasSize() {
        return size != null;
    }
}
