/*
 * Describes the number or bullet text drawn before a list paragraph's first line. It is built by
 * ListItemView.measureHeight when the label text is not empty. The constructor merges run
 * properties in order: a copy of the level's own, the level's paragraph style, the paragraph's
 * last run, then the paragraph style and its based-on chain. From these it derives the font, text,
 * optional color name and width in model units. labelOffset is filled in afterwards by
 * measureHeight, and drawNumbering reads the fields when painting.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;

import com.tf.common.i18n.CharsetUtil;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.util.UnitConverter;

import app.text.format.StoryUtils;

class ListLabel {
    TextStyle font;
    String text;
    float width;

    /** the additional value to cut head off the space between label & item */
    int labelOffset;
    /**
     * This holds the level's number format, which drawNumbering compares against 23.
     */
    int levelId;
    /**
     * This stays null unless the merged run properties name a value other than "none".
     * drawNumbering passes it to ColorTable as a color.
     */
    String fontName;

    final ListItemView owner;

    ListLabel(final ListItemView owner, final ModelElement paraElement,
            final Lvl level, final String label, int indentDelta) {
        this.owner = owner;
        this.font = null;

        PropertiesPool propertiesPool = owner.getDocument().getPropertiesPool();

        RunProperties levelProperties = propertiesPool.getRunProperties(level.getRunPropertiesId());
        RunProperties runProperties;
        if (levelProperties != null) {
            // Merges are written into the clone rather than into the pooled level properties.
            // Without level properties, an empty RunProperties is used.
            runProperties = levelProperties.clone();
            int styleId = level.getParagraphStyleId();
            if (styleId != -1) {
                final ParagraphStyle paragraphStyle = (ParagraphStyle) propertiesPool
                        .getStyle(styleId);
                styleId = paragraphStyle.getRunPropertiesId();
                if (styleId != -1) {
                    StoryUtils.putProperty(propertiesPool.getRunProperties(styleId), runProperties, false);
                }
            }
        } else {
            runProperties = new RunProperties();
        }

        // This assumes the paragraph has at least one child element, because its last element's
        // run properties are merged in.
        RunProperties lastRunProperties = propertiesPool.getRunProperties(
                paraElement.getElement(paraElement.getElementCount() - 1).getPropertiesId());
        if (lastRunProperties != null) {
            StoryUtils.putProperty(lastRunProperties, runProperties, false);
        }

        ParagraphProperties paraProps = propertiesPool
                .getParagraphProperties(paraElement.getPropertiesId());
        if (paraProps != null) {
            // apply the run properties of the paragraph style and its base styles
            for (Style style = propertiesPool.getStyle(paraProps.getStyleId()); style != null;
                    style = propertiesPool.getStyle(style.getBasedOn())) {
                RunProperties styleProperties = propertiesPool
                        .getRunProperties(((ParagraphStyle) style).getRunPropertiesId());
                if (styleProperties != null) {
                    StoryUtils.putProperty(styleProperties, runProperties, false);
                }
            }
        }

        // check the character.
        char ch = label.charAt(0);
        int charset = CharsetUtil.getCharset(ch);
        // The font is chosen by the character class of the label's first character.
        TextStyle numberingFont = TextStyle.fromRunProperties(propertiesPool, runProperties, com.tf.common.i18n.CharClassifier.classify(ch));
        this.font = numberingFont;
        this.levelId = level.getNumberFormat();
        this.text = label;

        String colorString = runProperties.getFontName();
        if (colorString != null && !colorString.equals("none")) {
            this.fontName = colorString;
        }
        
        Paint dummy = new Paint();
        float[] widths = new float[label.length()];
        numberingFont.applyToPaint(dummy);
        // The pixel width from the font is converted back to model units. measureHeight uses it as
        // firstLineWidth when finding the tab stop.
        this.width = UnitConverter.fromPixel(numberingFont.measureText(dummy, label.toCharArray(), 0, label.length(),
                widths));
    }
}
