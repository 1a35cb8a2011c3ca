/*
 * Fits a trend curve to one chart series and lays out its screen path and equation label.
 * Construction loads the series' x and y values, sorts them together by x, and runs one of five
 * fits chosen by the record's trend type. Each fit fills the sampled curve arrays, the
 * coefficients and the equation text, and computeBounds then derives the min and max of the curve
 * for the axes. Later, update attaches a TrendLabel when the series asks for the trend name and a
 * linked text exists. layoutLabels, which needs the group transform, builds the screen path and
 * places every label at the centre of the fitted bounds.
 */
package tfm.chartview;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;

import tfm.stacked.DataModel;
import chart.paint.PathRenderer;
import app.model.ShortTriple;
import tfm.transform.ChartTransform;

public class TrendLine extends ContainerNode
{
  /*******************************************************************
   * Data
   ******************************************************************/
  //Line Constants
  private static int defaultCount = 20;
  /**
   * Turns the curve path into markerArea, an outline 4 units wide around the line; every curved
   * fit is sampled at defaultCount points, while a straight line uses only 2.
   */
  private static BasicStroke markerStroke = new BasicStroke(4.0F);

  //Data
  private double[] xValues;
  /**
   * Raw series values, index-aligned and sorted together by ascending x in loadData.
   */
  private double[] yValues;

  //Results
  private double[] fitXValues;
  private double[] fitYValues;
  /**
   * Sampled curve points in ascending x, and the fit coefficients with the constant term at index
   * 0; coefficients is null for a moving average, and all three stay null when no fit is made.
   */
  private double[] coefficients;

  //Scale
  private double minX;
  private double maxX;
  private double minY;
  /**
   * Bounds of the sampled curve, set by computeBounds and left at 0 when no fit produced points.
   */
  private double maxY;
  /**
   * Holds the record's intercept value for the polynomial and exponential fits.
   */
  private double period;

  //Curve Path
  private GeneralPath curvePath;
  /**
   * curvePath and markerArea are built only by layoutLabels, so both are null until the first
   * layout with fitted points.
   */
  private Shape markerArea;
  /**
   * Reset to empty at the start of computeFit and filled only by buildEquation.
   */
  private String equationText;
  
  /** Constructor */
  public TrendLine(Node root, ChartNode parent)
  {
    super(root, parent);
    // The fit runs during construction, so the trend record and the series model must already be
    // reachable through the document and the parent chain.
    init();
    this.visitor = new PathRenderer(this);
  }

  /***********************************************************************
   * Initialization
   **********************************************************************/
  
  private void init()
  {
    // Order matters: every fit reads xValues and yValues, which loadData sets.
    loadData();
    computeFit();
  }
  
  /**
   * X values come from direction 1 and y values from direction 0. The pairs are sorted together
   * by x.
   */
  private void loadData()
  {
    // The series index from the document picks which series the model returns; the grandparent
    // must be a SeriesGroupNode.
    int index;

    //Extract Paramaters
    index = getPointCount();

    //Load Series Data
    DataModel model = ((SeriesGroupNode) getParent().getParent()).getModel();
    
    //X-Values
    xValues = loadValues((byte) 1, index, model);
    
    //Y-values
    yValues = loadValues((byte) 0, index, model);
    // Sorting here keeps each y with its x, so the fits, the moving average and the bounds can
    // treat x as ascending.
    sortPairs(xValues, yValues);
  }

  /**
   * Insertion sort in place and stable: the strict > test leaves pairs with equal x in their
   * original order. Example: x {3,1,2} with y {30,10,20} becomes x {1,2,3}, y {10,20,30}.
   */
  private static void sortPairs(double[] xs, double[] ys)
  {
    // Insertion sort by x, moving each y with its x.
    for (int i = 1; i < xs.length; i++){
      double x = xs[i];
      double y = ys[i];
      int j = i - 1;
      while (j >= 0 && xs[j] > x){
        xs[j + 1] = xs[j];
        ys[j + 1] = ys[j];
        j--;
      }
      xs[j + 1] = x;
      ys[j + 1] = y;
    }
  }

