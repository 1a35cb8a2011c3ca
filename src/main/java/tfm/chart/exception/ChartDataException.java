/*
 * Exception subtype of ChartException that declares no members of its own.
 */
package tfm.chart.exception;

public class ChartDataException extends ChartException
{

}
