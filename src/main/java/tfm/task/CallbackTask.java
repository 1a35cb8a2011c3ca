/*
 * AsyncTask that relays its pre-execute, progress, result and cancel callbacks to TaskListeners,
 * in the order they were added.
 */
package tfm.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Special AsyncTask which notifies event to listeners
 */
public abstract class CallbackTask extends AsyncTask {

	/**
	 * Created on the first addListener; null means no listeners.
	 */
	private List listeners;

	/**
	 * Adds the specified listener.
	 * 
	 * @param listener the listener.
	 */
	public void addListener(TaskListener listener) {
		if (listeners == null) {
        	listeners = new ArrayList(1);
        }
		
		// New listeners go to the front and the loops run from the end, so listeners are told in
		// the order added: adding A then B gives [B, A], and A is called first.
		listeners.add(0, listener);
	}

	protected void onCancelled() {
		if (listeners != null && !listeners.isEmpty()) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
            	((TaskListener) listeners.get(i)).cancelled();
		    }
        }
	}
	
	protected void onPostExecute(Object result) {
		if (listeners != null && !listeners.isEmpty()) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
            	((TaskListener) listeners.get(i)).postExecute(result);
		    }
        }
	}
	
	protected void onPreExecute() {
		if (listeners != null && !listeners.isEmpty()) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
            	((TaskListener) listeners.get(i)).preExecute();
		    }
        }
	}
	
	protected void onProgressUpdate(Object... progress) {
		if (listeners != null && !listeners.isEmpty()) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
            	((TaskListener) listeners.get(i)).progressUpdate(progress);
		    }
        }
	}
	
}
