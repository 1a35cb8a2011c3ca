package com.tf.show.doc.drawingmodel;

import java.util.EnumMap;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.text.FontScript;
import com.tf.show.doc.text.ImageReceiver;
import com.tf.show.doc.text.TextStory;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.ShowUtil;
import tfm.theme.PictureContext;
import tfm.theme.ThemeContext;

/**
 * A shape of a presentation. A placeholder takes each property it does not set itself (its
 * bounds, fill, line, text format...) from its resolve parent, the placeholder of its layout or
 * master; its text and client data stay its own. It also keeps the references to its theme's
 * formats and gives its story the text settings.
 */
public class TableStyleLookup extends AutoShape implements TextboxShape, ShowDrawingShape, DrawingShape, ImageReceiver {

    private Shape resolveParent;

    private EnumMap styleRefs;

    /** The name the shape was given in the document. */
    private String name;

    public TableStyleLookup() {
    }

    public TableStyleLookup(int shapeType) {
        super(shapeType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Shape getResolveParent() {
        return resolveParent;
    }

    @Override
    public void setResolveParent(Shape parent) {
        this.resolveParent = parent != this ? parent : null;
    }

    private boolean inherits(PropertyKey key) {
        return resolveParent instanceof com.tf.drawing.FormatProperties && key != Shape.CLIENT_DATA
                && key != Shape.CLIENT_TEXTBOX;
    }

    @Override
    public boolean getBooleanDefaultValue(PropertyKey key) {
        return inherits(key) ? ((com.tf.drawing.FormatProperties) resolveParent).getBooleanProperty(key)
                : super.getBooleanDefaultValue(key);
    }

    @Override
    public int getIntDefaultValue(PropertyKey key) {
        return inherits(key) ? ((com.tf.drawing.FormatProperties) resolveParent).getIntProperty(key)
                : super.getIntDefaultValue(key);
    }

    @Override
    public long getLongDefaultValue(PropertyKey key) {
        return inherits(key) ? ((com.tf.drawing.FormatProperties) resolveParent).getLongProperty(key)
                : super.getLongDefaultValue(key);
    }

    @Override
    public double getDoubleDefaultValue(PropertyKey key) {
        return inherits(key) ? ((com.tf.drawing.FormatProperties) resolveParent).getDoubleProperty(key)
                : super.getDoubleDefaultValue(key);
    }

    /**
     * A fill or line that the shape doesn't set comes from its own style reference (p:style's
     * fillRef, lnRef; a background's bgRef) into the theme's formats, before the resolve parent's.
     */
    @Override
    public Object getObjectDefaultValue(PropertyKey key) {
        StyleRefType styled = key == Shape.FILL_FORMAT ? StyleRefType.fillRef
                : key == Shape.LINE_FORMAT ? StyleRefType.lnRef : null;
        if (styled == StyleRefType.fillRef && styleRefs != null && styleRefs.get(StyleRefType.bgRef) != null) {
            // a background's fill from its bgRef into the theme's background fills
            styled = StyleRefType.bgRef;
        }
        if (styled != null && styleRefs != null && styleRefs.get(styled) != null && this instanceof ShowShape) {
            Object format = ShapeStyleUtil.createStyledGraphic((ShowShape) this, styled);
            if (format != null) {
                return format;
            }
        }
        return inherits(key) ? ((com.tf.drawing.FormatProperties) resolveParent).getObjectProperty(key)
                : super.getObjectDefaultValue(key);
    }

    // style references

    public void addStyleRef(StyleRefType type, StyleRef ref) {
        if (styleRefs == null) {
            styleRefs = new EnumMap(StyleRefType.class);
        }
        styleRefs.put(type, ref);
    }

    /** The reference of the type, else the resolve parent's; null when neither has one. */
    public StyleRef getStyleRef(StyleRefType type) {
        StyleRef ref = styleRefs != null ? (StyleRef) styleRefs.get(type) : null;
        if (ref == null && resolveParent instanceof TableStyleLookup) {
            ref = ((TableStyleLookup) resolveParent).getStyleRef(type);
        }
        return ref;
    }

    @Override
    public void remove(PropertyKey key) {
        setOwnObjectProperty(key, null);
    }

    // text

    public void setContainer(SlideBase slide) {
        setContainer((DrawingContainer) slide);
    }

    /** The text anchor of the text format: 0 top, 1 middle, 2 bottom. */
    @Override
    public int getAnchor() {
        TextFormat format = getTextFormat();
        return format != null ? format.getAnchor() : 0;
    }

    /** The wrap mode of the text format: 0 wraps at the shape's width, 2 does not wrap. */
    @Override
    public int getWrapMode() {
        TextFormat format = getTextFormat();
        return format != null ? format.getWrapMode() : 0;
    }

    public TextStory getTextStory() {
        IClientTextbox textbox = getClientTextbox();
        return textbox instanceof ShowClientTextbox ? ((ShowClientTextbox) textbox).getTextStory() : null;
    }

    /**
     * The name of the theme font of the type for the script, from the theme of the shape's slide;
     * null when the shape is on no slide with a theme.
     */
    public String getFontNameStyle(ThemeFontType type, FontScript script) {
        SlideBase slide = getContainer() != null ? ShowUtil.getSlideContainer(this) : null;
        ShowDoc doc = slide != null ? slide.getDoc() : null;
        if (doc == null) {
            return null;
        }
        PictureContext theme = doc.getTheme(slide.resolveUri());
        if (!(theme instanceof ThemeContext)) {
            return null;
        }
        boolean major = type == ThemeFontType.mj_lt || type == ThemeFontType.mj_ea || type == ThemeFontType.mj_cs;
        ThemeFontType scripted;
        if (script == FontScript.EAST_ASIAN) {
            scripted = major ? ThemeFontType.mj_ea : ThemeFontType.mn_ea;
        } else if (script == FontScript.COMPLEX) {
            scripted = major ? ThemeFontType.mj_cs : ThemeFontType.mn_cs;
        } else {
            scripted = major ? ThemeFontType.mj_lt : ThemeFontType.mn_lt;
        }
        return ((ThemeContext) theme).getColorString(scripted, null);
    }

    /** Drops the shape's text and listeners when its slide is unloaded. */
    public void dispose() {
        setClientTextbox(null);
        resolveParent = null;
        if (styleRefs != null) {
            styleRefs.clear();
        }
    }
}
