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
    if (context.chartOptions.skipLabels) {
      return;
    }
    String markerSymbol = attrs.getValue("val");
    // A missing or empty value leaves the marker untouched, including autoFill.
    if (null == markerSymbol || markerSymbol.length() == 0) {
      return;
    }
    DataFormatDoc dataFormat;
    // Only "ser" selects the series format. Any other grandparent uses the point format at
    // pointIndex, creating it when missing.
    if (context.getGrandparentName().equals("ser")) {
      dataFormat = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).dataFormat;
    } else {
      dataFormat = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).getPointFormat(context.chartOptions.pointIndex);
      if (dataFormat == null) {
        dataFormat = context.createDataFormat(context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1));
      }
    }
    if (dataFormat.marker == null) {
      dataFormat.marker = context.createMarkerFormat();
    }
    // Symbol codes: none 0, square 1, diamond 2, triangle 3, x 4, star 5, dot 6, dash 7, circle 8,
    // plus 9. "picture" keeps the current symbol. An unknown name changes no symbol.
    if (markerSymbol.equals("circle")) {
      dataFormat.marker.symbol = 8;
    } else if (markerSymbol.equals("dash")) {
      dataFormat.marker.symbol = 7;
    } else if (markerSymbol.equals("diamond")) {
      dataFormat.marker.symbol = 2;
    } else if (markerSymbol.equals("dot")) {
      dataFormat.marker.symbol = 6;
    } else if (markerSymbol.equals("none")) {
      dataFormat.marker.symbol = 0;
      dataFormat.marker.usePicture = false;
    } else if (markerSymbol.equals("picture")) {
      dataFormat.marker.usePicture = true;
    } else if (markerSymbol.equals("plus")) {
      dataFormat.marker.symbol = 9;
    } else if (markerSymbol.equals("square")) {
      dataFormat.marker.symbol = 1;
    } else if (markerSymbol.equals("star")) {
      dataFormat.marker.symbol = 5;
    } else if (markerSymbol.equals("triangle")) {
      dataFormat.marker.symbol = 3;
    } else if (markerSymbol.equals("x")) {
      dataFormat.marker.symbol = 4;
    }
    // plus, star and x are drawn line-only. lineOnly is never cleared here for other symbols.
    if (markerSymbol.equals("plus") || markerSymbol.equals("star") || markerSymbol.equals("x")) {
      dataFormat.marker.lineOnly = true;
    }
    // Every value except "none", including unknown names, turns autoFill off.
    if (!markerSymbol.equals("none")) {
      dataFormat.marker.autoFill = false;
    }
  }

}
