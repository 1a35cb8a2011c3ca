/*
 * Parses a line-dash element holding a preset (prstDash) or a custom (custDash) dash, and handles
 * only the first one. In picture mode a preset dash is merged into a LineFormatContext read
 * through getLineFormatContext. Otherwise the child's value is stored in the EffectHolder kept as
 * value.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import org.xml.sax.Attributes;

import tfm.model.EffectHolder;
import tfm.model.DashStopList;
import tfm.model.TextValue;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

public class LineDashPropertiesContext extends NamedElementHandler
{
    /**
     * Created in begin only in picture mode. A custDash child adds nothing to it, so in that case
     * it stays as a freshly constructed LineFormatContext.
     */
    private LineFormatContext lineFormat = null;
    private boolean created = false;

    public LineDashPropertiesContext(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        // Made in both modes but filled only outside picture mode.
        value = new EffectHolder();
        if (getContext().getType() == ContextType.PICTURE)
            this.lineFormat = new LineFormatContext();
    }

    public void childEnded(String name, ElementFrame child)
    {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("prstDash") == 0)
                this.lineFormat.mergeFrom(((LineDashContext) child).getLineContext());
        } else {
            if (name.compareTo("prstDash") == 0) {
                ((EffectHolder) value).setValue((TextValue) child.getValue());
            }
            // Both names are tested with separate ifs; since they differ, one setValue runs per
            // call at most.
            if (name.compareTo("custDash") == 0) {
                ((EffectHolder) value).setValue((DashStopList) child.getValue());
            }
        }
        super.childEnded(name, child);
    }

    public ElementFrame createChild(String name)
    {
        ElementFrame child = null;
        // only the first child element is handled
        if (this.created) {
            return null;
        }
        // The first dash child wins; createChild returns null for any name once created is set.
        if (name.compareTo("prstDash") == 0) {
            child = new LineDashContext(getContext());
            ((LineDashContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("custDash") == 0) {
            child = new CustomDashContext(getContext());
            ((CustomDashContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        return null;
    }

    public LineFormatContext getLineFormatContext()
    {
        // Null outside picture mode or before begin.
        return this.lineFormat;
    }
}
