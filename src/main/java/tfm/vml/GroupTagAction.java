package tfm.vml;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A "group" element: a group shape whose children, read until its end, are placed in its
 * coordinate space.
 */
class GroupTagAction extends ConfigurationTask {

    GroupTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = new GroupShape();
        super.start(name, attributes);
        this.parser.parentStack.push(this.parser.shape);
    }

    @Override
    public void end(String name) throws SAXException {
        this.parser.parentStack.pop();
        super.end(name);
    }
}
