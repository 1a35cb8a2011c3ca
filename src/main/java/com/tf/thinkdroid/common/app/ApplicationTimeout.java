/*
 * Links the timeout to activity lifecycle and input. Static hooks called from activities renew the
 * one shared instance, and a timeout reaches the idle handler only while this process is marked
 * active. In strict mode only key, touch and trackball dispatch renew; otherwise any user
 * interaction does. Resuming an activity broadcasts this process's pid so the receiver can record
 * which process is in front.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.common.util.AbstractTimeout;

public class ApplicationTimeout extends AbstractTimeout {
	public static final String ACTION_BROADCAST_ACTIVITY_MGMT = "com.tf.broadcast.ACTIVITY_MGMT";

	/**
	 * Command codes are read back from EXTRA_CMD by the application's receiver, which throws on
	 * any other value.
	 */
	static final int CMD_NOTIFY_ACTIVE_APP = 0;
	static final int CMD_SHUTDOWN = 1;
	static final int CMD_RECREATE_IDLE_HANDLER = 2;

	public static final String EXTRA_CMD = "cmd";
	public static final String EXTRA_PID = "pid";
	public static final String EXTRA_ACTIVITY = "activity";
	
	private static final String TAG = "ApplicationTimeout";

	/**
	 * Shared instance; it stays null until an idle handler exists, and every renewal hook does
	 * nothing while it is null.
	 */
	public static ApplicationTimeout instance = null;

	private IdleHandler idleHandler = null;

	/**
	 * The period is read once from the handler's idle timeout, so a changed timeout needs a new
	 * instance.
	 */
	ApplicationTimeout(IdleHandler handler) {
		super(handler.getIdleTimeout());

		if (handler == null) {
			throw new IllegalArgumentException("handler must be non-null");
		}

		this.idleHandler = handler;
	}

	public static void dispatchKeyEventImpl(Activity impl, KeyEvent evt) {
		renewIfStrict();
	}

	public static void dispatchTouchEventImpl(Activity impl, MotionEvent evt) {
		renewIfStrict();
	}

	public static void dispatchTrackBallEventImpl(Activity impl, MotionEvent evt) {
		renewIfStrict();
	}

	/**
	 * Returns false when there is no instance, so the dispatch hooks then never renew.
	 */
	public static boolean isStrict() {
		if (instance == null) {
			return false;
		}

		return instance.idleHandler.isStrict();
	}

	public static void onCreateImpl(Activity activity) {
		TFApplication.instance.registerActivity(activity);
	}

	public static void onDestroyImpl(Activity activity) {
	}

	public static void onResumeImpl(Activity activity) {
		Intent intent = new Intent(ACTION_BROADCAST_ACTIVITY_MGMT);
		intent.putExtra(EXTRA_CMD, CMD_NOTIFY_ACTIVE_APP);
		intent.putExtra(EXTRA_PID, android.os.Process.myPid());
		intent.putExtra(EXTRA_ACTIVITY, activity.getComponentName()
				.getClassName());
		activity.sendBroadcast(intent);

		// Resuming renews whether or not the handler is strict.
		renewShared();
	}

	public static void onUserInteractionImpl(Activity activity) {
		/*
		 * In strict mode only key, touch and trackball events renew the timeout.
		 */
		if (ApplicationTimeout.instance != null && !isStrict()) {
			renewShared();
		}
	}

	private static void renewIfStrict() {
		if (isStrict()) {
			renewShared();
		}
	}

	public static void renewShared() {
		if (instance != null) {
			instance.renew();
		}
	}

	@Override
	protected void onTimeout() {
		TFApplication instance = TFApplication.instance;
	
		// The receiver sets active only when the pid of a resumed activity matches this process,
		// so only the foreground process passes idleness on.
		if (!TFApplication.active) {
			// this process is not active.
			return;
		}

		// notify the idle handler
		this.idleHandler.onTimeout();
	}

}
