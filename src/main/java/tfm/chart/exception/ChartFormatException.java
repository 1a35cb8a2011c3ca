/*
 * ChartException subtype with no members, so it can only be built without a message.
 */
package tfm.chart.exception;

public class ChartFormatException extends ChartException
{

}
