/*
 * Records which shapes a connector joins. On a start-connection or end-connection tag, it copies
 * the numeric id and idx attributes onto the shape context held by the filter context. Any other
 * tag name changes nothing, and an absent attribute leaves its field as it was.
 */
package app.drawing.xml.handlers;

import com.tf.show.filter.xml.importer.ConnectionContext;

import org.xml.sax.Attributes;

class ConnectionParser extends TagHandlerBase {

    public ConnectionParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // This is looked up before the tag name is checked, so it is fetched even for tags that
        // set nothing.
        ConnectionContext connContext = getContext().getFilterContext().getCurrentShapeContext();
        if(tagName.equals("stCxn")) { //start connection
            if(attrs.getValue("id") != null) {
                // Integer.parseInt throws NumberFormatException for non-numeric text, and that
                // exception leaves start unhandled.
                connContext.setStartId(Integer.parseInt(attrs.getValue("id")));
            }
            if(attrs.getValue("idx") != null) {
                connContext.setStartIdx(Integer.parseInt(attrs.getValue("idx")));
            }
        } else if(tagName.equals("endCxn")) { //end connection
            if(attrs.getValue("id") != null) {
                connContext.setEndId(Integer.parseInt(attrs.getValue("id")));
            }
            if(attrs.getValue("idx") != null) {
                connContext.setEndIdx(Integer.parseInt(attrs.getValue("idx")));
            }
        }
    }
}
