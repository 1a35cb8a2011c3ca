/*
 * Turns the projected 3D point paths that chart renderers keep in their paths grid, indexed
 * [row][column], into 2D face views and appends them to the renderer's data-source children list.
 * Each public add method walks the grid, skips null cells, and passes each cell or row to a
 * builder. The builder picks vertex index tables and drops faces that fail a screen-winding test.
 * It then projects the chosen vertices into a closed GeneralPath and attaches a depth averaged
 * from offset z values. All methods are static and keep no state; the ProjectionLayout is fetched
 * from getChartAxes().get() at each use, so the loops of the add methods alone set the order in
 * which views are appended.
 */
package app.chart.bar;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.rec._3DRec;
import tfm.chart.geometry.FaceIndexTables;
import tfm.chartview.AxisView;
import tfm.chartview.BubbleView;
import tfm.chartview.PieSliceView;
import chart.projection.GridCell;
import chart.projection.IntList;
import chart.projection.PointList;
import chart.projection.PolygonList;
import chart.projection.ProjectionLayout;
import tfm.geometry.Vector3;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class SurfaceShapeBuilder {
    /**
     * For each non-null cell, appends a front view with code 53 whose outline walks both 36-point
     * rings through buildIndexRange, then the code 5 and code 4 sides when isSkipped keeps them.
     * Columns form the outer loop, so children are grouped column by column. The renderer is
     * handed to addShapes, which takes a LabelledBarRenderer, so CircularAreaRenderer has to be
     * one.
     */
    public static void addGridShapes(CircularAreaRenderer circularareachart) {
        PointList apointlist[][] = circularareachart.paths;
        int i = circularareachart.getColumnCount();
        int j = circularareachart.getRowCount();
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                // A whole row may be null, or just a cell inside it; both are skipped before any
                // builder indexes into them, and paths needs at least getRowCount() rows.
                if ((apointlist[l] == null) || (apointlist[l][k] == null)) {
                    continue;
                }
                addShapes(circularareachart, buildSingleShape(l, k, circularareachart, (byte) 53));
                addShapes(circularareachart, buildSideShape(l, k, circularareachart, (byte) 5));
                addShapes(circularareachart, buildSideShape(l, k, circularareachart, (byte) 4));
            }

        }

    }

    /**
     * Builds table-driven mesh faces per non-null cell; the renderer goes to buildMeshShapes,
     * which takes a LabelledBarRenderer, so BoxBarRenderer has to be one.
     */
    public static void addContourShapes(BoxBarRenderer contoursurfacechart) {
        boolean flag = contoursurfacechart.isRadial();
        PointList apointlist[][] = contoursurfacechart.paths;
        int i = contoursurfacechart.getColumnCount();
        int j = contoursurfacechart.getRowCount();
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                if ((apointlist[l] == null) || (apointlist[l][k] == null)) {
                    continue;
                }
                int ai[][] = null;
                // A path of exactly three points takes the triangle tables, any other size the
                // side tables; the radial flag picks the Alt variant of either. Each row of the
                // chosen table becomes one face, with the row number as its code.
                if (contoursurfacechart.getPath(l, k).size() == 3) {
                    if (flag) {
                        ai = FaceIndexTables.triangleFacesAlt;
                    } else {
                        ai = FaceIndexTables.triangleFaces;
                    }
                } else if (flag) {
                    ai = FaceIndexTables.sideFacesAltRef;
                } else {
                    ai = FaceIndexTables.sideFacesRef;
                }
                (contoursurfacechart.getDataSource().getChildren()).addAll(buildMeshShapes(l, k, ai, contoursurfacechart));
            }

        }

    }

    /**
     * Builds shaded polygon views for the cells between grid lines, so only getColumnCount()-1
     * columns and getRowCount()-1 rows are visited. A reversed axis walks columns from the far end
     * and an inverted value axis (axis view 1) walks rows from the far end, changing the order
     * views are appended. With 4 columns, unreversed visits 0, 1, 2 and reversed visits 3, 2, 1.
     */
    public static void addHeightShapes(SurfaceRenderer surfacechart) {
        int i = surfacechart.getColumnCount();
        int j = surfacechart.getRowCount();
        boolean flag = surfacechart.isReversedAxis();
        boolean flag1 = surfacechart.getChartModel().getAxisView((byte) 1).isInverted();
        for (int k = 0; k < i - 1; k++) {
            int l = k;
            if (flag) {
                l = i - 1 - k;
            }
            for (int i1 = 0; i1 < j - 1; i1++) {
                int j1 = i1;
                if (flag1) {
                    j1 = j - 1 - i1;
                }
                // Null rows and paths with fewer than four points are skipped; buildCellShapes
                // casts the path to PolygonList, so any path that reaches it must be one.
                if (surfacechart.paths[j1] == null || surfacechart.getPath(j1, l).size() < 4) {
                    continue;
                }
                (surfacechart.getDataSource().getChildren()).addAll(buildCellShapes(j1, l, surfacechart));
            }

        }

    }

    /**
     * Same three views per cell as addGridShapes, appended straight to the children list; no null
     * guard is needed because buildSingleShape and buildSideShape each return a new list.
     */
    public static void addAreaShapes(RingRenderer radarareachart) {
        PointList apointlist[][] = radarareachart.paths;
        int i = radarareachart.getColumnCount();
        int j = radarareachart.getRowCount();
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                if ((apointlist[l] == null) || (apointlist[l][k] == null)) {
                    continue;
                }
                (radarareachart.getDataSource().getChildren()).addAll(buildSingleShape(l, k, radarareachart, (byte) 53));
                (radarareachart.getDataSource().getChildren()).addAll(buildSideShape(l, k, radarareachart, (byte) 5));
                (radarareachart.getDataSource().getChildren()).addAll(buildSideShape(l, k, radarareachart, (byte) 4));
            }

        }

    }

    /**
     * For each row holding at least one non-null cell, adds code 4 then code 5 sides, each a quad
     * joining two neighbouring non-null cells. The true flag gives each view its position in the
     * compacted quad array as column: with cells 0 and 1 present, 2 null, and 3 and 4 present, the
     * quads (0,1) and (3,4) get columns 0 and 1.
     */
    public static void addLineShapes(MarkerRenderer scatterchart) {
        PointList apointlist[][] = scatterchart.paths;
        boolean flag = true;
        for (int j = 0; j < apointlist.length; j++) {
            if (isEmptyColumn(apointlist, j)) {
                continue;
            }
            (scatterchart.getDataSource().getChildren()).addAll(buildOrientedShapesSide(j, apointlist[j], scatterchart, (byte) 4, flag));
            (scatterchart.getDataSource().getChildren()).addAll(buildOrientedShapesSide(j, apointlist[j], scatterchart, (byte) 5, flag));
        }

    }

    /**
     * For each row with a non-null cell, appends in this order the code 2 and 3 end faces, the
     * code 4 and 5 sides that buildBlockShapes keeps, and the caps on the first and last cell.
     * buildEndShapesFor reads every cell of the row without null checks, so every cell of a row
     * reaching it must be non-null.
     */
    public static void addSliceShapes(FlatBarRenderer pierenderer) {
        PointList apointlist[][] = pierenderer.paths;
        for (int i = 0; i < apointlist.length; i++) {
            if (isEmptyRow(apointlist, i)) {
                continue;
            }
            (pierenderer.getDataSource().getChildren()).addAll(buildEndShapesFor(i, apointlist[i], pierenderer, (byte) 2));
            (pierenderer.getDataSource().getChildren()).addAll(buildEndShapesFor(i, apointlist[i], pierenderer, (byte) 3));
            (pierenderer.getDataSource().getChildren()).addAll(buildBlockShapes(i, apointlist[i], pierenderer, (byte) 4));
            (pierenderer.getDataSource().getChildren()).addAll(buildBlockShapes(i, apointlist[i], pierenderer, (byte) 5));
            (pierenderer.getDataSource().getChildren()).addAll(buildQuadsOf(i, apointlist[i], pierenderer));
        }

    }

    /**
     * Per non-null cell, adds a code 53 front view whose outline walks only the first ring and
     * closes through point 36, plus the code 4 side when isSkipped keeps it.
     */
    public static void addRibbonShapes(SeriesRenderer ribbonchart) {
        int i = ribbonchart.getColumnCount();
        int j = ribbonchart.getRowCount();
        PointList apointlist[][] = ribbonchart.paths;
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                if ((apointlist[l] == null) || (apointlist[l][k] == null)) {
                    continue;
                }
                (ribbonchart.getDataSource().getChildren()).addAll(buildSideShapesFor(l, k, ribbonchart, (byte) 53));
                (ribbonchart.getDataSource().getChildren()).addAll(buildSideShape(l, k, ribbonchart, (byte) 4));
            }

        }

    }

    /**
     * Walks cells in one of two directions and appends each cell's faces in walk order; the
     * direction comes from comparing the projection's lower-half flag with the reversed-axis flag.
     */
    public static void addBarShapes(SeriesRenderer seriesrenderer) {
        int i = seriesrenderer.getColumnCount();
        int j = seriesrenderer.getRowCount();
        PointList apointlist[][] = seriesrenderer.paths;
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();

        // When exactly one flag holds, columns and rows run upward; otherwise both run downward.
        // Lower half together with a reversed axis gives false, so the last column and its last
        // row come first.
        if (viewprojection.isLowerHalf() ^ seriesrenderer.isReversedAxis())
            for (int k = 0; k < i; k++) {
                addColumnShapes(seriesrenderer, j, apointlist, k);
            }
        else
            for (int l = i - 1; l >= 0; l--) {
                addColumnShapesReversed(seriesrenderer, j, apointlist, l);
            }
    }

    /**
     * Visits rows 0 up to i-1 within column k; i is the row count.
     */
    private static void addColumnShapes(SeriesRenderer seriesrenderer, int i, PointList apointlist[][], int k) {
        for (int j = 0; j < i; j++) {
            if ((apointlist[j] == null) || (apointlist[j][k] == null)) {
                continue;
            }
            (seriesrenderer.getDataSource().getChildren()).addAll(buildShapes(j, k, seriesrenderer));
        }

    }

    /**
     * Mirror of addColumnShapes, visiting rows from i-1 down to 0 within column k.
     */
    private static void addColumnShapesReversed(SeriesRenderer seriesrenderer, int i, PointList apointlist[][], int k) {
        for (int j = i - 1; j >= 0; j--) {
            if ((apointlist[j] == null) || (apointlist[j][k] == null)) {
                continue;
            }
            (seriesrenderer.getDataSource().getChildren()).addAll(buildShapes(j, k, seriesrenderer));
        }

    }

    /**
     * Cells whose path has exactly three points get a first-ring front view and the code 4 side.
     * All others get a two-ring front view plus the code 4 and code 5 sides. Every list goes
     * through addShapes, which passes over a null list.
     */
    public static void addRadarShapes(LabelledBarRenderer surfacechart3d) {
        PointList apointlist[][] = surfacechart3d.paths;
        int i = surfacechart3d.getColumnCount();
        int j = surfacechart3d.getRowCount();
        ArrayList arraylist = null;
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                if ((apointlist[l] == null) || (apointlist[l][k] == null)) {
                    continue;
                }
                if (surfacechart3d.getPath(l, k).size() == 3) {
                    arraylist = buildSideShapesFor(l, k, surfacechart3d, (byte) 53);
                    addShapes(surfacechart3d, arraylist);
                    arraylist = buildSideShape(l, k, surfacechart3d, (byte) 4);
                    addShapes(surfacechart3d, arraylist);
                } else {
                    arraylist = buildSingleShape(l, k, surfacechart3d, (byte) 53);
                    addShapes(surfacechart3d, arraylist);
                    arraylist = buildSideShape(l, k, surfacechart3d, (byte) 4);
                    addShapes(surfacechart3d, arraylist);
                    arraylist = buildSideShape(l, k, surfacechart3d, (byte) 5);
                    addShapes(surfacechart3d, arraylist);
                }
            }

        }

    }

    private static void addShapes(LabelledBarRenderer surfacechart3d, ArrayList arraylist) {
        if (arraylist != null) {
            (surfacechart3d.getDataSource().getChildren()).addAll(arraylist);
        }
    }

    /**
     * Returns false at the first non-null cell of row i, and true when the row is null,
     * zero-length or all its cells are null. isEmptyRow applies the same test.
     */
    private static boolean isEmptyColumn(PointList apointlist[][], int i) {
        if (apointlist[i] != null) {
            for (int j = 0; (apointlist[i] != null) && (j < apointlist[i].length); j++) {
                if (apointlist[i][j] != null) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    private static boolean isEmptyRow(PointList apointlist[][], int i) {
        if (apointlist[i] != null) {
            for (int j = 0; (apointlist[i] != null) && (j < apointlist[i].length); j++) {
                if (apointlist[i][j] != null) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * For each non-empty row, appends the code 4 and 5 quad faces, the code 2 and 3 strip faces
     * and the two edge caps, in that order, into the single children list fetched for that row.
     */
    public static void addSurfaceShapes(SeriesRenderer surfacechart) {
        PointList apointlist[][] = surfacechart.paths;
        for (int i = 0; i < apointlist.length; i++) {
            if (isEmptyRow(apointlist, i)) {
                continue;
            }
            ArrayList arraylist = surfacechart.getDataSource().getChildren();
            arraylist.addAll(buildQuadShapes(i, apointlist[i], surfacechart, (byte) 4));
            arraylist.addAll(buildQuadShapes(i, apointlist[i], surfacechart, (byte) 5));
            arraylist.addAll(buildStripShapes(i, apointlist[i], surfacechart, (byte) 2));
            arraylist.addAll(buildStripShapes(i, apointlist[i], surfacechart, (byte) 3));
            arraylist.addAll(buildEdgeShapes(i, apointlist[i], surfacechart));
        }

    }

    /**
     * Caps the row at its first and last cell with codes 0 and 1 using cornerIndices; with 8
     * points the first cap uses {0,1,5,4} and the last {2,6,7,3}. A one-cell row takes both caps
     * from the same cell.
     */
    private static ArrayList buildEdgeShapes(int i, PointList apointlist[], SeriesRenderer seriesrenderer) {
        ArrayList arraylist = new ArrayList();
        int j = apointlist.length - 1;
        int ai[] = cornerIndices(apointlist[0], true);
        if (!isHiddenFace(ai, apointlist[0], seriesrenderer)) {
            arraylist.add(createShape(i, -1, apointlist[0], cornerIndices(apointlist[0], true), seriesrenderer, (byte) 0));
        }
        int ai1[] = cornerIndices(apointlist[j], false);
        if (!isHiddenFace(ai1, apointlist[j], seriesrenderer)) {
            arraylist.add(createShape(i, -1, apointlist[j], cornerIndices(apointlist[j], false), seriesrenderer, (byte) 1));
        }
        return arraylist;
    }

    /**
     * Every quad from buildAllStrips has four points, so the fixed order {0,1,2,3} serves both the
     * winding test and the outline.
     */
    private static ArrayList buildQuadShapes(int i, PointList apointlist[], SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        int ai[] = {0, 1, 2, 3};
        PointList apointlist1[] = buildAllStrips(apointlist, byte0);
        for (int j = 0; j < apointlist1.length; j++) {
            if (!isHiddenFace(ai, apointlist1[j], seriesrenderer)) {
                arraylist.add(createShape(i, -1, apointlist1[j], ai, seriesrenderer, byte0));
            }
        }

        return arraylist;
    }

    /**
     * Applies the ringIndexTable order to each quad between neighbouring cells. isHiddenFace reads
     * the first three entries, so each table needs at least three. With flag false the views get
     * column -1.
     */
    private static ArrayList buildOrientedShapesSide(int i, PointList apointlist[], SeriesRenderer seriesrenderer, byte byte0, boolean flag) {
        ArrayList arraylist = new ArrayList();
        int ai[] = ringIndexTable(byte0);
        PointList apointlist1[] = buildStripsAlt(apointlist, byte0);
        for (int j = 0; j < apointlist1.length; j++) {
            if ((apointlist1[j] != null) && !isHiddenFace(ai, apointlist1[j], seriesrenderer)) {
                arraylist.add(createShape(i, flag ? j : -1, apointlist1[j], ai, seriesrenderer, byte0));
            }
        }

        return arraylist;
    }

    /**
     * Splits the row into strips and samples three points per strip at one-third steps: a 12-point
     * strip gives i1=4 and indices {4,8,11}. A view is added only when isSideVisible is false for
     * this code and the sampled winding passes. Its outline is the whole strip from buildRingPath
     * and its depth the mean of the three samples.
     */
    private static ArrayList buildStripShapes(int i, PointList apointlist[], SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        PointList apointlist1[] = buildStrips(apointlist, byte0);
        for (int j = 0; j < apointlist1.length; j++) {
            int i1 = apointlist1[j].size() / 3;
            int ai[] = {i1, i1 * 2, i1 * 3 - 1};
            if (!isSideVisible(seriesrenderer, byte0) && !isHiddenFace(ai, apointlist1[j], seriesrenderer)) {
                BubbleView barview = new BubbleView(seriesrenderer.getChartData().getDataFormat(i, -1), seriesrenderer.getDataSource());
                barview.configure(i, -1, buildRingPath(apointlist1[j], seriesrenderer), averageHeight(ai, apointlist1[j], seriesrenderer), byte0, seriesrenderer.getChartAxes().get());
                arraylist.add(barview);
            }
        }

        return arraylist;
    }

    /**
     * Builds one 2n-point strip over all n cells and tests the winding of its final segment only.
     * For n=3 and code 2 the indices are {1,2,3,4}: points 1 and 2 are cells 1 and 2 on the first
     * corner, points 3 and 4 are cells 2 and 1 on the opposite corner. n must be at least 2 for
     * index n-2 to exist. The outline drawn is the whole strip.
     */
    private static ArrayList buildEndShapesFor(int i, PointList apointlist[], SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        int j = apointlist.length;
        PointList pointlist = buildStrip(apointlist, byte0);
        int ai[] = indexRingFor(byte0, j);
        if (!isHiddenFace(ai, pointlist, seriesrenderer)) {
            BubbleView barview = new BubbleView(seriesrenderer.getChartData().getDataFormat(i, -1), seriesrenderer.getDataSource());
            barview.configure(i, -1, buildRingPath(pointlist, seriesrenderer), averageHeight(ai, pointlist, seriesrenderer), byte0, seriesrenderer.getChartAxes().get());
            arraylist.add(barview);
        }
        return arraylist;
    }

    private static ArrayList buildBlockShapes(int i, PointList apointlist[], SeriesRenderer seriesrenderer, byte byte0) {
        int j = seriesrenderer.getRowCount();
        // trailing series that are hidden or hold a single value do not count
        for (int k = j - 1; (k >= 0) && (seriesrenderer.getChartData().getModel().isSeriesHidden(k) || seriesrenderer.getChartData().getModel().getValues((byte) 0, k, false).length == 1); k--) {
            j--;
        }
        // buildCornerHidden works on the trimmed count j. With j=2, row 0 loses code 5 and row 1
        // loses code 4. With j=3, row 0 keeps only code 4, row 2 keeps only code 5 and row 1 keeps
        // neither. Below j=2 nothing is dropped.
        return buildCornerHidden(i, j, byte0) ? new ArrayList() : buildOrientedShapesSide(i, apointlist, seriesrenderer, byte0, false);
    }

    /**
     * Each entry of the cell's PolygonList becomes one PieSliceView with code 2. The entry's end
     * index picks the data format and series index k1. Its start index is where buildFacePath
     * starts a new sub-path. The shade is the dot product of rotationOf's vector and the entry's
     * face normal, or 1.0 when no normal is found.
     */
    private static ArrayList buildCellShapes(int i, int j, SurfaceRenderer surfacechart) {
        PolygonList edgelist = (PolygonList) surfacechart.getPath(i, j);
        ArrayList arraylist = new ArrayList();
        Vector3 normal = rotationOf(surfacechart.getChartFormat().chart3D);
        int k = edgelist.getEntryCount();
        AxisView axis = surfacechart.getChartModel().getAxisView((byte) 1);
        // Counts whole major units on the value axis, truncated: min 0, max 100, major unit 30
        // gives 3.
        int l = (int) ((axis.getMaxValue() - axis.getMinValue()) / axis.getMajorUnit());
        boolean flag = axis.isInverted();
        for (int i1 = 0; i1 < k; i1++) {
            int ai[] = edgelist.getIndices(i1);
            int j1 = edgelist.getStartIndex(i1);
            int k1;
            // On an inverted axis the band index is mirrored: with l=5 an end index of 1 maps to
            // 3, and an end index of 5 gives -1, clamped to 0.
            if (flag) {
                k1 = l - edgelist.getEndIndex(i1) - 1;
                if (k1 < 0) {
                    k1 = 0;
                }
            } else {
                k1 = edgelist.getEndIndex(i1);
            }
            PieSliceView sliceview = new PieSliceView(surfacechart.getChartData().getDataFormat(0, k1), surfacechart.getDataSource());
            // Any nonzero line style turns the label on; any nonzero fill style turns the leader
            // lines on.
            sliceview.setLabelVisible(surfacechart.getChartData().getLineStyle() != 0);
            sliceview.setLeaderLines(surfacechart.getChartData().getFillStyle() != 0);
            Shape shape = buildPolygonPath(ai, edgelist, surfacechart);
            float f = averageHeight(ai, edgelist, surfacechart);
            Shape outline = buildFacePath(ai, j1, edgelist, surfacechart);
            double shade = shadeFactor(ai, edgelist, surfacechart, normal);
            sliceview.configure(0, k1, shape, f, (byte) 2, surfacechart.getChartAxes().get(), k1, outline, shade);
            arraylist.add(sliceview);
        }

        return arraylist;
    }

    /**
     * Picks the builder by getMaxPercent: 100 uses buildMeshShapesFor, while 101 casts to
     * LabelledBarRenderer and passes the computeOffset table to buildMeshShapes; any other value
     * returns null.
     */
    private static ArrayList buildShapes(int i, int j, SeriesRenderer seriesrenderer) {
        ArrayList arraylist;
        switch (seriesrenderer.getMaxPercent()) {
            case 100:
                arraylist = buildMeshShapesFor(i, j, seriesrenderer);
                break;
            case 101:
                arraylist = buildMeshShapes(i, j, seriesrenderer.computeOffset(), (LabelledBarRenderer) seriesrenderer);
                break;
            default:
                arraylist = null;
                break;
        }
        return arraylist;
    }

    /**
     * One front view whose outline covers both rings (buildIndexRange with flag true), with the
     * sampled depth.
     */
    private static ArrayList buildSingleShape(int i, int j, SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(createShapeAt(i, j, buildIndexRange(seriesrenderer.paths[i][j], seriesrenderer, true), seriesrenderer, byte0));
        return arraylist;
    }

    /**
     * Like buildSingleShape, but the outline runs over the first ring only and closes through
     * point 36.
     */
    private static ArrayList buildSideShapesFor(int i, int j, SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(createShapeAt(i, j, buildIndexRange(seriesrenderer.paths[i][j], seriesrenderer, false), seriesrenderer, byte0));
        return arraylist;
    }

    /**
     * One side view per cell: sequenceFor gives 36 ring indices, and isSkipped drops the view on a
     * three-sample winding test.
     */
    private static ArrayList buildSideShape(int i, int j, SeriesRenderer seriesrenderer, byte byte0) {
        ArrayList arraylist = new ArrayList();
        PointList pointlist = seriesrenderer.paths[i][j];
        int ai[] = sequenceFor(byte0);
        if (!isSkipped(ai, pointlist, seriesrenderer)) {
            arraylist.add(createShape(i, j, pointlist, ai, seriesrenderer, byte0));
        }
        return arraylist;
    }

    /**
     * One view per row of the index table, with the row number cast to byte as its code; rows
     * failing isHiddenFace are left out.
     */
    private static ArrayList buildMeshShapes(int i, int j, int ai[][], LabelledBarRenderer surfacechart3d) {
        PointList pointlist = surfacechart3d.paths[i][j];
        ArrayList arraylist = new ArrayList();
        for (int k = 0; k < ai.length; k++) {
            if (!isHiddenFace(ai[k], pointlist, surfacechart3d)) {
                arraylist.add(createShape(i, j, pointlist, ai[k], surfacechart3d, (byte) k));
            }
        }

        return arraylist;
    }

    // Walks the 36-segment ring from one extreme to the other; with flag the way back runs over the second ring.
    private static int[] buildIndexRange(PointList pointlist, SeriesRenderer seriesrenderer, boolean flag) {
        // Trace with extremes 30 and 3 from the GridCell: the forward loop adds 30 to 35, then 0,
        // 1, 2 as k passes 35 and wraps mod 36, and the closing add appends 3. With flag the
        // return loop adds 39 to 36, then l+72 for negative l, giving 71 to 67, and the last add
        // gives 66. The path needs 72 points with flag and 37 without.
        GridCell point = findExtremaIndices(pointlist, seriesrenderer);
        int i = point.getColumn();
        int j = point.getRow();
        IntList list = new IntList();
        int k;
        for (k = i; k % 36 != j; k++) {
            if (k > 35) {
                list.add(k % 36);
            } else {
                list.add(k);
            }
        }

        list.add(k % 36);
        if (flag) {
            int l;
            for (l = j; (l + 36) % 36 != i; l--) {
                if (l < 0) {
                    list.add(l + 72);
                } else {
                    list.add(l + 36);
                }
            }

            if (l < 0) {
                l += 72;
                list.add(l);
            } else {
                l += 36;
                list.add(l);
            }
        } else {
            list.add(36);
        }
        return list.toArray();
    }

    /**
     * Scans the first 36 points after offsetVertex, comparing y when radial and x otherwise, and
     * keeps the indices of the smallest and largest value. Both start at point 0; because of <=
     * and >=, a later point with an equal value replaces an earlier one, so ties go to the last
     * index. The two branches hand GridCell the extremes in opposite order.
     */
    private static GridCell findExtremaIndices(PointList pointlist, SeriesRenderer seriesrenderer) {
        int maxIndex = -1;
        int minIndex = -1;
        double minCoord = 0.0D;
        double maxCoord = 0.0D;
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        boolean radial = seriesrenderer.isRadial();
        for (int k = 0; k < 36; k++) {
            double coord;
            if (radial) {
                coord = viewprojection.offsetVertex(pointlist.getPoint(k)).y;
            } else {
                coord = viewprojection.offsetVertex(pointlist.getPoint(k)).x;
            }
            if (k == 0) {
                minCoord = coord;
                maxCoord = coord;
            }
            if (maxCoord <= coord) {
                maxCoord = coord;
                maxIndex = k;
            }
            if (minCoord >= coord) {
                minCoord = coord;
                minIndex = k;
            }
        }

        if (radial) {
            return new GridCell(minIndex, maxIndex);
        } else {
            return new GridCell(maxIndex, minIndex);
        }
    }

    /**
     * Maps codes 3, 5, 4, 2 and 0 to their FaceIndexTables arrays; any other code, 1 included,
     * gets zigzagQuad.
     */
    private static int[] ringIndexTable(byte byte0) {
        if (byte0 == 3) {
            return FaceIndexTables.swappedPairs;
        }
        if (byte0 == 5) {
            return FaceIndexTables.identityQuad;
        }
        if (byte0 == 4) {
            return FaceIndexTables.bottomFaceCopy;
        }
        if (byte0 == 2) {
            return FaceIndexTables.identityQuadRef;
        }
        if (byte0 == 0) {
            return FaceIndexTables.crossQuad;
        } else {
            return FaceIndexTables.zigzagQuad;
        }
    }

    /**
     * True when side code byte0 of row i is dropped among j counted rows; codes other than 4 and 5
     * are never dropped.
     */
    private static boolean buildCornerHidden(int i, int j, byte byte0) {
        return ((j >= 2) && ((i == 0) && (byte0 == 5) || (j - 1 == i) && (byte0 == 4))) || ((j >= 3) && (i != 0) && (i != j - 1) && ((byte0 == 5) || (byte0 == 4)));
    }

    /**
     * Builds a 36-entry ring order. Code 5 gives 36 to 71, the second ring in order. Code 4 gives
     * 0, 35, 34 down to 1, the first ring reversed but starting at 0. Any other code leaves all
     * entries 0.
     */
    private static int[] sequenceFor(byte byte0) {
        int ai[] = new int[36];
        if (byte0 == 5) {
            for (int j = 0; j < 36; j++) {
                ai[j] = j + 36;
            }

        } else if (byte0 == 4) {
            for (int i = 0; i < 36; i++) {
                if (i == 0) {
                    ai[0] = 0;
                } else {
                    ai[i] = 36 - i;
                }
            }

        }
        return ai;
    }

    /**
     * i is the cell count n; code 2 walks n-2, n-1, n, n+1, and any other code walks n-2, n+1, n,
     * n-1, the same four points in reverse winding.
     */
    private static int[] indexRingFor(byte byte0, int i) {
        int ai[] = new int[4];
        if (byte0 == 2) {
            ai[0] = i - 2;
            ai[1] = i - 1;
            ai[2] = i;
            ai[3] = i + 1;
        } else {
            ai[0] = i - 2;
            ai[1] = i + 1;
            ai[2] = i;
            ai[3] = i - 1;
        }
        return ai;
    }

    /**
     * Gives corner pairs for joining neighbouring cells, with entries 0 and 1 naming one corner
     * and 2 and 3 another. Code 2 uses corners 0 and 2, code 3 uses 1 and 3, code 4 uses 0 and 1,
     * and code 5 uses 2 and 3. Other codes leave all zeros.
     */
    private static int[] indexTableFor(byte byte0) {
        int ai[] = new int[4];
        switch (byte0) {
            case 2:
                ai[0] = 0;
                ai[1] = 0;
                ai[2] = 2;
                ai[3] = 2;
                break;

            case 3:
                ai[0] = 1;
                ai[1] = 1;
                ai[2] = 3;
                ai[3] = 3;
                break;

            case 4:
                ai[0] = 0;
                ai[1] = 0;
                ai[2] = 1;
                ai[3] = 1;
                break;

            case 5:
                ai[0] = 2;
                ai[1] = 2;
                ai[2] = 3;
                ai[3] = 3;
                break;
        }
        return ai;
    }

    /**
     * Quad from the trailing points of each half of cell i, keeping the cell's closed flag because
     * the winding tests read it.
     */
    private static PointList buildQuad(int i, PointList apointlist[], byte byte0) {
        int ai[] = quadIndicesForward(i, apointlist, byte0);
        PointList pointlist = new PointList(4);
        for (int j = 0; j < 4; j++) {
            pointlist.setPoint(j, apointlist[i].getPoint(ai[j]));
        }
        pointlist.setClosed(apointlist[i].isClosed());
        return pointlist;
    }

    /**
     * Quad from the leading points of each half of cell i, with the cell's closed flag.
     */
    private static PointList buildQuadAlt(int i, PointList apointlist[], byte byte0) {
        int ai[] = quadIndices(i, apointlist, byte0);
        PointList pointlist = new PointList(4);
        for (int j = 0; j < 4; j++) {
            pointlist.setPoint(j, apointlist[i].getPoint(ai[j]));
        }
        pointlist.setClosed(apointlist[i].isClosed());
        return pointlist;
    }

    /**
     * Bridges cell i to cell i+1: two points from the tail of cell i and two from the head of cell
     * i+1, so cell i+1 must exist.
     */
    private static PointList buildCornerQuad(int i, PointList apointlist[], byte byte0) {
        int ai[] = quadIndicesAlt(i, apointlist, byte0);
        PointList pointlist = new PointList(4);
        pointlist.setPoint(0, apointlist[i].getPoint(ai[0]));
        pointlist.setPoint(1, apointlist[i].getPoint(ai[1]));
        pointlist.setPoint(2, apointlist[i + 1].getPoint(ai[2]));
        pointlist.setPoint(3, apointlist[i + 1].getPoint(ai[3]));
        pointlist.setClosed(apointlist[i].isClosed());
        return pointlist;
    }

    /**
     * Merges two point lists into one loop. Code 2 takes the first list forward and then the
     * second backwards; other codes take the second forward and then the first backwards. Lists
     * a0,a1 and b0,b1 yield a0,a1,b1,b0 for code 2. The caller sets the closed flag.
     */
    private static PointList joinStrips(ArrayList arraylist, ArrayList arraylist1, byte byte0, boolean flag) {
        ArrayList arraylist2 = new ArrayList();
        if (byte0 == 2) {
            arraylist2.addAll(arraylist);
            for (int i = arraylist1.size() - 1; i >= 0; i--) {
                arraylist2.add(arraylist1.get(i));
            }

        } else {
            arraylist2.addAll(arraylist1);
            for (int j = arraylist.size() - 1; j >= 0; j--) {
                arraylist2.add(arraylist.get(j));
            }

        }
        PointList pointlist = new PointList(arraylist2.size());
        for (int k = 0; k < pointlist.size(); k++) {
            pointlist.setPoint(k, (Vector3) arraylist2.get(k));
        }

        return pointlist;
    }

    /**
     * Walks corner ai[0] of each cell forward, then corner ai[2] of each cell backward, into a
     * 2n-point loop. With n=3 and code 2 the order is cell0[0], cell1[0], cell2[0], cell2[2],
     * cell1[2], cell0[2].
     */
    private static PointList buildStrip(PointList apointlist[], byte byte0) {
        int i = apointlist.length;
        int ai[] = indexTableFor(byte0);
        PointList pointlist = new PointList(i * 2);
        for (int j = 0; j < i; j++) {
            pointlist.setPoint(j, apointlist[j].getPoint(ai[0]));
            pointlist.setPoint(i + j, apointlist[i - 1 - j].getPoint(ai[2]));
        }

        return pointlist;
    }

    /**
     * Takes size/4 point pairs per cell from the first half for code 2 or the second half
     * otherwise. With 8 points and code 3, k=4 and l=2, so points 4 and 6 go to one list and 5 and
     * 7 to the other. A capped cell that is not last keeps accumulating, merging into one strip
     * with the next uncapped cell; the lists are cleared after each strip.
     */
    private static PointList[] buildStrips(PointList apointlist[], byte byte0) {
        int i = apointlist.length;
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        for (int j = 0; j < i; j++) {
            int k;
            if (byte0 == 2) {
                k = 0;
            } else {
                k = apointlist[j].size() / 2;
            }
            int l = apointlist[j].size() / 4;
            for (int i1 = 0; i1 < l; i1++) {
                arraylist1.add(apointlist[j].getPoint(i1 * 2 + k));
                arraylist2.add(apointlist[j].getPoint(i1 * 2 + k + 1));
            }

            if (apointlist[j].isCapped() && (j != i - 1)) {
                continue;
            }
            boolean flag = apointlist[j].isClosed();
            PointList pointlist = joinStrips(arraylist1, arraylist2, byte0, flag);
            pointlist.setClosed(flag);
            arraylist.add(pointlist);
            arraylist1.clear();
            arraylist2.clear();
        }

        return toRingArray(arraylist);
    }

    /**
     * For each cell, in this order: the leading quad if the cell has points, a bridge quad to the
     * next cell if it is capped and not last, and the trailing quad if it is not capped. A capped
     * last cell contributes only its leading quad.
     */
    private static PointList[] buildAllStrips(PointList apointlist[], byte byte0) {
        int i = apointlist.length;
        ArrayList arraylist = new ArrayList();
        for (int j = 0; j < i; j++) {
            PointList pointlist1 = apointlist[j];
            if (!pointlist1.isEmpty()) {
                arraylist.add(buildQuadAlt(j, apointlist, byte0));
            }
            if (pointlist1.isCapped() && (j != i - 1)) {
                arraylist.add(buildCornerQuad(j, apointlist, byte0));
            }
            if (!pointlist1.isCapped()) {
                arraylist.add(buildQuad(j, apointlist, byte0));
            }
        }

        return toRingArray(arraylist);
    }

    /**
     * One quad per neighbouring pair: corner ai[0] on cells j and j+1, then corner ai[2] back on
     * j+1 and j. A pair with a null cell is skipped, so n cells give at most n-1 quads.
     */
    private static PointList[] buildStripsAlt(PointList apointlist[], byte byte0) {
        int i = apointlist.length - 1;
        int ai[] = indexTableFor(byte0);
        ArrayList arraylist = new ArrayList();
        for (int j = 0; j < i; j++) {
            if ((apointlist[j] == null) || (apointlist[j + 1] == null)) {
                continue;
            }
            PointList pointlist = new PointList(4);
            pointlist.setPoint(0, apointlist[j].getPoint(ai[0]));
            pointlist.setPoint(1, apointlist[j + 1].getPoint(ai[1]));
            pointlist.setPoint(2, apointlist[j + 1].getPoint(ai[2]));
            pointlist.setPoint(3, apointlist[j].getPoint(ai[3]));
            arraylist.add(pointlist);
        }

        return toRingArray(arraylist);
    }

    /**
     * Caps the first cell with crossQuad as code 0 and the last with zigzagQuad as code 1, each
     * kept only if its winding passes.
     */
    private static ArrayList buildQuadsOf(int i, PointList apointlist[], SeriesRenderer seriesrenderer) {
        ArrayList arraylist = new ArrayList();
        int j = apointlist.length - 1;
        if (!isHiddenFace(FaceIndexTables.crossQuad, apointlist[0], seriesrenderer)) {
            arraylist.add(createShape(i, -1, apointlist[0], FaceIndexTables.crossQuad, seriesrenderer, (byte) 0));
        }

        if (!isHiddenFace(FaceIndexTables.zigzagQuad, apointlist[j], seriesrenderer)) {
            arraylist.add(createShape(i, -1, apointlist[j], FaceIndexTables.zigzagQuad, seriesrenderer, (byte) 1));
        }

        return arraylist;
    }

    /**
     * Wraps one face with data format and view coordinates (i, j), the projected outline of the
     * chosen indices, depth as the plain mean of their offset z, and the face code.
     */
    private static BubbleView createShape(int i, int j, PointList pointlist, int[] ai, SeriesRenderer seriesrenderer, byte byte0) 
    {
        BubbleView barview = new BubbleView(seriesrenderer.getChartData().getDataFormat(i, j), seriesrenderer.getDataSource());
        barview.configure(i, j, buildPolygonPath(ai, pointlist, seriesrenderer), averageHeight(ai, pointlist, seriesrenderer), byte0, seriesrenderer.getChartAxes().get());
        return barview;
    }

    /**
     * Same as createShape, but reads the path from paths[i][j] and takes the depth from at most
     * five of the indices, since buildIndexRange lists can run past 70 entries.
     */
    private static BubbleView createShapeAt(int i, int j, int[] ai, SeriesRenderer seriesrenderer, byte byte0) {
        PointList pointlist = seriesrenderer.paths[i][j];
        BubbleView barview = new BubbleView(seriesrenderer.getChartData().getDataFormat(i, j), seriesrenderer.getDataSource());
        barview.configure(i, j, buildPolygonPath(ai, pointlist, seriesrenderer), sampledAverageHeight(ai, pointlist, seriesrenderer), byte0, seriesrenderer.getChartAxes().get());
        return barview;
    }

    /**
     * Uses the renderer's computeOffset table, one face per row, tested for winding and coded with
     * its row number.
     */
    private static ArrayList buildMeshShapesFor(int i, int j, SeriesRenderer seriesrenderer) {
        int[][] ai = seriesrenderer.computeOffset();
        PointList pointlist = seriesrenderer.paths[i][j];
        ArrayList list = new ArrayList();

        for (int k = 0; k < ai.length; k++) {
            if (isHiddenFace(ai[k], pointlist, seriesrenderer)) {
                continue;
            }
            list.add(createShape(i, j, pointlist, ai[k], seriesrenderer, (byte) k));
        }
        return list;
    }

    /**
     * j is half the size i. With flag the indices open both halves (0, 1, j+1, j); without it they
     * close them (j-2, i-2, i-1, j-1).
     */
    private static int[] cornerIndices(PointList pointlist, boolean flag) {
        int i = pointlist.size();
        int j = i / 2;
        int ai[] = new int[4];
        if (flag) {
            ai[0] = 0;
            ai[1] = 1;
            ai[2] = j + 1;
            ai[3] = j;
        } else {
            ai[0] = j - 2;
            ai[1] = i - 2;
            ai[2] = i - 1;
            ai[3] = j - 1;
        }
        return ai;
    }

    /**
     * Leading quad indices from both halves, with j half the size. For 12 points code 5 gives
     * {1,3,9,7}, code 4 {0,6,8,2}, code 2 {0,2,3,1} and code 3 {6,7,9,8}. Other codes leave zeros.
     */
    private static int[] quadIndices(int i, PointList apointlist[], byte byte0) {
        int ai[] = new int[4];
        int j = apointlist[i].size() / 2;
        if (byte0 == 5) {
            ai[0] = 1;
            ai[1] = 3;
            ai[2] = j + 3;
            ai[3] = j + 1;
        } else if (byte0 == 4) {
            ai[0] = 0;
            ai[1] = j;
            ai[2] = j + 2;
            ai[3] = 2;
        } else if (byte0 == 2) {
            ai[0] = 0;
            ai[1] = 2;
            ai[2] = 3;
            ai[3] = 1;
        } else if (byte0 == 3) {
            ai[0] = j;
            ai[1] = j + 1;
            ai[2] = j + 3;
            ai[3] = j + 2;
        }
        return ai;
    }

    /**
     * Counts back from the end of each half. For 12 points (k=6) code 5 gives {3,5,11,9}, code 4
     * {2,8,10,4}, code 2 {4,5,3,2} and code 3 {11,10,8,9}. For 8 points codes 4 and 5 match
     * quadIndices.
     */
    private static int[] quadIndicesForward(int i, PointList apointlist[], byte byte0) {
        int ai[] = new int[4];
        int j = apointlist[i].size();
        int k = j / 2;
        if (byte0 == 5) {
            ai[0] = k - 3;
            ai[1] = k - 1;
            ai[2] = j - 1;
            ai[3] = j - 3;
        } else if (byte0 == 4) {
            ai[0] = k - 4;
            ai[1] = j - 4;
            ai[2] = j - 2;
            ai[3] = k - 2;
        } else if (byte0 == 2) {
            ai[0] = k - 2;
            ai[1] = k - 1;
            ai[2] = k - 3;
            ai[3] = k - 4;
        } else if (byte0 == 3) {
            ai[0] = j - 1;
            ai[1] = j - 2;
            ai[2] = j - 4;
            ai[3] = j - 3;
        }
        return ai;
    }

    /**
     * The first pair indexes cell i counted from its end, and the second indexes cell i+1 counted
     * from its start. With 8 points in both cells, code 5 gives {7,3,1,5} and code 4 {2,6,4,0};
     * other codes leave zeros.
     */
    private static int[] quadIndicesAlt(int i, PointList apointlist[], byte byte0) {
        int ai[] = new int[4];
        int j = apointlist[i].size();
        int k = j / 2;
        int l = apointlist[i + 1].size() / 2;
        if (byte0 == 5) {
            ai[0] = j - 1;
            ai[1] = k - 1;
            ai[2] = 1;
            ai[3] = l + 1;
        } else if (byte0 == 4) {
            ai[0] = k - 2;
            ai[1] = j - 2;
            ai[2] = l;
            ai[3] = 0;
        }
        return ai;
    }

    /**
     * An empty list gives a zero-length array, so the callers' loops add nothing.
     */
    private static PointList[] toRingArray(ArrayList arraylist) {
        return (PointList[]) arraylist.toArray(new PointList[arraylist.size()]);
    }

    // Picks three distinct, non-collinear vertices of the face, or null if there are none.
    private static Vector3[] sampleVertices(int ai[], PolygonList edgelist) {
        if (ai.length < 3) {
            return null;
        }
        Vector3 avector3[] = new Vector3[3];
        // The first indexed vertex is the anchor; the loop then takes the first later vertex that
        // differs from it in any coordinate, compared exactly.
        avector3[0] = edgelist.getPoint(ai[0]);
        int i = 1;
        int j;
        do {
            if (i >= ai.length) {
                j = i;
                break;
            }
            j = i + 1;
            Vector3 vector3 = edgelist.getPoint(ai[i]);
            if ((avector3[0].x != vector3.x) || (avector3[0].y != vector3.y) || (avector3[0].z != vector3.z)) {
                avector3[1] = vector3;
                break;
            }
            i = j;
        } while (true);
        if (avector3[1] == null) {
            return null;
        }
        // The search for a third vertex resumes just past the second one.
        for (; j < ai.length; j++) {
            Vector3 vector32 = edgelist.getPoint(ai[j]);
            if (!isCollinear(avector3[0], avector3[1], vector32)) {
                avector3[2] = vector32;
                break;
            }
        }

        if (avector3[2] == null) {
            return null;
        } else {
            return avector3;
        }
    }

    /**
     * Compares the direction p1 to p2 with p2 to p3 and treats them as collinear when 1 minus the
     * absolute cosine is below 0.0001. A zero-length edge also counts as collinear. (0,0,0),
     * (1,0,0), (2,0,0) has cosine 1 and is collinear; with (1,1,0) as p3 the cosine is 0, so it is
     * not.
     */
    private static boolean isCollinear(Vector3 p1, Vector3 p2, Vector3 p3) {
        double distance23 = distance(p2, p3);
        double distance12 = distance(p1, p2);
        return (distance23 == 0.0D) || (distance12 == 0.0D) ? true : (1.0D - Math.abs(((p3.x - p2.x) * (p2.x - p1.x) + (p3.y - p2.y) * (p2.y - p1.y) + (p3.z - p2.z) * (p2.z - p1.z)) / distance12 / distance23)) < 0.0001D;
    }

    /**
     * Both vectors have length 1, so the shade is a cosine between -1 and 1. Too few distinct
     * vertices or coincident points leave 1.0.
     */
    private static double shadeFactor(int[] ai, PolygonList edgelist, SurfaceRenderer surfacechart, Vector3 normal) {
        double shade = 1.0D;
        Vector3[] avector3 = sampleVertices(ai, edgelist);
        if (avector3 == null || avector3.length < 3) {
            return shade;
        }
        Vector3 normal2 = computeNormal(avector3[0], avector3[1], avector3[2]);
        if (normal2 == null) {
            return shade;
        } else {
            shade = (normal.x * normal2.x + normal.y * normal2.y + normal.z * normal2.z);
            return shade;
        }
    }

    // Open outline: a new sub-path starts at the break index.
    private static Shape buildFacePath(int[] ai, int i, PolygonList edgelist, SeriesRenderer seriesrenderer) {
        // moveTo is used for the first point and again at index i. The outline is not closed,
        // unlike buildPolygonPath.
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        GeneralPath generalpath = new GeneralPath();
        Point2D.Double apoint2d[] = new Point2D.Double[ai.length];
        for (int j = 0; j < ai.length; j++) {
            apoint2d[j] = viewprojection.project(edgelist.getPoint(ai[j]));
            if (generalpath.getCurrentPoint() != null && j != i) {
                generalpath.lineTo((float) apoint2d[j].x, (float) apoint2d[j].y);
            } else {
                generalpath.moveTo((float) apoint2d[j].x, (float) apoint2d[j].y);
            }
        }

        return generalpath;
    }

    /**
     * Projects every point in list order and closes the path; used where the whole strip is the
     * outline.
     */
    private static Shape buildRingPath(PointList pointlist, SeriesRenderer seriesrenderer) {
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        GeneralPath generalpath = new GeneralPath();
        Point2D.Double apoint2d[] = new Point2D.Double[pointlist.size()];
        for (int i = 0; i < pointlist.size(); i++) {
            apoint2d[i] = viewprojection.project(pointlist.getPoint(i));
            if (generalpath.getCurrentPoint() == null) {
                generalpath.moveTo((float) apoint2d[i].x, (float) apoint2d[i].y);
            } else {
                generalpath.lineTo((float) apoint2d[i].x, (float) apoint2d[i].y);
            }
        }

        generalpath.closePath();
        return generalpath;
    }

    /**
     * Projects only the indexed points, in index-list order, and closes back to the first.
     */
    private static Shape buildPolygonPath(int[] ai, PointList pointlist, SeriesRenderer seriesrenderer) {
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        GeneralPath generalpath = new GeneralPath();
        Point2D.Double apoint2d[] = new Point2D.Double[ai.length];
        for (int i = 0; i < ai.length; i++) {
            apoint2d[i] = viewprojection.project(pointlist.getPoint(ai[i]));
            if (generalpath.getCurrentPoint() == null) {
                generalpath.moveTo((float) apoint2d[i].x, (float) apoint2d[i].y);
            } else {
                generalpath.lineTo((float) apoint2d[i].x, (float) apoint2d[i].y);
            }
        }

        generalpath.closePath();
        return generalpath;
    }

    /**
     * Mean offset z of the indexed points, summed in float; a null or empty index list gives 0.
     */
    private static float averageHeight(int ai[], PointList pointlist, SeriesRenderer seriesrenderer) {
        float f = 0.0F;
        if ((ai == null) || (ai.length == 0)) {
            return f;
        }
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        for (int i = 0; i < ai.length; i++) {
            f = (float) ((double) f + viewprojection.offsetVertex(pointlist.getPoint(ai[i])).z);
        }

        f /= ai.length;
        return f;
    }

    // Averages the depth over at most five evenly spaced vertices.
    private static float sampledAverageHeight(int ai[], PointList pointlist, SeriesRenderer seriesrenderer) {
        float f = 0.0F;
        int i = 0;
        if ((ai == null) || (ai.length == 0)) {
            return f;
        }
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        // j is the stride between samples: 37 indices give j=9, so ai[0], ai[9], ai[18], ai[27]
        // and ai[36] are summed. The loop breaks after the fifth, and i is raised from 4 to 5 to
        // divide by that count.
        int j = (ai.length - 1) / 4;
        for (i = 0; i < ai.length; i++) {
            f = (float) ((double) f + viewprojection.offsetVertex(pointlist.getPoint(ai[i * j])).z);
            if (i > 3) {
                break;
            }
        }

        if (i != 0) {
            i++;
            f /= i;
        }
        return f;
    }

    /**
     * Winding test on three ring points a third apart, entries 0, 12 and 24, so ai needs at least
     * 25 entries. The sign flips for markers on an inverted value axis, and the face is skipped
     * when the result equals the path's closed flag.
     */
    private static boolean isSkipped(int[] ai, PointList pointlist, SeriesRenderer seriesrenderer) {
        boolean flag = false;
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        Point2D.Double point2d = viewprojection.project(pointlist.getPoint(ai[0]));
        Point2D.Double point2d1 = viewprojection.project(pointlist.getPoint(ai[12]));
        Point2D.Double point2d2 = viewprojection.project(pointlist.getPoint(ai[24]));
        double d = cross2D(point2d, point2d1, point2d2);
        flag = d > 0.0D;
        if (seriesrenderer.hasMarkers() && isAxisReversed((BarLayoutBase) seriesrenderer)) {
            flag = !flag;
        }
        return isSameSign(pointlist.isClosed(), flag);
    }

    /**
     * Code 2 follows the projection's back-facing flag, code 3 its opposite, and any other code
     * gives false.
     */
    private static boolean isSideVisible(SeriesRenderer seriesrenderer, byte byte0) {
        boolean flag = false;
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        if (byte0 == 2) {
            flag = viewprojection.isBackFacing();
        } else if (byte0 == 3) {
            flag = !viewprojection.isBackFacing();
        }
        return flag;
    }

    /**
     * Winding test on the first three indexed points. The sign flips once for stacked or
     * percent-stacked data on a reversed axis and once more for markers on an inverted value axis,
     * so both together cancel. Returns true, and callers skip the face, when the result equals the
     * closed flag, so closed and open paths are dropped on opposite windings.
     */
    private static boolean isHiddenFace(int[] ai, PointList pointlist, SeriesRenderer seriesrenderer) {
        boolean flag = false;
        ProjectionLayout viewprojection = seriesrenderer.getChartAxes().get();
        Point2D.Double point2d = viewprojection.project(pointlist.getPoint(ai[0]));
        Point2D.Double point2d1 = viewprojection.project(pointlist.getPoint(ai[1]));
        Point2D.Double point2d2 = viewprojection.project(pointlist.getPoint(ai[2]));
        double d = cross2D(point2d, point2d1, point2d2);
        flag = d > 0.0D;
        if (seriesrenderer.getChartData().isStacked() || seriesrenderer.getChartData().isPercentStacked()) {
            if (seriesrenderer.isReversedAxis()) {
                flag = !flag;
            }
        }
        // hasMarkers is checked first, so the cast to BarLayoutBase runs only for renderers with
        // markers.
        if (seriesrenderer.hasMarkers() && isAxisReversed((BarLayoutBase) seriesrenderer)) {
            flag = !flag;
        }

        return isSameSign(pointlist.isClosed(), flag);
    }

    private static boolean isAxisReversed(BarLayoutBase barlayoutbase) {
        AxisView axis = barlayoutbase.getChartModel().getAxisView((byte) 1);
        return axis.isInverted();
    }

    /**
     * True when both flags match, which is boolean equality.
     */
    private static boolean isSameSign(boolean flag, boolean flag1) {
        return (flag && flag1) || (!flag && !flag1);
    }

    /**
     * Twice the signed screen area of the triangle, taken about the third point: (1,0), (0,1),
     * (0,0) gives 1, and swapping the first two points gives -1.
     */
    private static double cross2D(Point2D.Double point2d, Point2D.Double point2d1, Point2D.Double point2d2) {
        return (point2d.x - point2d2.x) * (point2d1.y - point2d2.y) - (point2d.y - point2d2.y) * (point2d1.x - point2d2.x);
    }

    /**
     * Rotates the unit x vector by the record's X and Y rotations in degrees. Because y and z
     * start at 0, the result is (cos X cos Y, -sin X cos Y, sin Y), which has length 1. Both
     * angles 0 keep (1,0,0), and Y at 90 gives about (0,0,1).
     */
    private static Vector3 rotationOf(_3DRec surfr) {
        Vector3 vector3 = new Vector3(1.0D, 0.0D, 0.0D);
        double rotX = Math.toRadians(surfr.rotationX);
        double rotY = Math.toRadians(surfr.rotationY);
        double cosX = Math.cos(rotX);
        double sinX = Math.sin(rotX);
        double cosY = Math.cos(rotY);
        double sinY = Math.sin(rotY);
        double x = vector3.x;
        double y = vector3.y;
        double z = vector3.z;
        vector3.setX(cosX * cosY * x + sinX * y - cosX * sinY * z);
        vector3.setY(cosX * y + -sinX * cosY * x + sinX * sinY * z);
        vector3.setZ(sinY * x + cosY * z);
        return vector3;
    }

    private static double length(Vector3 vector3) {
        return Math.sqrt(vector3.x * vector3.x + vector3.y * vector3.y + vector3.z * vector3.z);
    }

    private static double distance(Vector3 p1, Vector3 p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y) + (p1.z - p2.z) * (p1.z - p2.z));
    }

    /**
     * The normal is u × v from unit edge vectors u (p2 to p3) and v (p1 to p2), scaled to length
     * 1, so swapping the point order flips its sign and the shade with it. Coincident points
     * return null. Parallel edges give a zero vector that is logged and returned as is, so
     * shadeFactor then yields 0.
     */
    private static Vector3 computeNormal(Vector3 p1, Vector3 p2, Vector3 p3) {
        Vector3 nom = null;
        double distance23 = distance(p3, p2);
        double distance12 = distance(p2, p1);
        if (distance23 == 0.0D || distance12 == 0.0D) {
            return null;
        }
        double x = (p3.x - p2.x) / distance23;
        double y = (p3.y - p2.y) / distance23;
        double z = (p3.z - p2.z) / distance23;
        Vector3 u = new Vector3(x, y, z);
        x = (p2.x - p1.x) / distance12;
        y = (p2.y - p1.y) / distance12;
        z = (p2.z - p1.z) / distance12;
        Vector3 v = new Vector3(x, y, z);
        x = u.y * v.z - u.z * v.y;
        y = u.z * v.x - u.x * v.z;
        z = u.x * v.y - u.y * v.x;
        nom = new Vector3(x, y, z);
        double normLength = length(nom);
        if (normLength == 0.0D) {
            CategoryLog.warn(LogCategory.CALC, "Illegal Normal Vector.");
        } else {
            nom.x /= normLength;
            nom.y /= normLength;
            nom.z /= normLength;
        }
        return nom;
    }
}
