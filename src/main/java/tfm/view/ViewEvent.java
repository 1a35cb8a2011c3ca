/*
 * An EventObject that reports either a view with a position and total, or an error.
 */
package tfm.view;

import java.util.EventObject;

public class ViewEvent extends EventObject {

	private final ViewType view;
	
	private final int position;
	
	private final int total;
	
	private Throwable cause;

	public ViewEvent(Object source, ViewType view, int position, int total) {
		
		super(source);
		
		this.view = view;
		this.position = position;
		this.total = total;
	}
	
	public ViewEvent(Throwable throwable) {
		
		// The throwable doubles as the event source because EventObject rejects a null source;
		// view is null and both numbers are 0.
		this(throwable, null, 0, 0);
		
		cause = throwable;
	}
}
