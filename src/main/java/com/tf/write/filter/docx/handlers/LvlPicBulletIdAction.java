package com.tf.write.filter.docx.handlers;

/**
 * w:lvlPicBulletId: a list level's picture bullet. The model's levels keep no picture bullets: the
 * tag is only consumed.
 */
class LvlPicBulletIdAction extends DocxTagAction {
	LvlPicBulletIdAction(DocxParseHandler handler) {
		super(handler);
	}
}
