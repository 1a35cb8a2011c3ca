/*
 * Does nothing for every callback, so a subclass overrides only the TaskListener methods it needs.
 */
package tfm.task;

public class TaskListenerAdapter implements TaskListener {

	@Override
	public void preExecute() {
		
	}

	@Override
	public void postExecute(Object result) {
		
	}

	@Override
	public void progressUpdate(Object... progress) {
		
	}

	@Override
	public void cancelled() {
		
	}

}
