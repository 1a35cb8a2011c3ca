package tfm.headerfooter;

/**
 * This is an interface to indicate a parser.
 * 
 */
public interface TextParser {
    	
	/**
	 * Parses the text and register the result.
	 * @param text  text
	 */
	public void parse(String text);
}
