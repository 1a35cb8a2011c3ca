package tfm.chart.exception;

/**
 * This exception is thrown when something is wrong to process chart.
 */
public class ChartException extends Exception
{
    /**
     * Leaves the detail message null, so getMessage() returns null.
     */
    public ChartException()
    {
        super();
    }

    /**
     * @param message_ the detail message
     */
    public ChartException(String message_)
    {
        super(message_);
    }

}
