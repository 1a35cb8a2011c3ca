package com.tf.thinkdroid.show.text;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.Shape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.thinkdroid.common.app.DisplayInfo;
import tfm.shapes.HyperlinkUtil;

/**
 * Applies the character and paragraph formatting of text runs to an Attr.
 */
public class TextAttributes {
    /**
     * Pixels per point. At 160 dpi it is about 2.22, so 12 pt gives about 26.7 px.
     */
    private static final float dpiScale = DisplayInfo.dpi / 72.0f;

    public static float toPoints(int points) {
        return points * dpiScale;
    }
    /**
     * Returns the font size scaled by the font scale of the specified run, if it has one.
     * 
     * @param rootView
     * @param r
     * @param attrSize
     * @return
     */
    public static float scaleFontSize(RootView rootView, TextRun r, float attrSize) {
        
        CharFormat attr = r.getCharFormat();
        if(ParagraphUtils.hasFontScale(attr)) {
            // The font scale is a percentage. Example: 80 turns 24 into 19.2.
            attrSize = ParagraphUtils.getFontScale(attr) * attrSize * 0.01f;
        }
        
        return attrSize;
    }

    /**
     * Initialize attributes for the specified TextRun
     * 
     * @param container
     * @param r
     * @param attr
     */
    public static void applyParagraphStyle(Shape container, TextRun r, Attr attr) {
        // A font collection is found only when the shape's container document is a ShowDoc.
        // Otherwise applyCharStyle uses "serif".
        FontCollection fontCollection = null;
        
        if(container != null && container.getContainer() != null) {
            DrawingDocument document = container.getContainer().getDocument();
            if(document instanceof ShowDoc) {
                fontCollection = ((ShowDoc) document).getFontCollection();
            }
        }
        
        CharFormat attributes = r.getCharFormat();

        applyCharStyle(attributes, attr, 1f, fontCollection);
        
        attr.setSpacingBefore(ParagraphUtils.getSpacingBefore(attributes));
        attr.setSpacingAfter(ParagraphUtils.getSpacingAfter(attributes));
        
        int weight = ParagraphUtils.getEmphasisMode(attributes);
        
        // Mode 2 sets italic and leaves bold unchanged. Other values change neither.
        switch(weight) {
            case 0:
                attr.setBold(false);
                break;

            case 1:
                attr.setBold(true);
                break;

            case 2:
                attr.setItalic(true);
                break;
        }
        
        boolean hasHyperlink = HyperlinkUtil.hasHyperlink(container, attributes);
        java.awt.Color displayColor = TextStoryUtils.resolveColor(attributes, container);
        // Text without a colour of its own takes its shape's fontRef colour, else java.awt.Color.BLACK.
        int colorRefIndex = displayColor.getRGB();
        
        // A hyperlink color overrides the text color.
        if (hasHyperlink) {
            colorRefIndex = HyperlinkUtil.resolveHyperlink(container, attributes).getRGB();
        }
        attr.setColor(colorRefIndex);

        int bulletType = ParagraphUtils.getBulletType(attributes);

        // A border style (the line under the run) is set for underlined runs and hyperlinks. A hyperlink without attribute 29
        // forces bullet type 2 in the hyperlink color.
        if(bulletType != 0 || hasHyperlink) {

            int bulletColor = colorRefIndex;

            // attribute 29 holds the bullet color
            if(attributes.hasAttribute(Integer.valueOf(29))) {

                bulletColor = ParagraphUtils.getBulletColorRef(attributes).resolve(
                        container).getRGB();

            } else if (hasHyperlink) {

                bulletColor = HyperlinkUtil.resolveHyperlink(container,
                        attributes).getRGB();
                bulletType = 2;
            }

            attr.setBorderStyle(new BorderStyle(bulletType, bulletColor));
        }
        
        int decorationType = ParagraphUtils.getDecorationType(attributes);
        // Decoration flags are only ever set here, never cleared.
        switch(decorationType) {
            case 1:
                attr.setPrimaryDecoration(true);
                break;

            case 2:
                attr.setSecondaryDecoration(true);
                break;
        }
    }

    /**
     * Applies the char style for the specified character properties.
     * @param attributes
     * @param attr
     * @param scaleFactor
     * @param fontCollection
     */
    public static void applyCharStyle(CharFormat attributes, Attr attr,
            float scaleFactor, FontCollection fontCollection) {
        attr.setScale(scaleFactor);
        attr.setFontStyle(ParagraphUtils.getFontStyleFlags(attributes));
        attr.setCharSpacing(ParagraphUtils.getCharSpacing(attributes));

        attr.setCharScale(ParagraphUtils.getCharScale(attributes));
        attr.setKerning(ParagraphUtils.getKerning(attributes));
        
        float attrSize = ParagraphUtils.getFontSize(attributes);
        // The size is rounded to whole points before conversion, so 10.6 becomes 11 pt.
        attr.setFontSize(toPoints(Math.round(attrSize)));
        
        int fontIndex = ParagraphUtils.getFontIndex(attributes);
        if(fontCollection != null) {
            String fontName = fontCollection.getFontName(fontIndex);
            attr.setFontName(fontName);
        } else {
            attr.setFontName("serif");
        }
    }
}
