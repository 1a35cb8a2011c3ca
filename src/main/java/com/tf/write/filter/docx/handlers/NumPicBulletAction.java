package com.tf.write.filter.docx.handlers;

/**
 * w:numPicBullet: a picture bullet of the numbering part. The model's levels keep no picture
 * bullets: the tag is only consumed.
 */
class NumPicBulletAction extends DocxTagAction {
	NumPicBulletAction(DocxParseHandler handler) {
		super(handler);
	}
}
