/*
 * Callbacks that a CallbackTask relays from its AsyncTask lifecycle.
 */
package tfm.task;

public interface TaskListener {

	void preExecute();
	
	void postExecute(Object result);
	
	void progressUpdate(Object... progress);
	
	void cancelled();

}
