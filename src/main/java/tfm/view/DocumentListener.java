/*
 * Declares two callbacks, onStart and onEnd, each handed a DocumentEvent.
 */
package tfm.view;

public interface DocumentListener {
	
	public void onStart(DocumentEvent event);
	
	public void onEnd(DocumentEvent event);
}
