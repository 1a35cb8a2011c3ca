package tfm.chartxml;

import com.tf.common.openxml.NSHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 *  A SAX handler for namespaced client data XML.
 */
public class ClientDataHandler implements NSHandler {
	private int row;
	private int column;
	private String hAlign;
	private String vAlign;
	private boolean visible;
	/**
	 * Names of open elements; character data goes to the field named by the innermost one.
	 */
	private Stack tagStack = new Stack();
	
	/**
	 * Method getColumn.
	 * @return int
	 */
	public int getColumn() {
		return column;
	}
	/**
	 * Sets the hAlign.
	 * @param hAlign The hAlign to set
	 */
	public void setHAlign(String hAlign) {
		this.hAlign = hAlign;
	}
	/**
	 * Method getRow.
	 * @return int
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Sets the vAlign.
	 * @param vAlign The vAlign to set
	 */
	public void setVAlign(String vAlign) {
		this.vAlign = vAlign;
	}
	/**
	 * Returns the hAlign.
	 * @return String
	 */
	public String getHAlign() {
		return hAlign;
	}

	/**
	 * @see com.tf.common.openxml.NSHandler#charactersForNsHandler(char[], int, int)
	 */
	public void charactersForNsHandler(char[] ch, int offset, int len) {
		// Each call overwrites the field, so text split across calls keeps only the last chunk.
		// Row and Column text must parse as int.
		String value = new String(ch, offset, len);
		
		if(((String)tagStack.peek()).equals("Row")) {
			row = Integer.parseInt(value);
		} else if(((String)tagStack.peek()).equals("Column")) {
			column = Integer.parseInt(value);
		} else if(((String)tagStack.peek()).equals("TextHAlign")) {
			hAlign = value;
		} else if(((String)tagStack.peek()).equals("TextVAlign")) {		
			vAlign = value;
		}
	}

	/**
	 * Returns the vAlign.
	 * @return String
	 */
	public String getVAlign() {
		return vAlign;
	}

	/**
	 * Returns the visible.
	 * @return boolean
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @see com.tf.common.openxml.NSHandler#end(java.lang.String, java.lang.String)
	 */
	public void end(String localName, String name) {
		// Closing a Visible element sets visible, whatever its content; nothing resets it to
		// false.
		if(name.equals("Visible")) {
			visible = true;
		}
		// Must pair with the push in start.
		tagStack.pop();
	}

	/**
	 * @see com.tf.common.openxml.NSHandler#start(java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void start(String localName, String name, Attributes attrs) {
		tagStack.push(name);
	}


}
