/*
 * Base renderer that builds one 3D point path per visible, non-empty data cell and then orders the
 * chart's child views. render allocates a row of paths for each series that is not hidden. It then
 * fills each cell's path through fillPoint or fillArea, depending on whether the chart is
 * horizontal, hands the renderer to SurfaceShapeBuilder through preparePaths, and sorts the data
 * source's children. Subclasses change the point count, the path size and the fill methods; here
 * both fill methods are empty.
 */
package app.chart.bar;

import com.tf.cvchart.doc.ChartGroupDoc;

import java.util.ArrayList;

import tfm.chartview.BubbleView;
import tfm.chartview.ScaleNode;
import tfm.chart.geometry.FaceIndexTables;
import chart.projection.PointList;
import tfm.geometry.Vector3;
import tfm.stacked.DataModel;

public class SeriesRenderer extends BarLayoutBase {
    /**
     * Indexed by series, then by point; rows of hidden series stay null, and cells of empty points
     * are never allocated.
     */
    protected PointList[][] paths;
    /**
     * Subclasses set pointCount in allocateGrids, before paths are allocated, and use startIndex
     * as the first slot when filling.
     */
    protected int pointCount = 4;
    protected int startIndex = 0;

    public SeriesRenderer(ScaleNode parent) {
        super(parent);
    }

    /**
     * Compares by getScale first, then by getScaleType on a tie, with the direction flipped when
     * the first axis is inverted; returns 0 when both are equal.
     */
    protected byte comparePoints(BubbleView pt1, BubbleView pt2) {
        byte order = 1;
        if (pt1.getScale() > pt2.getScale()) {
            order = 1;
        } else if (pt1.getScale() < pt2.getScale()) {
            order = -1;
        } else {
            if (pt1.getScaleType() > pt2.getScaleType()) {
                order = !this.isReversedAxis() ? (byte)1 : (byte)-1;
            } else {
                if (pt1.getScaleType() < pt2.getScaleType()) {
                    return this.isReversedAxis() ? (byte)1 : (byte)-1;
                }
                order = 0;
            }
        }
        return order;
    }

    /**
     * Returns the child view at a flat index in the data source, cast to BubbleView; the sort
     * works through this method.
     */
    public BubbleView getPoint(int index) {
        return (BubbleView)this.getDataSource().getChildren().get(index);
    }

    protected void preparePaths() {
        SurfaceShapeBuilder.addBarShapes(this);
    }

    protected void fillPoint(int series, int index) {
    }

    /**
     * Each visible, non-empty cell gets a fresh path, then its visibility, then its points,
     * because updateVisibility and the fill methods write into the path just allocated.
     */
    public void renderPaths() {
        DataModel model = this.getSeriesData();
        int rows = this.getRowCount();
        int cols = this.getColumnCount();
        for (int i = 0; i < rows; ++i) {
            if (model.isSeriesHidden(i)) continue;
            for (int j = 0; j < cols; ++j) {
                if (model.isEmpty(i, j)) continue;
                this.allocatePath(i, j);
                this.updateVisibility(i, j);
                this.fillCell(i, j);
            }
        }
    }

    protected void fillArea(int series, int index) {
    }

    /**
     * Rows for hidden series are left null; renderPaths skips those series, so it never indexes a
     * null row.
     */
    protected void allocateGrids() {
        this.paths = new PointList[this.getRowCount()][];
        DataModel model = this.getSeriesData();
        for (int i = 0; i < this.paths.length; ++i) {
            if (model.isSeriesHidden(i)) continue;
            this.paths[i] = new PointList[this.getColumnCount()];
        }
    }

    protected void allocatePath(int series, int index) {
        this.paths[series][index] = new PointList(8);
    }

    protected void createLayout() {
    }

    /**
     * Horizontal charts use fillArea and all others use fillPoint, so a subclass overrides both to
     * draw either orientation.
     */
    protected void fillCell(int series, int index) {
        if (this.isRadial()) {
            this.fillArea(series, index);
        } else {
            this.fillPoint(series, index);
        }
    }