  /**
   * computeFit is called only from init, so when the type fails isValidType or lies outside 0 to
   * 4, the fitted arrays and coefficients stay null, computeBounds changes nothing and the
   * equation stays empty.
   */
  private void computeFit()
  {
    byte type;
    this.equationText = "";
    
    //Determine Trend Type
    //0 polynomial, 1 exponential, 2 logarithmic, 3 power, 4 moving average
    type = getType();
    // Exponential and power fits take ln y, so a series with any y at or below 0 gets no curve at
    // all.
    if (isValidType(type)){
    switch (type)
    {
      case 0:fitPolynomial();break;
      case 1:fitExponential();break;
      case 2:fitLogarithmic();break;
      case 3:fitPower();break;
      case 4:computeMovingAverage();break;
    }
    }
    //Compute Bounds
    computeBounds();
  }

  /***********************************************************************
   * Fitting
   **********************************************************************/
  private void fitPolynomial()
  {
    // The record's order serves as the polynomial degree; the intercept value only takes part in
    // the degree-1 case, where NaN leaves the intercept free.
    byte order;

    //Extract Parameters
    order = getDirection();
    period = getStartValue();

    //Linear Case
    if (order == 1){
      // A straight line needs only its two end points, so just 2 samples are generated over the
      // extended x range.
      coefficients = fitLinear(xValues, yValues, period);
      fitXValues = generateXValues(xValues, 2);
      fitYValues = linearTransform(fitXValues, coefficients);
      equationText = buildEquation((byte) 0);
    }else{
      // Higher degrees ignore the intercept value, and buildEquation returns an empty string for
      // them because it writes text only when the order is 1.
      coefficients = fitPolynomialCoefficients(xValues, yValues, order);
      fitXValues = generateXValues(xValues, defaultCount);
      fitYValues = evaluatePolynomial(fitXValues, coefficients);
      equationText = buildEquation((byte) 0);
    }
  }

  private void fitExponential()
  {
    //Extract Parameters
    period = getStartValue();
    // Fits ln y against x with the intercept fixed at ln(intercept value); a NaN intercept stays
    // NaN after the log, which fitLinear treats as free. Example: intercept 2 fixes ln y at x = 0
    // to about 0.693.
    coefficients = evaluateExponential(xValues, yValues, period);
    fitXValues = generateXValues(xValues, defaultCount);
    fitYValues = evaluateExponentialCurve(fitXValues, coefficients);
    equationText = buildEquation((byte) 1);
  }

  private void fitLogarithmic()
  {
    // Regresses y on ln x, giving y = m0 + m1·ln x.
    coefficients = fitLogarithmicCoefficients(xValues, yValues);
    fitXValues = generateXValues(xValues, defaultCount);
    fitYValues = evaluateLogCurve(fitXValues, coefficients);
    equationText = buildEquation((byte) 2);
  }

  private void fitPower()
  {
    coefficients = fitPowerCoefficients(xValues, yValues);
    fitXValues = generateXValues(xValues, defaultCount);
    fitYValues = evaluatePowerCurve(fitXValues, coefficients);
    equationText = buildEquation((byte) 3);
  }
  
  private void computeMovingAverage()
  {
    // This local byte hides the period field, which the moving average leaves unchanged.
    byte period;
    int count;
    int periodEnd;
    int periodBegin;
    double v;

    //Extract Parameters
    period = getDirection();
    // The record's order is the window length; a window longer than n − 1 points falls back to 2.
    if (period > xValues.length - 1) period = 2;
    // One output per full window: with n = 5 points and period 3, count is 3.
    count = xValues.length - period + 1; 

    //Initialize
    fitXValues = new double[count];
    fitYValues = new double[count];

    //For Each Period
    for (int i = 0; i < count; i++){
      // Each window covers indices periodBegin + 1 through periodEnd, that is period values ending
      // at periodEnd. Example: i = 0 and period 3 sum y[0] + y[1] + y[2], and the point sits at
      // x[2].
      periodEnd = i + period - 1;
      periodBegin = periodEnd - period;
      int idx = periodEnd;
      v = 0.0;
      while (idx > periodBegin) {
         v += yValues[idx];
         idx--;
      }
      fitXValues[i] = xValues[periodEnd];
      fitYValues[i] = v / period;
    }
    // An average has no coefficients and buildEquation is not called, so the equation text stays
    // empty.
    coefficients = null;
  }

