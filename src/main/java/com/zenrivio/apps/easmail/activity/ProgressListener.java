/*
 * Callback contract for a progress display: showProgress starts it, updateProgress changes its
 * folder, message and progress against max, and hideProgress removes it, each in the given
 * Context.
 */
package com.zenrivio.apps.easmail.activity;

import android.content.Context;

/**
 * interface for showing the progress bar
 *
 */
public interface ProgressListener {

	public void showProgress(Context activity, String folderName,
			String message, long progress, long max, boolean indeterminate);

	public void updateProgress(Context activity,String folderName , String message, long progress, long max, boolean indeterminate);

	public void hideProgress(Context activity);
}
