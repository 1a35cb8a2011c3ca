package font.cff;

/**
 * Thrown by FontData reads whose range falls outside the buffer limit.
 */
class EndOfDataException extends Exception {	
	private static final long serialVersionUID = 1L;

	EndOfDataException()
	{
		/* data that is needed extends beyond the end of the buffer */
	}
}