  /***********************************************************************
   * Bounds Computation
   **********************************************************************/

  private void computeBounds()
  {
    double[] values;

    // x bounds come from the first and last sampled x, which are ascending whether generated or
    // taken from the sorted data. y needs a sorted copy because the curve need not be monotonic.
    if (fitXValues != null && fitXValues.length > 0)
    {
      minX = fitXValues[0];
      maxX = fitXValues[fitXValues.length - 1];
      values = AngleMath.sortedCopy(fitYValues);
      minY = values[0];
      maxY = values[values.length - 1];
    }
  }

 /***********************************************************************
  * Equation
  **********************************************************************/
  private String formatNumber(double startValue)
  {
    // Formats the magnitude with the default-locale NumberFormat, removes grouping commas, lets
    // formatScaled re-round by size, then restores the sign. Example: −1234.56 gives "1,234.56",
    // then "1234.56", then "1234.6", then "-1234.6".
    NumberFormat format;
    String moreFormatted;
    double absValue;

    //Extract Paramaters
    format = NumberFormat.getInstance();
    
    //Format the magnitude, the sign is added back at the end
    if (startValue < 0) absValue = startValue * -1;
    else absValue = startValue;

      moreFormatted = format.format(absValue);
      moreFormatted = stripCommas(moreFormatted);
      moreFormatted = formatScaled(absValue, format, moreFormatted);
      if (startValue < 0) moreFormatted = "-" +moreFormatted;
      return moreFormatted;
  }

  /**
   * Turns a leading minus into "- ". Positive values get "+ ", except for exponential and power
   * types, whose second coefficient is written as a bare exponent. Example: −0.5 gives "- 0.5"; 3
   * with type 0 gives "+ 3".
   */
  private String formatSigned(double startValue, byte type)
  {
    String text;


    text = formatNumber(startValue);
    if (text.indexOf("-") != -1) text = text.replaceFirst("-", "- ");
    else if ((type == 3) || (type == 1)) ;//pass
    else  text = "+ " + text;
    return text;
  }
  
  /**
   * Chooses the digits from the index of the decimal point in the already formatted string,
   * keeping five digits in all for up to four integer digits. A string without a point, such as a
   * whole number, comes back unchanged.
   */
  private String formatScaled(double startValue, NumberFormat format, String idx)
  {
	  //Initialize
      int periodCount;

      //Position of the decimal point decides the format
      periodCount = idx.indexOf(".");
      if (periodCount != -1)
      {
        // With at most two integer digits no grouping can appear. Example: 1.23456, first shown as
        // "1.235", is re-rounded from the raw value with 4 fraction digits to "1.2346".
        if (periodCount < 3){
          format.setMaximumFractionDigits(5 - periodCount);
          idx = format.format(startValue);
        }else if  (periodCount < 5){
          // Three or four integer digits get 2 or 1 fraction digits, and the reformat brings
          // grouping back, so commas are stripped again.
          format.setMaximumFractionDigits(5 - periodCount);
          idx = format.format(startValue);
          idx = stripCommas(idx);
        }else if (periodCount > 7){
          // More than seven integer digits become a one-digit scientific form. Example:
          // 123456789.5 has its point at 9, scales to about 0.123, formats as "0.1" and gives "1E
          // + 8". A scaled value that rounds to "1" keeps the power of 9.
          startValue = startValue/Math.pow(10, periodCount);
          format.setMaximumFractionDigits(1);

          String tempIdx = format.format(startValue);

          // Character 2 is the first digit after "0.". A value that rounds up to "1" moves up one power.
          char c = (tempIdx.length() > 2) ? tempIdx.charAt(2) : '1';
          periodCount = (tempIdx.length() > 2) ? periodCount - 1 : periodCount;
          idx = c + "E + " + periodCount;
        }else{
          // Five to seven integer digits drop the fraction by cutting the string at the point.
          idx = idx.substring(0, idx.indexOf("."));
        }
      }
      return idx;
  }

