package tfm.inputdialog;

/**
 * A listener to notice the input dialog's results
 */
public interface ApprovalListener {

	/**
	 * Called when an input is approved
	 * @param input the typed input
	 */
	void approved(String input);
}
