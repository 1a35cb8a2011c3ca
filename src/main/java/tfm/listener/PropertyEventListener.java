package tfm.listener;

import java.beans.PropertyChangeEvent;

/**
 * A listener receiving property change events.
 */
public interface PropertyEventListener {
	
	 /**
	  * Event call back method.
	  * @param pe the property change event.
	  */
	 public void fireEvent(PropertyChangeEvent pe);
}
