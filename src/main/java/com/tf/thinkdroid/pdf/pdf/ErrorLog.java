package com.tf.thinkdroid.pdf.pdf;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * Reports problems found while reading a document; a position of -1 means none is known.
 */
class ErrorLog {
	static void error(int pos, String msg) {
		log(pos, msg);
	}

	static void log(int pos, String msg) {
		CategoryLog.d(LogCategory.COMMON, pos >= 0 ? "PDF error (" + pos + "): " + msg : "PDF error: " + msg);
	}
}
