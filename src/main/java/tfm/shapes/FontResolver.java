package tfm.shapes;

import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.TableStyleLookup;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.FontScript;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Insets;

/**
 * <code>FontResolver</code> resolves the font name and size given some
 * specific information.
 */
public class FontResolver {

	/**
	 * Ascending list of 22 sizes, running from 8 up to 96.
	 */
	public static final float[] FONT_SIZES = new float[] {
	        8, 9, 10, 12, 14, 16, 18, 20, 24, 28, 32, 36,
	        40, 44, 48, 54, 60, 66, 72, 80, 88, 96
	    };
	public static Insets TEXT_INSETS;
	
	static {
		// Every side of the inset is set to 10.
		TEXT_INSETS = new Insets(10, 10, 10, 10);
	}
    
    /**
     * Resolves the font name from the character properties.
     */
    public static String getFontName(CharFormat characterProperty, int fontMask, FontCollection fontContext,
    		TableStyleLookup defaultPlaceholder) {

        // The body font name is returned when neither branch below applies.
        String fontName = tfm.font2.FontManager.getBodyFontName();
        
        if (ThemeFontType.isThemeFont(fontMask)) {
            // 1. get the theme font
            final ThemeFontType fontType = ThemeFontType.fromMask(fontMask);
            // A style index of -1 means the run has none, so the document's default attributes are
            // used. This path needs defaultPlaceholder and its container to be non-null.
            int styleIndex = ParagraphUtils.getFontStyleIndex(characterProperty);
            if (styleIndex == -1) {
                styleIndex = ParagraphUtils.getFontStyleIndex(((ShowDoc)defaultPlaceholder.getContainer().getDocument()).getDefaultAttributes());
            }
            fontName = defaultPlaceholder.getFontNameStyle(fontType,
            		FontScript.fromIndex(styleIndex));
            
        } else if (fontMask != 5000 && fontMask != -1 && fontContext != null) {
            // 2. get font from character properties
            fontName = fontContext.getFontName(fontMask);
        }

        return fontName;
    }
    
    /**
     * Resolves the default font name from the character and paragraph
     * properties, and the <code>TableStyleLookup</code>.
     */
    public static String getDefaultFontName(CharFormat characterProperty,
    		FontCollection fontContext, TableStyleLookup defaultPlaceholder) {
        int fontMask = ParagraphUtils.getFontMask(characterProperty);
        return getFontName(characterProperty, fontMask, fontContext, 
                defaultPlaceholder);
    }
    
    /**
     * Returns the font name for the run.
     */
    public static String getRunFontName(CharFormat runProperty, CharFormat paragraphProperty,
    		FontCollection fontContext, Shape placeholder) {
        // if the run has its own font, use it. otherwise, use the paragraph's font.
        String fontName = null;
        if (ParagraphUtils.hasFontIndex(runProperty)) { 
            // A run with its own font index is looked up directly, so fontContext must be non-null
            // here.
            fontName = fontContext.getFontName(ParagraphUtils.getFontIndex(runProperty));
        } else {
            // The paragraph properties are copied, so setting the font reference leaves the
            // caller's CharFormat unchanged.
            SimpleAttributeSet attr = new SimpleAttributeSet(paragraphProperty);
            ParagraphUtils.setFontReference(attr, 0);
            // The placeholder must be a TableStyleLookup, or the cast throws ClassCastException.
            fontName = FontResolver.getDefaultFontName(attr, fontContext, (TableStyleLookup) placeholder);
        }
        return fontName;
    }
    
}
