package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.thinkfree.dexdex.DexDex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public  class TFApplication extends Application {
	private static final String	TAG						= "TFApplication";
	public static boolean		debug					= false;

	/**
	 * Result code set on activities finished by a timeout.
	 */
	public static final int RESULT_TIMED_OUT = 8463688;

	/**
	 * The running application instance
	 */
	public static TFApplication			instance      	= null;

	/**
	 * Is this activity(process) displayed in foreground?
	 */
	static boolean           	active              	= false;

	private IdleHandler			idleHandler				= null;

	private List					activities				= new ArrayList();

	public TFApplication() {
	}

	/**
	 * Called when received CMD_RECREATE_IDLE_HANDLER.
	 */
	final void setupIdleHandler(boolean initCheckTimeout) {
		boolean started = false;

		if (ApplicationTimeout.instance != null) {
			// at first, cancel existing one; a new one goes on counting if it had been started
			started = ApplicationTimeout.instance.isStarted();
			ApplicationTimeout.instance.dispose();
		}

		idleHandler = createIdleHandler();
		if (idleHandler != null) {
			ApplicationTimeout.instance = new ApplicationTimeout(idleHandler);
			if (!initCheckTimeout && started) {
				ApplicationTimeout.instance.start();
			}
		}

	}

	final void shutdownLocal() {
		ArrayList actCol = new ArrayList(activities);

		for (Iterator iter = actCol.iterator(); iter.hasNext();) {
			Activity activity = (Activity) iter.next();

			if (debug) {
				Log.d(TAG, "shutdownLocal() - calling setResult() & finish() for " + activity);
			}

			activity.setResult(RESULT_TIMED_OUT);
			activity.finish();
			unregisterActivity(activity);
		}
	}

	protected IdleHandler createIdleHandler() {
		return null;
	}

	/**
	 * @param path
	 * @param title
	 * @param mimeType
	 * @return a share intent for the given content
	 */
	public Intent createShareIntent(Uri path, String title, String mimeType) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);

		share.setType((mimeType == null) ? "application/octet-stream" : mimeType);
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		share.putExtra(android.content.Intent.EXTRA_STREAM, path);

		return share;
	}

	/**
	 * @param uri
	 * @return a view intent for the given uri
	 */
	public Intent createViewUriIntent(Uri uri) {
		if (debug) {
			Log.d(TAG, "viewUri : " + uri);
		}
		return new Intent(android.content.Intent.ACTION_VIEW, uri);
	}

	public final IdleHandler getIdleHandler() {
		return idleHandler;
	}

	@Override
	public void onCreate() {
		instance = this;
		
		DexDex.validateClassPath(this);
		
		super.onCreate();

		registerActivityMgmtReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int cmd = intent.getIntExtra(ApplicationTimeout.EXTRA_CMD, -1);

				switch (cmd) {
				case ApplicationTimeout.CMD_NOTIFY_ACTIVE_APP: {
					int mypid = android.os.Process.myPid();
					int pid = intent.getIntExtra(ApplicationTimeout.EXTRA_PID, -1);

					active = (mypid == pid);

					if (debug) {
						Log.d(TAG, "TFApplication.BroadcastReceiver.onReceive() -  "
								+ "TFApplication.active=" + active + " / " + mypid);
						Log.d(TAG, " - bundle : " + intent.getExtras());
					}
				}
				break;
				case ApplicationTimeout.CMD_SHUTDOWN:
					instance.shutdownLocal();
				break;
				case ApplicationTimeout.CMD_RECREATE_IDLE_HANDLER:
					setupIdleHandler(false);
				break;
				default:
					throw new IllegalArgumentException("Unknown command : " + cmd);
				}

			}
		}, new IntentFilter(ApplicationTimeout.ACTION_BROADCAST_ACTIVITY_MGMT));

		/*
		initialize the idle handler.
		 */
		setupIdleHandler(true);
	}

	private void registerActivityMgmtReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// before 33 only a sender holding this signature permission (this program) reaches it
			registerReceiver(receiver, filter, getPackageName() + ".permission.ACTIVITY_MGMT", null);
		}
	}

	/**
	 * <p>Creates a new {@linkplain IdleHandler}</p>
	 */
	public final void recreateIdleHandler() {
		Intent intent = new Intent(ApplicationTimeout.ACTION_BROADCAST_ACTIVITY_MGMT);
		intent.putExtra(ApplicationTimeout.EXTRA_CMD, ApplicationTimeout.CMD_RECREATE_IDLE_HANDLER);

		sendBroadcast(intent);
	}

	final void registerActivity(Activity activity) {
		if (activities.contains(activity)) {
			Log.w(TAG, "already registered : " + activity);
		} else {
			activities.add(activity);
		}
	}

	/**
	 * Shuts down this application.<br>
	 * This method actually do nothing but calling {@linkplain Activity#setResult(int)}
	 * &amp; {@linkplain Activity#finish()}
	 * of each {@code Activity}s.
	 */
	public final void shutdown() {
		Intent intent = new Intent(ApplicationTimeout.ACTION_BROADCAST_ACTIVITY_MGMT);
		intent.putExtra(ApplicationTimeout.EXTRA_CMD, ApplicationTimeout.CMD_SHUTDOWN);

		sendBroadcast(intent);
	}

	final void unregisterActivity(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		} else {
			Log.w(TAG, "unknown activity : " + activity);
		}
	}
}
