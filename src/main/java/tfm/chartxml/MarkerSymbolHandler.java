/*
 * Reads a marker symbol name from the "val" attribute and writes it into a marker format on the
 * most recently added series. That format is either the series-wide format or the format of the
 * data point at chartOptions.pointIndex, which is created on demand. Nothing happens while the
 * reader is skipping, or when "val" is absent or empty. Each recognised name sets a numeric marker
 * type, and some names also set extra flags.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.DataFormatDoc;

import org.xml.sax.Attributes;

class MarkerSymbolHandler extends ElementHandler {

  private final ChartXmlReader context;


  MarkerSymbolHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    if (context.chartOptions.skipping) {
      return;
    }
    String markerSymbol = attrs.getValue("val");
    if (null == markerSymbol || markerSymbol.length() == 0) {
      return;
    }
    DataFormatDoc dataFormat;
    // A "ser" grandparent means the marker applies to the whole series; any other grandparent
    // targets a single point. Both branches need at least one series, because they index
    // getSeriesCount() - 1.
    if (context.getGrandparentName().equals("ser")) {
      dataFormat = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat;
    } else {
      dataFormat = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).getDataFormat(context.chartOptions.pointIndex);
      if (dataFormat == null) {
        dataFormat = context.createDataFormat(context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1));
      }
    }
    // The marker format is created only when missing, so values set earlier on the same format
    // survive unless overwritten below.
    if (dataFormat.markerFormat == null) {
      dataFormat.markerFormat = context.createMarkerFormat();
    }
    // A name outside this chain leaves markerType unchanged. "picture" sets only usePicture, and
    // "none" clears it, so only those two names touch that flag.
    if (markerSymbol.equals("circle")) {
      dataFormat.markerFormat.markerType = 8;
    } else if (markerSymbol.equals("dash")) {
      dataFormat.markerFormat.markerType = 7;
    } else if (markerSymbol.equals("diamond")) {
      dataFormat.markerFormat.markerType = 2;
    } else if (markerSymbol.equals("dot")) {
      dataFormat.markerFormat.markerType = 6;
    } else if (markerSymbol.equals("none")) {
      dataFormat.markerFormat.markerType = 0;
      dataFormat.markerFormat.usePicture = false;
    } else if (markerSymbol.equals("picture")) {
      dataFormat.markerFormat.usePicture = true;
    } else if (markerSymbol.equals("plus")) {
      dataFormat.markerFormat.markerType = 9;
    } else if (markerSymbol.equals("square")) {
      dataFormat.markerFormat.markerType = 1;
    } else if (markerSymbol.equals("star")) {
      dataFormat.markerFormat.markerType = 5;
    } else if (markerSymbol.equals("triangle")) {
      dataFormat.markerFormat.markerType = 3;
    } else if (markerSymbol.equals("x")) {
      dataFormat.markerFormat.markerType = 4;
    }
    // Besides their marker type, "plus", "star" and "x" also switch on noBackground.
    if (markerSymbol.equals("plus") || markerSymbol.equals("star") || markerSymbol.equals("x")) {
      dataFormat.markerFormat.noBackground = true;
    }
    // Every name except "none", unrecognised ones included, turns auto off; "none" leaves auto as
    // it was.
    if (!markerSymbol.equals("none")) {
      dataFormat.markerFormat.auto = false;
    }
  }

}
