package com.tf.thinkdroid.pdf.app;

import android.net.Uri;

import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

import app.pdf.draw.PageLayoutRenderer;
import app.pdf.draw.PagePoint;

import java.io.File;

/**
 * What a RenderView knows about its document: the file, the renderer and the page layout, where
 * the view stands (page, offset, zoom, rotation, reading view) and how far loading has come.
 * Zoom values are in hundredths of a percent (10000 is 100%); 0 to 3 stand for fit width, fit
 * all, fit page and fit height.
 */
class RenderState {
	Uri uri;
	String name;
	String filePath;
	String mimeType;
	File tempFile;
	/** Password for the next open; null opens with the empty user password. */
	String password;
	DocCallback callback;
	PdfPageRenderer renderer;
	PageLayoutRenderer pageView;
	final LocationTarget target = new LocationTarget();

	PagePoint offset = new PagePoint();
	int pageNum = 1;
	boolean readMode;
	int zoom = 2;
	int readZoom = 10000;
	int rotation;
	int layoutMode;
	int[] zoomLevels = { 0, 5000, 7500, 10000, 15000, 20000, 30000, 40000 };
	int[] readZoomLevels = { 10000, 15000, 20000 };

	boolean opened;
	boolean loadPending;
	boolean loadFailed;
	boolean cancelled;
	boolean pageLoaded;
	boolean pageRendered;
	boolean pageDecoded;
	boolean textLoaded;
	boolean linksLoaded;
	boolean horizontalScroll;
	boolean verticalScroll;

	final boolean ttsEnabled;
	final boolean selectionHandles;
	final boolean keepRecents;
	final boolean customProgress;
	final boolean showProgressBar;
	final boolean showSpinner;

	RenderState(int layout, boolean search, boolean tts, boolean rotate, boolean scroll, boolean toolbar,
			boolean popupBar) {
		this.layoutMode = layout;
		this.ttsEnabled = tts;
		this.selectionHandles = popupBar;
		this.keepRecents = scroll;
		this.customProgress = toolbar;
		this.showProgressBar = toolbar;
		this.showSpinner = toolbar;
	}

	int getPageCount() {
		return renderer != null ? renderer.getPageCount() : 0;
	}
}