  /**
   * Removes every ',' so grouping separators never reach the equation or the point search.
   */
  private String stripCommas(String idx)
  {
    if (idx.indexOf(",") != -1) idx = idx.replaceAll(",", "");
    return idx;
  }

  /***********************************************************************
   * Utilities
   **********************************************************************/
  private double[] loadValues(byte direction, int idx, DataModel model)
  {
    double[] startValue;

    // The values keep their series order; loadData sorts the pairs by x.
    startValue = AngleMath.toPrimitiveArray(model.getValues(direction, idx));
    return startValue;
  }

  /**
   * Natural log of each entry; null gives null, and by Math.log rules 0 gives negative infinity
   * and a negative entry gives NaN.
   */
  private double[] logValues(double[] startValue)
  {
    double[] logValues;

    //Safety
    if (startValue == null) logValues = null;
    else{
      logValues = new double[startValue.length];
      for (int i = 0; i < startValue.length; i++) logValues[i] = Math.log(startValue[i]);
    }
    return logValues;
  }

  /**
   * Spreads idx points evenly from the smallest x minus the backward forecast to the largest x
   * plus the forward forecast; idx must be at least 2. Example: x from 1 to 5, backward 1, forward
   * 2 and idx 2 give {0, 7}.
   */
  private double[] generateXValues(double[] startValue, int idx)
  {
    //Extract parameters
    double[] xValues;
    double[] sortedValues;
    double minValue;
    double maxValue;
    double step;

    xValues = new double[idx];
    sortedValues = AngleMath.sortedCopy(startValue);
    minValue = sortedValues[0] - getScale();
    maxValue = sortedValues[sortedValues.length - 1] + getSpacing();
    step = (maxValue - minValue) / (idx - 1);
    for (int i = 0; i < xValues.length; i++) xValues[i] = minValue + (i * step);
    
    return xValues;
  }

  /***********************************************************************
   *  Linear Fit
   **********************************************************************/
  private double[] linearTransform(double[] xValues, double[] coefficients)
  {
    // Evaluates m0 + m1·x at each x; coefficients must be non-null whenever x is.
    double[] yValues;

    //Safety
    if (xValues != null){
    	yValues = new double[xValues.length];
      for (int i = 0; i < xValues.length; i++){
        yValues[i] = coefficients[0] + coefficients[1] * xValues[i];
      }
    }else{
      yValues = null;
    }
    return yValues;
  }

  /** f(x) = m0+m1*x */
  private double[] fitLinear(double[] xValues, double[] yValues, double intercept)
  {
    //Extract params
    double[] coefficients;
    double sumX;
    double sumY;
    double sumXY;
    double sumXSQR;
    double meanX;
    double meanY;
    double m1;
    double m0;

    //Safety Check
    if ((xValues != null) && (yValues != null))
    {
      // A null input array, as logValues returns for null, gives null coefficients.
      coefficients = new double[2];

      //Sums
      sumX = 0;
      sumY = 0;
      sumXY = 0;
      sumXSQR = 0;

      //Add Em Up
      for (int i = 0; i < xValues.length; i++)
      {
        sumX += xValues[i];
        sumY += yValues[i];
        sumXY += (xValues[i] * yValues[i]);
        sumXSQR += Math.pow(xValues[i], 2); 
      }

      //NaN means no fixed intercept
      if (Double.isNaN(intercept))
      {
        // Ordinary least squares: slope = (nΣxy − ΣxΣy)/(nΣx² − (Σx)²). Example: x {1,2,3} and y
        // {2,4,6} give sums 6, 12, 28 and 14, slope (84 − 72)/(42 − 36) = 2 and intercept 4 − 2·2
        // = 0.
        meanX = sumX / xValues.length;
        meanY = sumY / yValues.length;
        m1 = (sumXY * xValues.length - sumY * sumX) / (xValues.length * sumXSQR - Math.pow(sumX, 2));
        m0 = meanY - m1 * meanX;
      }
      else
      {
        // With the intercept b fixed, least squares gives slope Σx(y − b)/Σx², written here as
        // (Σxy − bΣx)/Σx².
        m1 = (sumXY - intercept * sumX) / sumXSQR;
        m0 = intercept;
      }

      //Fill Coefficients Array
      coefficients[0] = m0;
      coefficients[1] = m1;
    }
    else
    {
      coefficients = null;
    }
    return coefficients;
  }

