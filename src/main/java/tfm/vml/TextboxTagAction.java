package tfm.vml;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A "textbox" element: its style and inset set how the shape's text is laid out.
 */
class TextboxTagAction extends TagAction {

    final VmlShapeParser context;

    TextboxTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "textbox" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        context.applyTextFormat(attributes, ConfigurationTask.parseStyle(attributes.getValue("style")));
    }
}
