/*
 * Carries a shape change on a slide: a type, an optional subtype, the slide it happened on, and
 * optional extra info whose kind lets isAllowed refuse certain events. The four-argument
 * constructor delegates to the three-argument one and then sets the subtype, which otherwise stays
 * 0.
 */
package tfm.event2;

import com.tf.show.doc.SlideBase;

import java.util.EventObject;

public class ShapeChangeEvent extends EventObject {

    private BaseEvent info;
    private int subType;

    private SlideBase doc;

    public ShapeChangeEvent(Object source, int type, int subType, SlideBase doc) {
        this(source, type, doc);
        this.subType = subType;
    }

    public ShapeChangeEvent(Object source, int type, SlideBase doc) {
        super(source);
        this.doc = doc;
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public BaseEvent getInfo() {
        return info;
    }

    public boolean isAllowed() {
        // events of type 9 are refused when their info kind is 1 or 7
        if (this.getType() == 9 && this.getInfo() != null) {
            final int infoKind = this.getInfo().getKind();

            if (infoKind == 1 || infoKind == 7) {

                return false;
            }
        }
        return true;
    }
}