  /***********************************************************************
   * Polynomial Fit
   **********************************************************************/
  private double[] fitPolynomialCoefficients(double[] xValues, double[] yValues, int order)
  {
    //Extract parameters
    double[][] matrix;
    double[][] vandermonde;
    double[] coefficients;
    double v1;

    //Initialize
    matrix = new double[order+1][order+2];
    // Solves the normal equations (VᵀV)c = Vᵀy, where V raises each x to the powers 0 to order;
    // matrix holds that square system with Vᵀy in its extra last column. Example: order 2 gives a
    // 3 by 4 matrix.
    coefficients = new double[order+1];
    vandermonde = new double[xValues.length][order+1];

    //Build Vandermode matrix
    for (int i = 0; i < xValues.length; i++){
      for (int p = 0; p < order + 1; p++){
        if (p == 0) vandermonde[i][p] = 1d;
        else vandermonde[i][p] = Math.pow(xValues[i], p);
      }
    }
            
    //Build Least Squares Fit 
    for (int i = 0; i < order+1; i++)      {
      for (int j = 0; j < order+1; j++)        {
        v1 = 0;
        for (int k = 0; k < xValues.length; k++){
          v1 += vandermonde[k][i] * vandermonde[k][j];
        }
        matrix[i][j] = v1;
      }
    }

    //Populate Last Column
    for (int i = 0; i < order+1; i++){
      v1 = 0;
      for (int k = 0; k < xValues.length; k++){
        v1 += vandermonde[k][i] * yValues[k];
      }
      matrix[i][order+1] = v1;
    }

    //Eleminate
    for (int i = 0; i < order; i++)      {
      // Forward elimination without row swaps updates only the columns right of each pivot. The
      // entries below the diagonal stay in place but are never read again, since back substitution
      // uses only j > i.
      for (int j = i + 1; j < order+1; j++)        {
        for (int k = i + 1; k < order+2; k++)          {
          matrix[j][k] = matrix[j][k] - ((matrix[i][k] / matrix[i][i]) * matrix[j][i]);
        }
      }        
    }

    //Compute Highest Coefficient
    coefficients[order] = matrix[order][order+1] / matrix[order][order];
        
    //Bad Solution?
    if ((coefficients[order] == Double.POSITIVE_INFINITY) || (coefficients[order] == Double.NEGATIVE_INFINITY)) coefficients[order] = 0;

    //Back Substitute
    for (int i = order-1; i >= 0; i--)      {
      // Works from the highest power down, each coefficient using those above it; an infinite top
      // coefficient was already replaced by 0 before this loop.
      v1 = 0d;
      for (int j = i + 1; j < order+1; j++)        {
        v1 += matrix[i][j] * coefficients[j];
      }
      //       Compute Coeffient
      coefficients[i] = (matrix[i][order+1] - v1) / matrix[i][i];
    }
    return coefficients;
  }

