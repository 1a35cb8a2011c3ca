package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:zoom (settings): the zoom the document opens at: its kind (w:val: none, fullPage, bestFit,
 * textFit; none when absent) and percentage (w:percent), kept in the document settings (DocPr).
 */
class ZoomAction extends DocxTagAction {
	ZoomAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setZoomType(Math.max(0, WmlValues.indexOf(DocPrConstants.ZOOM_TYPES, val(attributes))));
		handler.docPr.setZoomPercent(intAttr(attributes, "percent", -1));
	}
}
