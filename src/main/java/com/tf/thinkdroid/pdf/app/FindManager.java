package com.tf.thinkdroid.pdf.app;

import tfm.layout.Paragraph;
import tfm.layout.CharRange;

import java.util.Vector;

/**
 * Search in the document. The hits of the current page are kept as character ranges and shown
 * highlighted; stepping past the last (or first) hit of a page goes on through the following (or
 * previous) pages, each drawn for its text, until one has a hit or the search is back where it
 * started.
 */
public class FindManager {
	private final RenderView view;
	private String text;
	private Vector results = new Vector();
	private int current = -1;
	private boolean active;
	private boolean searching;
	/** A hit waits for its page's full layout to be shown. */
	private boolean pendingShow;
	private boolean forward = true;
	private int startPage;
	private int searchPage;

	FindManager(RenderView view) {
		this.view = view;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isSearching() {
		return searching;
	}

	public String getSearchText() {
		return text;
	}

	public int getResultCount() {
		return results.size();
	}

	public int getCurrentIndex() {
		return current;
	}

	public Paragraph getResult(int i) {
		RenderState state = view.renderState;
		return state.renderer.getTextRects((CharRange) results.elementAt(i), false, state.readMode, state.pageNum);
	}

	/** Starts a search for text at the current page; false when the page has no text yet. */
	public boolean find(String text) {
		this.text = text;
		active = text != null && text.length() > 0;
		results = new Vector();
		current = -1;
		if (!active || !searchCurrentPage()) {
			return false;
		}
		if (results.isEmpty()) {
			startSearch(true);
		} else {
			current = 0;
			showCurrent();
		}
		return true;
	}

	public void findNext() {
		step(true);
	}

	public void findPrevious() {
		step(false);
	}

	private void step(boolean next) {
		if (!active || searching) {
			return;
		}
		int i = current + (next ? 1 : -1);
		if (i >= 0 && i < results.size()) {
			current = i;
			showCurrent();
		} else {
			startSearch(next);
		}
	}

	private boolean searchCurrentPage() {
		RenderState state = view.renderState;
		Vector found = state.renderer.searchText(text, false, false, true, state.pageNum);
		if (found == null) {
			return false;
		}
		results = found;
		return true;
	}

	private void startSearch(boolean next) {
		forward = next;
		searching = true;
		startPage = view.getPageNum();
		searchPage = startPage;
		nextPage();
	}

	private void nextPage() {
		int count = view.getNumPages();
		searchPage = forward ? searchPage % count + 1 : (searchPage + count - 2) % count + 1;
		view.gotoPage(searchPage, null, true, true, false);
		if (view.renderState.renderer.getPageText(searchPage) != null) {
			onPageText();
		}
	}

	/**
	 * Scrolls the current hit into view. A page that a search laid out for its text only is drawn
	 * first, once (the reading view's layout, which that asks for, finds again); onPageText shows
	 * the hit once its layout is there.
	 */
	private void showCurrent() {
		Paragraph p = getResult(current);
		if (p == null) {
			if (!pendingShow) {
				pendingShow = true;
				view.gotoPage(view.getPageNum(), null, false, false, false);
			}
		} else {
			pendingShow = false;
			view.ensureVisible(p, false);
			view.invalidate();
		}
	}

	/** The text of the current page has been laid out. */
	void onPageText() {
		if (pendingShow && !searching) {
			showCurrent();
			return;
		}
		if (!searching || view.getPageNum() != searchPage) {
			return;
		}
		if (!searchCurrentPage()) {
			return;
		}
		if (!results.isEmpty()) {
			searching = false;
			current = forward ? 0 : results.size() - 1;
			showCurrent();
		} else if (searchPage == startPage) {
			searching = false;
			current = -1;
			ViewUtils.showToast(view.getContext(), ResourceLookup.getStringId("tfp_find_no_matches"), false);
		} else {
			nextPage();
		}
	}

	public void stopSearch() {
		searching = false;
	}

	public void reset() {
		active = false;
		searching = false;
		pendingShow = false;
		results = new Vector();
		current = -1;
	}
}
