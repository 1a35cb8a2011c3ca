/*
 * Builds a FormatScheme from a theme's format-scheme element. begin creates it and copies name,
 * createChild gives each of the four style lists its own child frame the first time it appears,
 * and childEnded copies that child's value into the scheme. The field names do not mirror the
 * elements: fillStyleLst fills contents, lnStyleLst shapes, effectStyleLst clauses and
 * bgFillStyleLst children.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FormatScheme;
import tfm.model.ChildList;
import tfm.model.ClauseList;
import tfm.model.ContentList;
import tfm.model.ShapeList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Reads the four theme style lists into a FormatScheme, each at most once.
 */
public class ThemeFormatSchemeParser extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    
    // entered
    private boolean fillStyleSeen = false;
    /**
     * Like fillStyleSeen, these flags are set only in createChild and never reset, so they last
     * for this frame's life.
     */
    private boolean lnStyleSeen = false;
    private boolean effectStyleSeen = false;
    private boolean bgFillStyleSeen = false;
    
    public ThemeFormatSchemeParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        // A new scheme is made on each begin call, so a missing name leaves the name field unset.
        value = new FormatScheme();
        
        // @name
        if (attrs.getValue("name") != null)
            ((FormatScheme)value).name = attrs.getValue("name");
    }
    
    /**
     * Each cast relies on the frame class that createChild chose for that name, for example
     * FillStyleListContext yielding a ContentList for contents.
     */
    @Override
    public void childEnded(String name, ElementFrame frame) {
        // Separate ifs rather than else-if. Since the names differ, at most one matches.
        if (name.compareTo("fillStyleLst") == 0) {
            ((FormatScheme)value).contents = (ContentList)frame.getValue();
        }
        if (name.compareTo("lnStyleLst") == 0) {
            ((FormatScheme)value).shapes = (ShapeList)frame.getValue();
        }
        if (name.compareTo("effectStyleLst") == 0) {
            ((FormatScheme)value).clauses = (ClauseList)frame.getValue();
        }
        if (name.compareTo("bgFillStyleLst") == 0) {
            ((FormatScheme)value).children = (ChildList)frame.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // A repeated list element returns null and is not parsed.
        if(name.compareTo("fillStyleLst") == 0 && !fillStyleSeen) {
            // The flag is set before the child is returned, so a later fillStyleLst sibling
            // reaches the final else and is skipped.
            fillStyleSeen = true;
            ElementFrame child = new FillStyleListContext(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("lnStyleLst") == 0 && !lnStyleSeen) {
            lnStyleSeen = true;
            ElementFrame child = new LineStyleContext(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("effectStyleLst") == 0 && !effectStyleSeen) {
            effectStyleSeen = true;
            ElementFrame child = new EffectStyleListParser(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("bgFillStyleLst") == 0 && !bgFillStyleSeen) {
            bgFillStyleSeen = true;
            // The background fill list uses FillGroupContext, and its value is stored as a
            // ChildList.
            ElementFrame child = new FillGroupContext(getContext());
            child.attachChild(this);
            return child;
        } else {	// Unknown element
            // A second copy of any of the four lists also ends here, because the seen test is part
            // of each condition.
            return null;
        }
    }
}
