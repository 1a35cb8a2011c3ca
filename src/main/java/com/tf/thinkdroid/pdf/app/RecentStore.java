package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last place of each document in the viewer's preferences, keyed by its path.
 */
class RecentStore {
	private static final String PREFS = "tfp_recent";

	static void save(Context context, RecentDocument rd) {
		SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		e.putString(rd.filePath, rd.pageNum + "," + (rd.readMode ? 1 : 0) + "," + rd.zoom + "," + rd.flags + ","
				+ rd.offsetX + "," + rd.offsetY + "," + rd.rotation);
		e.commit();
	}
}
