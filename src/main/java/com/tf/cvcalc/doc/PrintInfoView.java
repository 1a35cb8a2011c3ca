package com.tf.cvcalc.doc;

/**
 * The page setup of a sheet as the readers fill it: margins in points, paper, scaling, order and
 * flags. The XML reader's names (paper size, scale, fit to) lead to the same settings.
 */
public interface PrintInfoView extends PrintSettings {

	void setTopMargin(double margin);

	void setBottomMargin(double margin);

	void setLeftMargin(double margin);

	void setRightMargin(double margin);

	void setHeaderMargin(double margin);

	void setFooterMargin(double margin);

	void setScalePercent(int scalePercent);

	void setPrintGridlines(boolean enabled);

	void setPrintHeadings(boolean enabled);

	void setPaperSizeCode(short paperSize);

	void setCenterHorizontally(boolean enabled);

	void setFirstPageNumber(short firstPageNumber);

	void setFitWidthPages(short pages);

	void setFitHeightPages(short pages);

	void setLandscape(boolean enabled);

	void setBlackAndWhite(boolean enabled);

	void setPrintQuality(short quality);

	void setPageOrder(short pageOrder);

	void setDraftQuality(boolean enabled);

	void setPrintComments(boolean printComments);

	default void setPaperSize(short paperSize) {
		setPaperSizeCode(paperSize);
	}

	default void setScale(short scalePercent) {
		setScalePercent(scalePercent);
	}

	default void setFitToWidth(short pages) {
		setFitWidthPages(pages);
	}

	default void setFitToHeight(short pages) {
		setFitHeightPages(pages);
	}

	default void setHorizontalDpi(short dpi) {
		setPrintQuality(dpi);
	}

	default void setVerticalDpi(short dpi) {
	}

	default void setCopies(short copies) {
	}
}
