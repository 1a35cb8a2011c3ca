/*
 * Turns the marker of the current chart format on or off from val, creating its MarkerFormatRec on
 * first use. Marker elements under dPt, pivotFmt or ser are skipped.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.rec.MarkerFormatRec;

import org.xml.sax.Attributes;

/**
 * Sets the marker visibility state.
 */
class MarkerHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new MarkerHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  MarkerHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    if (!context.getParentName().equals("dPt") && !context.getParentName().equals("pivotFmt")
        && !context.getParentName().equals("ser")) {
      boolean value = CellStyleConverter.isTrueValue(attributes.getValue("val"));

      MarkerFormatRec marker = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.markerFormat;
      if (marker == null) {
        marker = new MarkerFormatRec();
        context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.markerFormat = marker;
      }
      // Off clears both the type and the auto flag. On only upgrades type 0 to 1, so a type
      // already set is kept.
      if (!value) {
        marker.markerType = 0;
        marker.auto = false;
      } else {
        if (marker.markerType == 0) {
          marker.markerType = 1;
        }
      }
    }
  }
}
