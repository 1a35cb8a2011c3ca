/*
 * A master slide: it answers true to isMaster and false to isLayout. Text styles are kept in a
 * TextStyleTable under the key textType.getKey(level), and the same key is used for reading and
 * writing. The name is not kept in a field of its own; it lives in the theme context that
 * doc.getTheme returns for this master's own URI. The URI and the color map are its own and never
 * fall back to a parent. When it has no preset, the document's default preset is used.
 */
package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.Shape;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextStyleTable;
import com.tf.show.doc.text.TextType;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.SlideCloner;
import tfm.theme.ThemeContext;

import java.net.URI;

public class ShowSlide extends SlideBase implements StyleSource {
    
    private String title;
    
    private TextStyleTable textStyles = new TextStyleTable();
    
    private boolean displayed = false;
    
    public ShowSlide() {
        super();
    }
    
    public ShowSlide(ShowDoc doc) {
        super(doc);
    }
    
    @Override
    public TextStyle getTextStyle(TextType textType, int level) {
        // getTextStyle, setTextStyle, createTextStyle and getParagraphStyle all build this same
        // key, so a style stored for one type and level is found again only with that same type
        // and level.
        String textTypeString = textType.getKey(level);
        return textStyles.getStyle(textTypeString);
    }

    public TextStyle getParagraphStyle(TextType textType, int level) {
        return getTextStyle(textType, level);
    }

    /** A new style of the type and level, whose unset attributes come from the parent (may be null). */
    public TextStyle createTextStyle(TextType textType, int level, TextStyle parent) {
        // The new style is stored under the key that getTextStyle reads. A later getTextStyle with
        // the same type and level therefore returns this object.
        com.tf.show.doc.text.AttributeValue style = new com.tf.show.doc.text.AttributeValue();
        if (parent != null) {
            style.setParent(parent);
        }
        setTextStyle(textType, level, style);
        return style;
    }

    @Override
    public TextStyle setTextStyle(TextType textType, int level, TextStyle style) {
        String textTypeString = textType.getKey(level);
        return textStyles.putStyle(textTypeString, style);
    }
    
    public void setTitle(String title) {
        this.title = title;
    }   
    
    public void releaseResources(boolean displayed) {
        this.displayed = displayed;
    }
    
    @Override
    public boolean isMaster() {
        return true;
    }
    
    /**
     * The name is written to the theme context found through resolveUri, so the uri must be set
     * before this is called.
     */
    @Override
    public void setName(String name) {
        ((ThemeContext)doc.getTheme(resolveUri())).setName(name);
    }

    @Override
    public boolean isLayout() {
        return false;
    }

    @Override
    public String getName(){
        // If the theme has no name, a default one is written back through setName. Later calls
        // then read it from the theme instead of building it again.
        String name = ((ThemeContext)doc.getTheme(resolveUri())).getName();
        if(name == null) {
            name = ShapeStyleUtil.defaultThemeName(doc);
            setName(name);
        }
        return name;
    }

    @Override
    public Shape getBackgroundShape() {
        return shape;    // A master always uses its own background shape.
    }  
    
    public ShowSlide duplicate(){
        // The no-argument constructor skips initialize. setDoc must come before copyAttributes so
        // that the copy already belongs to this document.
        ShowSlide slide = new ShowSlide();
        slide.setDoc(doc);
        SlideCloner.copyAttributes(this, slide);
        
        // Clone own fields
        slide.displayed = displayed;
        // The copy gets a clone of this master's table instead of the empty table from its field
        // initializer.
        slide.textStyles = (TextStyleTable) textStyles.clone();
        
        // The OTHER style is read from this master and copied onto the copy's own date, footer and
        // slide-number styles. Types that have no style in the copy are skipped.
        TextStyle otherStyle = getTextStyle(TextType.OTHER, 0);
        if (otherStyle != null) {
            // Date, footer and slide number styles take over the OTHER style.
            TextStyle dateStyle = slide.getTextStyle(TextType.DATEANDTIME, 0);
            if (dateStyle != null)
                dateStyle.copyFrom(otherStyle);
            TextStyle footerStyle = slide.getTextStyle(TextType.FOOTER, 0);
            if (footerStyle != null)
                footerStyle.copyFrom(otherStyle);
            TextStyle slideStyle = slide.getTextStyle(TextType.SLIDENUMBER, 0);
            if (slideStyle != null)
                slideStyle.copyFrom(otherStyle);
        }
        
        return slide;
    }

    @Override
    public PresetInfo buildPresetInfo() {
        // A master has no parent to fall back to, so the document's default preset is used
        // instead.
        return preset !=null ?  preset:  doc.getDefaultPresetInfo();
    }    
    
    @Override
    public void dispose() {
        super.dispose();
        // After this the slide has no style table, so text style lookups must not follow dispose.
        textStyles.clear();
        textStyles = null;
    }

    @Override
    public SlideBase copy() {
        return duplicate();
    }
    
    @Override
    public URI resolveUri() {
        // Returns the stored uri directly and does not fall back to a parent as SlideBase does. It
        // is null until setUri or setThemeUri is called.
        return uri;
    }

    @Override
    public ColorMap resolveColorMap() {
        // Returns the master's own color map, which may be null, with no parent lookup.
        return colorMap;
    }

    /** The master's title styles, by level, whatever type they are asked for. */
    public TextStyleContainer getTitleStyles() {
        // The anonymous container keeps this master and ignores the requested style type, so every
        // read and write goes to TITLE at the given level.
        final ShowSlide master = this;
        return new TextStyleContainer() {
            @Override
            public com.tf.show.doc.text.AttributeValue getNamedAttribute(com.tf.show.doc.text.StyleType type, int level) {
                return master.getNamedAttribute(TextType.TITLE, level);
            }

            @Override
            public com.tf.show.doc.text.AttributeValue setNamedAttribute(com.tf.show.doc.text.StyleType type, int level,
                    com.tf.show.doc.text.AttributeValue value) {
                return master.setNamedAttribute(TextType.TITLE, level, value);
            }
        };
    }

    /** Sets the URI of the master's theme. */
    public void setThemeUri(java.net.URI uri) {
        // This is the URI that resolveUri returns, so it also chooses the theme that getName and
        // setName work on.
        setUri(uri);
    }
}
