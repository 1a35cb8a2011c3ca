/*
 * Resolves the drawing style of one series or data point: its line, fill, area and marker formats,
 * palette colour, stroke width and marker sizes. The document must be an IndexedDataSeriesDoc. The
 * constructor fixes resolvedKind from the series' chart type and whether chart format 0 is 3D, and
 * that kind picks how marker sizes are built. The creator sets type, subtype, pointIndex and
 * smooth after construction. They steer resolveFormat and computeSize, so they must be set before
 * any format or size is read.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;

import chart.paint.SeriesShapePainter;
import tfm.chart.format.PermutationTables;
import tfm.stacked.LayoutSize;
import tfm.stacked.MarkerStyle;

public class SeriesStyleNode extends ChartNode {

  private int pointIndex = 0;
  private byte subtype = 0;
  private boolean smooth = false;
  /**
   * Computed once in the constructor; later changes to the chart type or 3D flag do not update it.
   */
  private byte resolvedKind;
  private byte type = 0;

  public SeriesStyleNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    resolvedKind = mapKind(computeKind(), hasDefaultValue());
    visitor = new SeriesShapePainter(this);
  }

  private boolean hasDefaultValue() {
    return getRoot().getChartDoc().getChartFormat(0).is3D();
  }

  private byte computeKind() {
    SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) getLineFormat()).getSeriesDoc();
    short type = seriesDoc.getSerToCrt().chartGroupIndex;
    // A series with a parent (a trend line or error bars) always maps to -1; otherwise the chart
    // type of the series' group is used.
    return seriesDoc.serParent == null ? getRoot().getChartDoc().getChartFormat(type).getChartType() : -1;
  }

  private DataFormatDoc getSeriesFormat() {
    return getRoot().getChartDoc().getChartFormat(((IndexedDataSeriesDoc)
      getLineFormat()).getSeriesDoc().getSerToCrt().chartGroupIndex).dataFormat;
  }

  private DataFormatDoc resolveFormat() {
    SeriesDoc seriesDoc = ((IndexedDataSeriesDoc) getLineFormat()).getSeriesDoc();
    DataFormatDoc format = null;
    int type = getType();
    // Types 1 and 2 use the format of the point at pointIndex, and fall back to the series format
    // when it has none.
    switch (type) {
      case 2:
      case 1:
        // data point
        format = seriesDoc.getDataFormat(getPointIndex());
        if (format == null) {
          format = seriesDoc.seriesFormat;
        }
        break;

      default:
        // Subtype 2 needs a LabelNode parent and asks for the point format selected by its
        // isSpecialType result, falling back to the series format.
        if (getSubtype() == 2) {
          format = seriesDoc.getDataFormat(((LabelNode) getParent()).isSpecialType());
          if (format == null) {
            format = seriesDoc.seriesFormat;
          }
        } else {
          format = seriesDoc.seriesFormat;
        }
        break;
    }
    return format;
  }

  // maps the series style to the kind of marker sizing used
  private byte mapKind(byte seriesStyle, boolean defaultValue) {
    byte kind = 0;
    // Styles 2, 3, 5 and 9 give kind 1 only when chart format 0 is not 3D, and 0 when it is. Style
    // 11 gives 2, -1 gives 3, and any other style gives 0. For example, style 5 on a flat chart
    // yields 1.
    switch (seriesStyle) {
      case 2:
      case 3:
      case 5:
      case 9:
        if (!defaultValue) {
          kind = 1;
        }
        break;
      case 11:
        kind = 2;
        break;
      case -1:
        kind = 3;
        break;
    }

    return kind;
  }

  private short computeSize(byte code) {
    short size = (short) 0;
    // Subtypes 0 and 2 size by this node's point index and smooth flag; every other subtype passes
    // -1 and true instead.
    if (getSubtype() != 0 && getSubtype() != 2) {
      size = (short) PermutationTables.permutedValue(code, getPointCount(), -1, true);
    } else {
      size = (short) PermutationTables.permutedValue(code, getPointCount(),
        getPointIndex(),
        isSmooth());
    }
    return size;
  }

  public int getPointIndex() {
    return pointIndex;
  }

  public byte getSubtype() {
    return subtype;
  }

  public boolean isSmooth() {
    return smooth;
  }

  public MarkerStyle createStyleKey() {
    // Each call builds a fresh key from the palette colour, the code-1 size and the stroke width.
    return new MarkerStyle(getPaletteColor(), getAltSize(), getStrokeWidth());
  }

  public void setType(byte type) {
    this.type = type;
  }

  public void setPointIndex(int i) {
    pointIndex = i;
  }

  public void setSmooth(boolean smooth) {
    this.smooth = smooth;
  }

  public void setSubtype(byte value) {
    subtype = value;
  }

  public byte getResolvedKind() {
    return resolvedKind;
  }

  public LineFormatRec getLineFormatRec() {
    DataFormatDoc resolved = resolveFormat();
    LineFormatRec lineFormat = resolved == null ? null : resolved.lineFormat;
    // Falls back to the chart group's data format when the resolved format has no line format; the
    // fill and area getters below have no such fallback and may return null.
    if (lineFormat == null) {
      DataFormatDoc dataDoc = getSeriesFormat();
      lineFormat = dataDoc == null ? null : dataDoc.lineFormat;
    }
    return lineFormat;
  }

  public FillEffectFormat getFillFormat() {
    DataFormatDoc resolved = resolveFormat();
    FillEffectFormat fillFormat = resolved == null ? null : resolved.fillEffect;
    return fillFormat;
  }

  public AreaFormatRec getAreaFormat() {
    DataFormatDoc resolved = resolveFormat();
    AreaFormatRec areaFormat = resolved == null ? null : resolved.areaFormat;
    return areaFormat;
  }

  /** The series' index in its format, which its bars, lines and markers take their colours by (BaseDataView). */
  public int getPointCount() {
    IndexedDataSeriesDoc series = (IndexedDataSeriesDoc) getLineFormat();
    DataFormatDoc format = series.getSeriesDoc().seriesFormat;
    return format != null ? format.getDataFormatRec().seriesIndex : series.getDocIndex();
  }

  public MarkerFormatRec getMarkerFormat() {
    DataFormatDoc resolved = resolveFormat();
    MarkerFormatRec markerFormat = resolved == null ? null : resolved.markerFormat;
    if (markerFormat == null) {
      DataFormatDoc dataDoc = getSeriesFormat();
      markerFormat = dataDoc == null ? null : dataDoc.markerFormat;
    }
    return markerFormat;
  }

  public short getMarkerSize() {
    short size = 0;
    // Only kinds 0 and 2 get a computed size; kinds 1 and 3 report 0.
    switch (getResolvedKind()) {
      case 0:
      case 2:
        size = computeSize((byte) 0);
        break;
    }
    return size;
  }

  public short getPaletteColor() {
    return ColorPaletteNode.paletteColor(getPointCount());
  }

  /**
   Creates a marker spec for the series node, depending on the resolved kind.
   */
  public LayoutSize createMarkerSpec() {
    LayoutSize spec;

    // Kind 1 gets a spec of 0 with the code-1 size, kind 3 a spec of 1 and 0, and kinds 0 and 2
    // the no-argument spec.
    switch (getResolvedKind()) {
      case 1:
        spec = new LayoutSize((short) 0, computeSize((byte) 1));
        break;

      case 3:
        spec = new LayoutSize((short) 1, 0);
        break;
      default:
        spec = new LayoutSize();
        break;
    }

    return spec;
  }

  public short getStrokeWidth() {
    short style = ColorPaletteNode.paletteColor(getPointCount());
    // Palette colours 4, 5 and 9 get the fixed width 57; any other colour reads the secondary
    // permutation table at the series' point count.
    return style == 4
        || style == 5
        || style == 9
        ? (short) 57 : (short) PermutationTables.secondaryPermutation[getPointCount()];
  }

  public short getAltSize() {
    short altSize = computeSize((byte) 1);
    return altSize;
  }

  public byte getType() {
    return type;
  }

}