    /**
     * Skips when every series row is null, as when all series are hidden. Sorting runs only
     * with smoothing, fill or markers.
     */
    protected void computeBarUnit() {
        // paths is null only before allocateGrids has run.
        if (this.paths == null) {
            return;
        }
        boolean anyVisible = false;
        for (PointList[] row : this.paths) {
            if (row != null) {
                anyVisible = true;
                break;
            }
        }
        if (!anyVisible) {
            return;
        }
        // preparePaths runs first, so any views it adds are counted in the sort range on the next
        // line.
        this.preparePaths();
        if (this.getChartData().getModel().hasSmoothing() || this.isFilled() || this.hasMarkers()) {
            this.quickSort(0, this.getDataSource().childCount() - 1);
        }
    }

    protected void updateVisibility(int series, int index) {
        // A cell is visible when its value reaches the minimum point along the value axis: x for
        // horizontal charts, y otherwise.
        boolean visible = this.isRadial() ? this.getPoint(series, index).getX() >= this.getMinPoint().getX() : this.getPoint(series, index).getY() >= this.getMinPoint().getY();
        this.paths[series][index].setVisible(visible);
    }

    /**
     * Swaps the entries at front and back in the list returned by getChildViews.
     */
    protected void swapPoints(int front, int back) {
        BubbleView swap = this.getPoint(front);
        ArrayList nodes = this.getChildViews();
        nodes.set(front, this.getPoint(back));
        nodes.set(back, swap);
    }

    /**
     * Horizontal charts get the alternate side-face table.
     */
    protected int[][] computeOffset() {
        return this.isRadial() ? FaceIndexTables.sideFacesAlt : FaceIndexTables.sideFaces;
    }

    public ArrayList getChildViews() {
        return this.getDataSource().getChildren();
    }

    // orders the child views by depth, then by position
    protected void quickSort(int start, int end) {
        if (this.getDataSource().childCount() == 0) {
            return;
        }
        // Partitions around the middle view: the indices move inward past views already on the
        // correct side, swap each out-of-place pair, and stop once they cross; both halves are
        // then sorted recursively.
        BubbleView key = this.getPoint((start + end) / 2);
        int maxIndex = end;
        int minIndex = start;
        while (true) {
            if (this.comparePoints(this.getPoint(minIndex), key) < 0) {
                ++minIndex;
                continue;
            }
            while (this.comparePoints(this.getPoint(maxIndex), key) > 0) {
                --maxIndex;
            }
            if (minIndex < maxIndex) {
                this.swapPoints(minIndex, maxIndex);
                ++minIndex;
                --maxIndex;
            } else if (minIndex == maxIndex) {
                ++minIndex;
                --maxIndex;
            }
            if (minIndex > maxIndex) {
                break;
            }
        }
        if (start < maxIndex) {
            this.quickSort(start, maxIndex);
        }
        if (minIndex < end) {
            this.quickSort(minIndex, end);
        }
    }

    public PointList getPath(int series, int index) {
        return this.paths[series][index];
    }

    protected boolean isRadial() {
        return this.getChartFormat().isHorizontal();
    }

    protected Vector3 getDataPoint(int series, int index) {
        return (Vector3)this.points[series][index];
    }

    protected boolean hasMarkers() {
        return this.getSeriesData().hasMarkers();
    }

    protected boolean hasSmoothing() {
        return this.getSeriesData().hasSmoothing();
    }

    protected boolean isFilled() {
        return this.getChartData().hasGroupDoc();
    }

    protected boolean isReversedAxis() {
        return this.getChartModel().getAxisView((byte) 0).isInverted();
    }

    protected ChartGroupDoc getGroupDoc() {
        return (ChartGroupDoc)this.getChartModel().getLineFormat();
    }

    protected DataModel getSeriesData() {
        return this.getChartData().getModel();
    }

    protected byte getMaxPercent() {
        return 100;
    }

    @Override
    public void render() {
        this.allocateGrids();
        this.renderPaths();
        this.createLayout();
        this.computeBarUnit();
    }
}
