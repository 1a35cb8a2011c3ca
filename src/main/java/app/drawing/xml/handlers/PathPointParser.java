/*
 * Builds a point from a tag's x and y attributes and hangs it on the most recently added value of
 * the state's series list. x becomes the pair's start and y its end. The point then goes to the
 * last value of the last series: it becomes the target of an ObjectWrapper or ObjectRef, or it is
 * appended to a ListValue or ArrayValue.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.DataChoice;

import java.util.Iterator;

import org.xml.sax.Attributes;

import tfm.model.EndpointPair;
import tfm.model.SeriesData;
import tfm.model.SeriesList;
import tfm.model.ValueWrapper;
import tfm.model.ObjectWrapper;
import tfm.model.ObjectRef;
import tfm.model.ListValue;
import tfm.model.ArrayValue;

class PathPointParser extends TagHandlerBase {

    public PathPointParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ValueWrapper wrapper = null;
        EndpointPair point = new EndpointPair();
        if(attrs.getValue("x") != null) {
            point.setStart(DataChoice.parse(attrs.getValue("x")));
        }
        if(attrs.getValue("y") != null) {
            point.setEnd(DataChoice.parse(attrs.getValue("y")));
        }
        SeriesList seriesList = getState().getSeriesList();
        // The list must already hold at least one series, and that series at least one value.
        // Otherwise series or wrapper stays null and the dereference below fails.
        SeriesData series = null;
        // take the last series and its last value
        for(Iterator iterator = seriesList.iterator(); iterator.hasNext(); series = (SeriesData) iterator.next()) {}
        for(Iterator iterator = series.iterator(); iterator.hasNext(); wrapper = (ValueWrapper) iterator.next()) {}
        Object value = wrapper.getValue();
        // A value of any other type is not matched, and the point is dropped.
        if(value instanceof ObjectWrapper) {
            ((ObjectWrapper)value).setTarget(point);
        } else if(value instanceof ObjectRef) {
            ((ObjectRef)value).setTarget(point);
        } else if(value instanceof ListValue) {
            ((ListValue)value).addItem(point);
        } else if(value instanceof ArrayValue) {
            ((ArrayValue)value).addItem(point);
        }
    }
}
