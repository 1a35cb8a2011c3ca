package com.tf.thinkdroid.write.viewer;

import java.awt.Rectangle;

import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;

/**
 * Lets layout and rendering code query the host's paging, document and cursor state, and ask it to
 * refresh or relayout.
 */
public interface ViewHost {
	
    boolean isDirty();

    boolean isReadOnly();

    int getScreenWidth();
    
    boolean isPaginated();
    
	int getCurrentPage();

	void reset();

	Rectangle getRectForPosition(int ci, int widthHint, Affinity affinity);

	void updateRegion(int regionOffset, int regionSize, int lineNumberOffset,
			int fontSizeOffset);

	void setHighlight(boolean hl);

	float getPadding();

	PageSectionLayout getRootPage();

	WriteDocument getDocument3();

	float getOffsetY();

	void refresh();

	void update();

	void onLayoutChanged();

	CursorRefreshListener getCursor();

	/** The layout of the main story's pages. */
	default PageSectionLayout getPageLayout() {
		return getRootPage();
	}

	default PageSectionLayout getPageSection() {
		return getRootPage();
	}

	/** Pixels per density-independent pixel of the screen. */
	float getDensity();

	/** Whether the caret markers of the focused range are shown (only while editing). */
	default boolean isCaretMarkerVisible() {
		return !isReadOnly();
	}

	default PageSectionLayout getSectionLayout() {
		return getRootPage();
	}

}