  /**
   * The second array holds coefficients, lowest power first, so each output is Σ c_p·x^p. Example:
   * c {1, 0, 2} at x = 3 gives 1 + 18 = 19.
   */
  private double[] evaluatePolynomial(double[] xValues, double[] yValues)
  {
    //Extract parameters
    double[] resultValues;

    //Safety
    if ((xValues != null) && (yValues != null)){
      resultValues = new double[xValues.length];
      //Polynomial Transform
      for (int i = 0; i < xValues.length; i++)        {
        resultValues[i] = 0d;
        for (int p = 0; p < yValues.length; p++)          {
          resultValues[i] += yValues[p] * Math.pow(xValues[i], p);
        }
      }
    }else{
      resultValues = null;
    }
    return resultValues;
  }

  /***********************************************************************
   * Exponential Fit
   **********************************************************************/
  private double[] evaluateExponential(double[] xValues, double[] yValues, double intercept)
  {
    //Get Coefficients
    double[] coefficients;

    coefficients = fitLinear(xValues, logValues(yValues), Math.log(intercept));
    // Converts the fitted ln-intercept back, so the curve is y =
    // coefficients[0]·e^(coefficients[1]·x).
    coefficients[0] = Math.pow(Math.E, coefficients[0]);
    return coefficients;
  }

  /**
   * Only exponential and power types are checked; every other type, including values outside 0 to
   * 4, passes.
   */
  private final boolean isValidType(byte type)
  {
	//Check for Invalid Values      
    int length;
    //Exponential and power fits need positive y-values
    if (type == 1 || type == 3)
    {
      length = (yValues == null) ? 0 : yValues.length;

      for (int i = 0; i < length; i++)
      {
        if (yValues[i] <= 0d) return false;
      }
    }
    return true;
  }
  
  /**
   * Evaluates a·e^(b·x) with a and b from evaluateExponential.
   */
  private double[] evaluateExponentialCurve(double[] xValues, double[] coefficients)
  {
    //Extract Parameters
    double[] yValues;

    //Safety
    if (xValues == null) yValues = null;
    else{
      yValues = new double[xValues.length];
      for (int i = 0; i < xValues.length; i++) yValues[i] = coefficients[0] * Math.pow(Math.E, coefficients[1] * xValues[i]);
    }
    return yValues;
  }

  /**
   * Reads the shared coefficients, so it must run after the fit that set them; null coefficients
   * and other types give an empty string. Examples: 2x + 1 gives "y = 2x + 1", exponential a = 3,
   * b = 0.5 gives "y = 3e 0.5x", and power a = 3, b = 2 gives "y = 3x2".
   */
  private String buildEquation(byte type)
  {
    //Linear
    if ((coefficients != null)){
      switch (type){
      case 0:
        if(getDirection() == 1){
        	return  "y = " + formatNumber(coefficients[1]) + "x " + formatSigned(coefficients[0], type);
        }
      break;
      case 1:return "y = " + formatNumber(coefficients[0]) + "e " + formatSigned(coefficients[1], type) + "x";
      case 2:return "y = " + formatNumber(coefficients[1]) + "Ln(x) " + formatSigned(coefficients[0], type);
      case 3:return "y = " + formatNumber(coefficients[0]) + "x" + formatSigned(coefficients[1], type);
      case 4:return "";
      }
    }
    //Default
    return "";
  }
  
  /***********************************************************************
   * Logarithmic Fit
   **********************************************************************/
  private double[] evaluateLogCurve(double[] xValues, double[] coefficients)
  {
    //Extract Parameters
    double[] yValues;

    //Safety
    if (xValues == null) yValues = null;
    else{
      // Any x at or below 0 yields NaN or negative infinity here, following Math.log.
      yValues = new double[xValues.length];
      for (int i = 0; i < xValues.length; i++) yValues[i] = coefficients[0] + coefficients[1] * Math.log(xValues[i]);
    }
    return yValues;
  }

  /**
   * A zero leading coefficient forces 0, so zero times an infinite power cannot turn into NaN.
   */
  private double[] evaluatePowerCurve(double[] xValues, double[] coefficients)
  {
    //Extract Parameters
    double[] yValues;

    //Safety
    if (xValues == null) yValues = null;
    else{
      yValues = new double[xValues.length];
      for (int i = 0; i < xValues.length; i++){
        if (coefficients[0] == 0) yValues[i] = 0;
        else yValues[i] = coefficients[0] * Math.pow(xValues[i], coefficients[1]);
      }
    }
    return yValues;
  }

