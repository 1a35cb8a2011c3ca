/*
 * Declares what painters and labels may ask of the chart's surroundings. This covers the sheet
 * with its font and cell-format managers, the chart view, document and renderer, and the label,
 * format and text contexts. It also includes the 1904 date flag, a short read from a byte array at
 * an offset, and per-index lookups of labels, category labels, series names and value arrays. It
 * holds no state; every answer comes from the implementing class.
 */
package chart.paint;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.FormatContext;
import tfm.chartview.ChartView;
import app.chart.view.LabelContext;

public abstract interface ChartContext
{
  public abstract Sheet getSheet();
  
  public abstract CellFontMgr getFontMgr();
  
  public abstract CellFormatMgr getCellFormats();
  
  public abstract LabelContext getLabelContext();
  
  public abstract ChartView getChartView();
  
  public abstract app.chart.view.ChartRenderer getRenderer();
  
  public abstract ChartDoc getChartDoc();
  
  public abstract FormatContext getFormatContext();
  
  public abstract boolean isDate1904();
  
  public abstract TextDoc getTextDoc();
  
  public abstract short readShort(byte[] data, int offset);
  
  public abstract String getLabel(int index, boolean flag);
  
  public abstract String[] getCategoryLabels(int index, boolean flag);

  public abstract String getSeriesName(int index, boolean flag);
  
  public abstract Double[] getValues(int index);
  
  public abstract Double[] getValueSeries(int index, boolean flag);
}
