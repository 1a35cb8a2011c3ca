/*
 * Pie slice view built on the bubble view. Besides the scale data it stores a bin index, an
 * outline shape, an explosion factor and flags for labels and leader lines. It never reports
 * itself as scaled, and its position comes from the bin index rather than the data value.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

import java.awt.Shape;

import tfm.chart.format.PermutationTables;
import chart.projection.ProjectionLayout;

public class PieSliceView extends BubbleView {

    private int binIndex;
    private Shape outline;
    /**
     * Stays 1 until the nine-argument configure replaces it.
     */
    private double explosion = 1;

    private boolean labelVisible = true;
    private boolean leaderLines = false;
    
    public PieSliceView(Node node, ChartNode parent) {
        super(node, parent);

    }

    public int getBinIndex() {
        return binIndex;
    }

    @Override
    public boolean isScaled() {
        return false;
    }

    public void configure(int pointIndex, int seriesIndex, Shape shape,
            float scale, byte scaleType, ProjectionLayout scaleRef, int bin,
            Shape outline, double explosion2) {
        // The inherited configure stores the indices, shape and scale data first, then the
        // slice-specific fields follow.
        super.configure(pointIndex, seriesIndex, shape, scale, scaleType,
                scaleRef);
        binIndex = bin;
        this.outline = outline;
        explosion = explosion2;
    }

    public Shape getOutline() {
        return outline;
    }

    public void setLabelVisible(boolean b) {
    	labelVisible = b;
    }
    
    public void setLeaderLines(boolean b) {
    	leaderLines = b;
    }
    public boolean isLabelVisible() {
        return labelVisible;
    }
    
    public boolean isLeaderLines() {
    	return leaderLines;
    }
    
    public double getExplosion() {
        return explosion;
    }
    
    @Override
    public int computePosition() {
        // Looks up table 0 by bin index with series index -1 and no overlap, so slices sharing a
        // bin get the same position.
        return (int) PermutationTables.permutedValue(
                (byte) 0, binIndex, -1,
                false);
    }
}