  private double[] fitLogarithmicCoefficients(double[] xValues, double[] yValues)
  {
    //fit Logs Directly
    return fitLinear(logValues(xValues), yValues, Double.NaN);
  }

  /***********************************************************************
   * Power Fit
   **********************************************************************/
  private double[] fitPowerCoefficients(double[] xValues, double[] yValues)
  {
    //Get Linear Coefficients
    double[] coefficients;

    // Regresses ln y on ln x, then exponentiates the intercept so the curve is y =
    // coefficients[0]·x^coefficients[1].
    coefficients = fitLinear(logValues(xValues), logValues(yValues), Double.NaN);
    coefficients[0] = Math.pow(Math.E, coefficients[0]);
    return coefficients;
  }

  
  /***
   *
   * Rendering
   *
   *
   */
  
  public double getMaxY(byte axisType)
  {
    // Axis type 1 selects the x bound; 0 and any other value select the y bound, the same mapping
    // getMinY uses.
    double startValue;

    switch (axisType)
    {
      case 0:startValue = maxY;break;
      case 1:startValue = maxX;break;
      default:startValue = maxY;
    }
    return startValue;
  }

  @Override
  public void render(app.chart.view.ChartRenderer renderer)
  {
    super.render(renderer);
  }

  public double getMinY(byte xvalues)
  {
    double startValue;

    switch (xvalues)
    {
      case 0:startValue = minY;break;
      case 1:startValue = minX;break;
      default:startValue = minY;
    }
    return startValue;
  }

  
  
  @Override
  public void update(){
	  //Set up data label
	  TextDoc textDoc = null;
	  // The document must be an IndexedDataSeriesDoc; a label is built only when the series has a
	  // trend record with its name flag set.
	  SeriesDoc seriesDoc = ((IndexedDataSeriesDoc)
              this.getDoc()).getSeriesDoc();

	  if( seriesDoc.trend != null && seriesDoc.trend.trendName ) {
      ShortTriple fonts[];
      ChartDoc chartDoc = seriesDoc.chartDoc;
      // The series' position in the chart selects its linked text, looked up with −1 as the second
      // argument.
      int index = chartDoc.indexOf(seriesDoc);
      textDoc = chartDoc.findLinkedText(index, -1);
      //Only attach a label when a text doc and an equation exist
      if (textDoc != null && !getEquation().equals("")){
    	//Exponential and power equations get a second font run
    	if(getType() == 1 || getType() == 3){
          fonts = textDoc.alRuns;
          // Missing runs are created once: run 0 starts at position 0 with the default font, and
          // run 1 uses the new font from one past the first "e" or "x". Example: in "y = 3e 0.5x"
          // the "e" is at 5, so run 1 starts at 6, the space before the exponent.
          if( fonts == null ) {
              CellFontMgr fontMgr = this.getRoot().getFontMgr();
              //Derive a font from the label's default font
              short defaultFont = textDoc.fontx != null ? textDoc.fontx.fontIndex : 0;
              // With no default font record the label falls back to font index 0.
              CellFont font = fontMgr.getFont(defaultFont);

              // The new font copies the name, size, weight and color of the label's default font,
              // raised as a superscript.
              CellFont newFont = new CellFont( font.getName(), font.getSize(), font.getColor(), font.getWeight() >= 700,
                      false, (byte) 0, false, (byte) 1 );

              //The second run starts after the "e" or the "x"
              int underlinePos = (getType() == 1) ? 
            		  equationText.indexOf("e") : equationText.indexOf("x");

              // addFont returns the new font's index, which the second run stores as a short.
              int newIndex = fontMgr.addFont( newFont );
              textDoc.alRuns = new ShortTriple[] {
                      new ShortTriple( (short)0, defaultFont ),
                      new ShortTriple( (short)++underlinePos, (short)newIndex ) };
          }
            //Keep only the first two runs
          else if( fonts.length > 2 ) {
              textDoc.alRuns = new ShortTriple[] {
                      new ShortTriple( fonts[0].getCode(), fonts[0].getFlags() ),
                      new ShortTriple( fonts[1].getCode(), fonts[1].getFlags() ) };
          }
    	  }
        // Every type reaches here once text and an equation exist; one or two existing runs are
        // left untouched.
        TrendLabel label = new TrendLabel(textDoc, this);
          label.updateText();
          addAndUpdate(label);
      }
  }
  }
  //Layout the labels stuff
  public void layoutLabels(){

      //Initialize
      ChartGroupView groupView;
      ChartTransform user;
      ArrayList labels;
      double minX;
      double minY;
      double centerX;
      double centerY;
      Point2D startValue;


      //LayoutPoint Labels
      groupView = (ChartGroupView) getParent().getParent().getParent().getParent();
      user = groupView.getTransform();

      // Without fitted points the previous path and marker area are kept.
      if (fitYValues!=null)
      {
        //Construct Curve Path
        curvePath = new GeneralPath();
        for (int i = 0; i < fitXValues.length; i++){
          startValue = toPoint(user, fitXValues[i], fitYValues[i]);
          double x = startValue.getX();
          double y = startValue.getY();
          // The first point starts the path and later ones extend it, narrowed to float as
          // GeneralPath stores them.
          if (i == 0) curvePath.moveTo((float) x, (float) y);
          else curvePath.lineTo((float) x, (float) y);
        }
        // markerArea is the filled outline of the path stroked with markerStroke.
        markerArea = markerStroke.createStrokedShape(curvePath);
      }
    
      labels = getChildren();
      for (int i = 0; i < labels.size();  i++){
        // All labels get the same point, the screen image of the centre of the fitted bounds.
        // Example: x 0 to 10 and y 2 to 6 give data point (5, 4). These locals hide the fields of
        // the same names.
        minX = this.minX;
        centerX = minX + Math.abs(maxX - this.minX) / 2d;
        minY = this.minY;
        centerY = minY + Math.abs(maxY - this.minY) / 2d;
        startValue = toPoint(user, centerX, centerY);
        ((TrendLabel) labels.get(i)).positionAt(startValue);
      }
  }

