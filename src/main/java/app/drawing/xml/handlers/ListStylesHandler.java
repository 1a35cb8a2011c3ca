/*
 * At the end of defaultTextStyle, it copies selected properties of the document's level-0 text
 * style into new default character and paragraph attribute sets on the document. At the end of
 * otherStyle, it makes the OTHER style of the same level the parent of the current slide's date,
 * footer and slide-number text styles, creating level 0 of each when it is absent.
 */
package app.drawing.xml.handlers;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.text.AttributeHelper;
import com.tf.show.doc.text.LevelStyle;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextType;

/**
 * Handles the end of &lt;defaultTextStyle&gt; and &lt;otherStyle&gt;.
 */
class ListStylesHandler extends TagHandlerBase {

    /**
     * Creates a new instance of ListStylesHandler.
     */
    public ListStylesHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void end(String tag) {
        if(tag.equals("defaultTextStyle")) { //$NON-NLS-1$
            final ShowDoc shwDoc = getContext().getFilterContext().getDocument();

            // Only level 0 supplies the document-wide defaults; higher levels are not consulted.
            final LevelStyle defaultTextStyle = shwDoc
                    .getTextStyle(0);

            final SimpleAttributeSet shwDocCharAttr = new SimpleAttributeSet();
            AttributeHelper.setFontName(shwDocCharAttr, AttributeHelper.getFontName(defaultTextStyle));
            // These flags are copied only when true, so a false value is simply left unset in the
            // new attribute set.
            boolean langID = AttributeHelper.isEastAsianLanguage(defaultTextStyle);
            if(langID) {
                AttributeHelper.setEastAsianLanguage(shwDocCharAttr, langID);
            }
            final boolean charFmtFlag = AttributeHelper.isCharFormatted(defaultTextStyle);
            if(charFmtFlag) {
                AttributeHelper.setCharFormatted(shwDocCharAttr, charFmtFlag);
            }
            
            // Each optional value is copied only when the level-0 style defines its key, so
            // undefined properties stay absent from the new sets.
            if(defaultTextStyle.isDefined(Integer.valueOf(1)))
                AttributeHelper.setFontSize(shwDocCharAttr, AttributeHelper.getFontSize(defaultTextStyle));
            if (defaultTextStyle.isDefined(Integer.valueOf(38)))
                AttributeHelper.setSpacing(shwDocCharAttr, AttributeHelper.getSpacing(defaultTextStyle));
            
            // Tab size is the only paragraph-level value carried over, and the paragraph set is
            // installed even when it stays empty.
            final SimpleAttributeSet shwDocParaAttr = new SimpleAttributeSet();
            if (defaultTextStyle.isDefined(Integer.valueOf(70)))
                AttributeHelper.setDefaultTabSize(shwDocParaAttr, AttributeHelper.getDefaultTabSize(defaultTextStyle));
            
            shwDoc.setDefaultCharAttributes(shwDocCharAttr);
            shwDoc.setDefaultParaAttributes(shwDocParaAttr);

        } else if(tag.equals("otherStyle")) { //$NON-NLS-1$

            // The cast assumes the current slide is a ShowSlide when otherStyle ends.
            final ShowSlide shwSlide = (ShowSlide) getContext().getFilterContext().getCurrentSlide();

            // The date, footer and slide number styles inherit from the other style.
            LevelStyle defaultTextStyle = null;
            LevelStyle styleAll = null;

            // Levels 0 through 8 are visited, but only level 0 is created on demand, so a missing
            // higher level is skipped rather than created.
            for(int i = 0; i < 9; i++) {
                defaultTextStyle = shwSlide.getTextStyle(TextType.DATEANDTIME, i);
                if(i == 0 && defaultTextStyle == null) {
                    defaultTextStyle = shwSlide.createTextStyle(TextType.DATEANDTIME, 0, null);
                }
                styleAll = shwSlide.getTextStyle(TextType.OTHER, i);
                // A level is linked only when both the placeholder style and the OTHER style exist
                // at that index; for example, if OTHER has only level 0, just level 0 gets a
                // parent.
                if(defaultTextStyle != null && styleAll != null) {
                    defaultTextStyle.setParent(styleAll);
                }
            }

            // Same linking as the date loop, for footer styles.
            for(int i = 0; i < 9; i++) {
                defaultTextStyle = shwSlide.getTextStyle(TextType.FOOTER, i);
                if(i == 0 && defaultTextStyle == null) {
                    defaultTextStyle = shwSlide.createTextStyle(TextType.FOOTER, 0, null);
                }
                styleAll = shwSlide.getTextStyle(TextType.OTHER, i);
                if(defaultTextStyle != null && styleAll != null) {
                    defaultTextStyle.setParent(styleAll);
                }
            }

            // Same linking again, for slide-number styles.
            for(int i = 0; i < 9; i++) {
                defaultTextStyle = shwSlide.getTextStyle(TextType.SLIDENUMBER, i);
                if(i == 0 && defaultTextStyle == null) {
                    defaultTextStyle = shwSlide.createTextStyle(TextType.SLIDENUMBER, 0, null);
                }
                styleAll = shwSlide.getTextStyle(TextType.OTHER, i);
                if(defaultTextStyle != null && styleAll != null) {
                    defaultTextStyle.setParent(styleAll);
                }
            }            
        }
    }
}
