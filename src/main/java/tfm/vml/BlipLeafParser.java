package tfm.vml;

import com.tf.common.openxml.TagAction;

/**
 * Base of the actions of VML elements that may carry a picture (fill): each works on the shape
 * that the parser is reading.
 */
abstract class BlipLeafParser extends TagAction {

    final VmlShapeParser parser;

    BlipLeafParser(VmlShapeParser vmlShapeParser) {
        super(new String[] { "fill" });
        this.parser = vmlShapeParser;
    }
}
