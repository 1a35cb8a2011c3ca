package com.tf.thinkdroid.pdf.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import app.pdf.draw.PageLayoutRenderer;
import app.pdf.draw.RenderListener;

/**
 * Carries the renderer's and the page layout's progress messages to the UI thread and acts on
 * them: 3 document open, 5 page failed, 7 page drawn, 10 text laid out, 12 view redrawn, 14 out
 * of memory, 15 page ready, 16 neighbour page cached, 17 layout attached.
 */
class DocCallback extends Handler implements RenderListener {
	private RenderView view;
	private final RenderState state;

	DocCallback(RenderView view, RenderState state) {
		super(Looper.getMainLooper());
		this.view = view;
		this.state = state;
	}

	public void reportProgress(int messageId, int value) {
		sendMessage(messageId, value);
	}

	public boolean isCancelled() {
		return state.cancelled;
	}

	void sendMessage(int what, int arg) {
		sendMessage(obtainMessage(what, arg, 0));
	}

	void dispose() {
		removeCallbacksAndMessages(null);
		view = null;
	}

	@Override
	public void handleMessage(Message msg) {
		RenderView v = view;
		if (v == null || v.renderState != state || state.renderer == null) {
			return;
		}
		switch (msg.what) {
			case 3:
				opened(v);
				break;
			case 5:
				if (state.renderer.isPageFailed(state.pageNum)) {
					state.pageLoaded = true;
					v.updateProgress(-1);
				}
				v.invalidate();
				break;
			case 7:
				if (msg.arg1 == state.pageNum) {
					state.pageRendered = true;
					if (state.pageView != null) {
						state.pageView.resetLayout(false);
					}
					v.invalidate();
				}
				break;
			case 10:
			case 17:
				// a search lays out only the text; links and selection wait for the full layout (in
				// the reading view, the links are found where it laid their text out)
				if (msg.arg1 == state.pageNum) {
					reflow(v);
					if (!state.textLoaded && !state.renderer.needsRerender(state.pageNum)) {
						state.textLoaded = true;
						v.calcLinks();
					}
					v.getFindManager().onPageText();
				}
				break;
			case 12:
				v.invalidate();
				break;
			case 14:
				ViewUtils.showToast(v.getContext(), ResourceLookup.getStringId("tfp_err_out_of_memory"), true);
				break;
			case 15:
				if (msg.arg1 == state.pageNum && !state.pageLoaded) {
					state.pageLoaded = true;
					state.pageDecoded = true;
					v.updateProgress(100);
					if (state.target.getType() != 0) {
						v.scrollToLocation();
						if (state.pageView != null) {
							state.pageView.setScrollPosition(state.offset);
						}
					}
					reflow(v);
					v.continueTTS();
					v.invalidate();
				}
				break;
			case 16:
				v.invalidate();
				break;
			default:
				break;
		}
	}

	/** The reading view lays the current page out again once its text is there. */
	private void reflow(RenderView v) {
		if (state.readMode && state.pageLoaded && state.pageView != null) {
			v.calcView(true, state.readZoom, null, 0);
		}
	}

	/** The document is open: the page layout is made for the screen and the first page is shown. */
	private void opened(RenderView v) {
		state.opened = true;
		if (state.pageView == null) {
			DisplayMetrics metrics = v.getContext().getResources().getDisplayMetrics();
			state.pageView = new PageLayoutRenderer(this, state.renderer, metrics.widthPixels, metrics.heightPixels,
					metrics.densityDpi, 0, state.rotation, state.layoutMode, 2, v.getBackgroundColor(),
					v.getBackgroundDrawable(), 0);
			state.pageView.setViewSize(v.getWidth(), v.getHeight());
		}
		int page = Math.max(1, Math.min(state.pageNum, state.getPageCount()));
		state.pageNum = 0;
		v.gotoPage(page, null, true, false, true);
		v.invalidate();
	}
}