  private Point2D toPoint(ChartTransform user, double x, double y)
  {
    // Maps one data point to screen coordinates, passing the x value and the y value with 0
    // between them to toPlotPoint.
    return user.toScreen(user.toPlotPoint(x, 0, y, true, false));
  }

  /*******************************************************************************
   * Accessors
   ******************************************************************************/
  public byte getType()
  {
    // These accessors read the series' trend record, so they need the series to have one.
    return getRecord().trendType;
  }

  public SerAuxTrendRec getRecord()
  {
    return (((IndexedDataSeriesDoc) this.getDoc()).getSeriesDoc()).trend;
  }

  /**
   * Forward extension added past the largest x in generateXValues; getScale gives the matching
   * backward extension.
   */
  public double getSpacing()
  {
    return getRecord().forecastForward;
  }

  public double getScale()
  {
    return getRecord().forecastBackward;
  }

  public double getStartValue()
  {
    return getRecord().interceptValue;
  }

  /**
   * order serves both as the polynomial degree and as the moving-average window length.
   */
  public byte getDirection()
  {
    return getRecord().order;
  }

  /**
   * Reads the series index that loadData passes to the model to pick the values.
   */
  public int getPointCount()
  {
    return ((IndexedTrendErrorDoc) getDoc()).getSeriesIndex();
  }

  public GeneralPath getPath()
  {
    return curvePath;
  }
  
  public LineFormatRec getLineFormat(){
	  IndexedDataSeriesDoc doc =(IndexedDataSeriesDoc) this.getDoc();
	  SeriesDoc seriesDoc = doc.getSeriesDoc();
	  return seriesDoc.seriesFormat.lineFormat;
  }

  public String getEquation(){
    return this.equationText;
  }
  
}
