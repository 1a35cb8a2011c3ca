package app.drawing.xml.handlers;

import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;

/**
 * Turns emphasis and the bullet off on the current attributes at every start tag, whatever
 * attributes the tag has.
 */
class BulletNoneHandler extends TagHandlerBase {

    public BulletNoneHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        SimpleAttributeSet currentAttrs = getState().getCurrentAttributes();
        ParagraphUtils.setEmphasis(currentAttrs, false);
        ParagraphUtils.setHasBullet(currentAttrs, false);
    }
}
