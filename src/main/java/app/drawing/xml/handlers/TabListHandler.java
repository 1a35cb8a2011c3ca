/*
 * Opens a new extension list in the parse state, and TabStopHandler appends one TabStop to it per
 * tab. On end, the collected stops are wrapped in a TabStopList and stored in the state's default
 * attributes.
 */
package app.drawing.xml.handlers;

import com.tf.show.doc.text.AttributeHelper;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabStopList;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Collects the tab stops of a tab list and stores them in the default attributes.
 */
class TabListHandler extends TagHandlerBase {

    public TabListHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public void start(String tag, Attributes attrs) {
        // This replaces any earlier list, so stops never carry over from one tab list to the next.
        getState().setExtensionList(new ArrayList<Object>());
    }

    @Override
    public void end(String tag) {
        final ArrayList<Object> list = getState().getExtensionList();
        final SimpleAttributeSet atts = getState().getDefaultAttrs();
        TabStopList tabStopList = new TabStopList(list);
        AttributeHelper.setTabStops(atts, tabStopList);
    }
}
