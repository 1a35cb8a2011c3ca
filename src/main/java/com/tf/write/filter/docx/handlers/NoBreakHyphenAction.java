package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.TagAction;

/**
 * w:noBreakHyphen: a hyphen at which the line does not break. The handler gives this action no
 * handler, and the WordML reader keeps no such character either, so the element is read and left.
 */
class NoBreakHyphenAction extends TagAction {
}
