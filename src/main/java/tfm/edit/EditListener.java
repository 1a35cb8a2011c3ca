/*
 * Callback interface that is told of a performed edit through an EditEvent.
 */
package tfm.edit;

import java.util.EventListener;

public interface EditListener extends EventListener {

	public void editPerformed(EditEvent e);
}
