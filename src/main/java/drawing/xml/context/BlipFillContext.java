/*
 * Builds the fill for a blip-style fill element from its single tile or stretch child, in one of
 * two modes chosen by the parse context type. In picture mode the child's value goes into a
 * FillFormatContext that getFillFormatContext returns. Otherwise it is stored in the FillHolder
 * kept as this handler's value. createChild builds the handler for the child, and childEnded reads
 * that finished child's value.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import tfm.model.FillHolder;
import tfm.model.TextProps;
import tfm.model.StretchInfo;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

public class BlipFillContext extends NamedElementHandler
{
    /**
     * Set only in begin, and only when the context type is PICTURE, so it stays null for every
     * other type. childEnded dereferences it in picture mode, so begin must run first.
     */
    private FillFormatContext formatContext = null;

    /**
     * Becomes true once createChild returns a handler; from then on every child name gets null.
     */
    private boolean created = false;

    public BlipFillContext(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        // Created in both modes, but only the non-picture branch of childEnded fills it, so in
        // picture mode it stays empty.
        value = new FillHolder();

        if (getContext().getType() == ContextType.PICTURE) {
            formatContext = new FillFormatContext();
        }
    }

    public void childEnded(String name, ElementFrame child)
    {
        // picture contexts collect into the format context instead of the model
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("tile") == 0) {
                // A tile child sets fillType to 2; a stretch child leaves fillType untouched and
                // only sets the effect list.
                formatContext.fillType = Integer.valueOf(2);
                TextProps cont = (TextProps) child.getValue();
                formatContext.setTextEffects(cont);
            } else if (name.compareTo("stretch") == 0) {
                StretchInfo st = (StretchInfo) child.getValue();
                formatContext.setEffectList(st);
            }
        } else if (name.compareTo("tile") == 0) {
            ((FillHolder) value).setValue((TextProps) child.getValue());
        } else if (name.compareTo("stretch") == 0) {
            ((FillHolder) value).setValue((StretchInfo) child.getValue());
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
        // compareTo returns 0 only for equal strings, so matching is exact and case-sensitive; a
        // name such as "Tile" falls through to null.
        if (name.compareTo("tile") == 0) {
            child = new TileContext(getContext());
            ((TileContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("stretch") == 0) {
            child = new StretchContext(getContext());
            ((StretchContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        return null;
    }

    /**
     * Returns null outside picture mode or before begin has run.
     */
    public FillFormatContext getFillFormatContext()
    {
        return formatContext;
    }
}
