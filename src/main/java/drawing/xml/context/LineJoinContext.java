/*
 * Parses a line-join element whose single child is round, bevel or miter. In picture mode the
 * choice is recorded as an integer joinType on a LineFormatContext read through
 * getLineFormatContext. Otherwise a join object is stored in the LineJoinChoice kept as value.
 * Only miter carries parsed content; round and bevel get the generic EffectStyleItemParser and
 * produce fixed objects.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import org.xml.sax.Attributes;

import tfm.model.BevelJoin;
import tfm.model.Placeholder;
import tfm.model.MiterJoin;
import tfm.model.LineJoinChoice;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

public class LineJoinContext extends NamedElementHandler
{
    /**
     * Null unless begin ran in picture mode; childEnded dereferences it there without a check.
     */
    private LineFormatContext lineFormat = null;
    private boolean created = false;

    public LineJoinContext(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        value = new LineJoinChoice();
        if (getContext().getType() == ContextType.PICTURE)
            this.lineFormat = new LineFormatContext();
    }

    public void childEnded(String name, ElementFrame child)
    {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("round") == 0) {
                // round maps to 2, bevel to 0 and miter to 1; any other name leaves joinType as
                // the LineFormatContext constructor set it.
                this.lineFormat.joinType = Integer.valueOf(2);
            } else if (name.compareTo("bevel") == 0) {
                this.lineFormat.joinType = Integer.valueOf(0);
            } else if (name.compareTo("miter") == 0)
                this.lineFormat.joinType = Integer.valueOf(1);
        } else {
            if (name.compareTo("round") == 0) {
                ((LineJoinChoice) value).setValue(new Placeholder());
            }
            if (name.compareTo("bevel") == 0) {
                ((LineJoinChoice) value).setValue(new BevelJoin());
            }
            // Only miter reads the child's value, a MiterJoin produced by MiterJoinContext.
            if (name.compareTo("miter") == 0) {
                ((LineJoinChoice) value).setValue((MiterJoin) child.getValue());
            }
        }
        super.childEnded(name, child);
    }

    public ElementFrame createChild(String name)
    {
        ElementFrame child = null;
        // only the first child element is handled
        if (this.created) {
            // After one child has been accepted, every later name gets no handler.
            return null;
        }
        if (name.compareTo("round") == 0) {
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("bevel") == 0) {
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("miter") == 0) {
            child = new MiterJoinContext(getContext());
            ((MiterJoinContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        return null;
    }

    /**
     * Returns null outside picture mode; in picture mode joinType reflects the single handled
     * child.
     */
    public LineFormatContext getLineFormatContext()
    {
        return lineFormat;
    }
}
