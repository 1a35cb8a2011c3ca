package tfm.util;

import android.util.Log;

/**
 * Simple logging helper.
 */
public class CalcLog {

	/**
	 * Writes a line to the log using the verbose priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 */
	public static void verbose(String msg) {
		// Every method uses the same tag, so filtering by it collects all lines written through
		// this helper.
		Log.v("Calcdroid", msg);
	}
	
	/**
	 * Writes a line to the log using the warning priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 * @param e an exception which's stacktrace should be logged.
	 */
	public static void verboseWithCause(String msg, Throwable e) {
		// Logs at warning priority with the throwable's stack trace attached.
		Log.w("Calcdroid", msg, e);
	}
	
	/**
	 * Writes a line to the log using the debug priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 */
	public static void debug(String msg) {
		Log.d("Calcdroid", msg);
	}

	/**
	 * Writes a line and the exception's stack trace to the log using the debug priority.
	 * @param msg the line to write to the log.
	 * @param e the exception that occurred.
	 */
	public static void debugWithCause(String msg, Throwable e) {
		Log.d("Calcdroid", msg, e);
	}
	
	/**
	 * Writes a line to the log using the error priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 * @param e the exception that occurred.
	 */
	public static void errorWithCause(String msg, Throwable e) {
		// Logs at error priority with the throwable's stack trace attached.
		Log.e("Calcdroid", msg, e);
	}

	/**
	 * Writes a line to the log using the warning priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 */
	public static void warn(String msg) {
		Log.w("Calcdroid", msg);
	}
	
	/**
	 * Writes a line to the log using the assert priority.
	 * The tag used will be "Calcdroid".
	 * @param msg the line to write to the log.
	 * @param e an exception which's stacktrace should be dumped.
	 */
	public static void warnWithStackTrace(String msg, Throwable e) {
		// The message and the stack trace go into a single entry at ASSERT priority, the highest,
		// separated by a newline.
		Log.println(Log.ASSERT, "Calcdroid", msg + "\n" + Log.getStackTraceString(e));
	}
}
