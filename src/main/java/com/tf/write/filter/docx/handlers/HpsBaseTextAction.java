package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.TagAction;

/**
 * w:hpsBaseText: the font size of the base text of a phonetic guide. The handler gives this action
 * no handler; the guide's layout is not kept (see RubyAction), so the element is read and left.
 */
class HpsBaseTextAction extends TagAction {
}
