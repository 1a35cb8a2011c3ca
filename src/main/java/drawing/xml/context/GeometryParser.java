/*
 * Parses a geometry element holding either a custom (custGeom) or a preset (prstGeom) shape, and
 * handles only the first of them. In picture mode the child's PictureContext is kept for
 * getGeometry, and for a preset the child's av list is also kept for getPaths. Otherwise the
 * child's value goes into the LineHolder kept as value.
 */
package drawing.xml.context;

import java.util.Collection;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;

import tfm.model.DocumentParts;
import tfm.model.LineHolder;
import tfm.model.PresetGeometrySpec;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

public class GeometryParser extends NamedElementHandler
{
    private PictureContext geometry = null;

    /**
     * Set only from a prstGeom child in picture mode, so it stays null for custGeom and outside
     * picture mode.
     */
    private Collection paths = null;
    private boolean created = false;

    public GeometryParser(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        // begin creates no picture-mode object here; in picture mode the geometry comes entirely
        // from the child.
        value = new LineHolder();
    }

    public void childEnded(String name, ElementFrame child)
    {
        if (getContext().getType() == ContextType.PICTURE) {
            // The two name checks are separate ifs rather than else-if, but since the names
            // differ, at most one matches per call.
            if (name.compareTo("custGeom") == 0) {
                geometry = ((PictureGeometryParser) child).buildPictureContext();
            }
            if (name.compareTo("prstGeom") == 0) {
                geometry = ((GeometryContext) child).getPictureContext();
                paths = ((GeometryContext) child).getAvList();
            }
        } else {
            if (name.compareTo("custGeom") == 0) {
                ((LineHolder) value).setValue((DocumentParts) child.getValue());
            }
            if (name.compareTo("prstGeom") == 0) {
                ((LineHolder) value).setValue((PresetGeometrySpec) child.getValue());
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
        // A custom shape goes to PictureGeometryParser, whose buildPictureContext childEnded calls
        // in picture mode.
        if (name.compareTo("custGeom") == 0) {
            child = new PictureGeometryParser(getContext());
            ((PictureGeometryParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("prstGeom") == 0) {
            child = new GeometryContext(getContext());
            ((GeometryContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        return null;
    }

    /**
     * Null until a child has ended in picture mode, and always null outside picture mode.
     */
    public PictureContext getGeometry()
    {
        return this.geometry;
    }

    public Collection getPaths()
    {
        return paths;
    }
}
