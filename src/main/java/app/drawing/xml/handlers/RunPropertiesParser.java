/*
 * Turns run-property tags into character attribute sets for the text importer. start builds a
 * fresh set from the tag's attributes and parks it as the state's pending attributes. The matching
 * end call decides what happens to that set: for defRPr it is attached to the current attributes
 * and default fonts may be filled in, and for rPr inside a field the languages are reapplied. The
 * langTag and altLangTag fields carry the language attributes from start to end. start clears
 * them, so end sees only the most recent start's values. defRPr directly under a field is skipped
 * by both calls.
 */
package app.drawing.xml.handlers;

import com.tf.common.i18n.LanguageCodes;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.TypefaceEntry;
import com.tf.drawing.util.DrawingValueParser;
import com.tf.show.doc.text.AttributeKeys;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.xml.importer.ShapeImportHandler;

import java.util.Locale;

import org.xml.sax.Attributes;

import tfm.shapes.PlaceholderUtil;

class RunPropertiesParser extends TagHandlerBase {

    public RunPropertiesParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }
    
    private String langTag = null;
    private String altLangTag = null;

    /**
     * Sets base values (not bold, 18-point size, no strike and so on) on a new set. start calls
     * this before reading the tag's own attributes, so explicit attributes override these values.
     */
    private void applyDefaultAttributes(String tagName, SimpleAttributeSet attributes) {
        // reset attributes
        ParagraphUtils.setKumimoji(attributes, false);
        ParagraphUtils.setBold(attributes, false);
        ParagraphUtils.setItalic(attributes, false);
        ParagraphUtils.setFontSize(attributes, 18.0F);
        ParagraphUtils.setUnderline(attributes, false);
        ParagraphUtils.setShadow(attributes, false);
        ParagraphUtils.setStrike(attributes, 0);
        ParagraphUtils.setUnderlineStyle(attributes, 0);
    }
    
    /**
     * True when the parent is defPPr or one of lvl1pPr through lvl9pPr, or when the grandparent is
     * fld. end uses this to keep a defRPr set pending instead of attaching it.
     */
    private boolean isListLevelOrField() {
        String parentTag = getParentTag2();
        String grandparentTag = getGrandparentTag();
        return parentTag.equals("defPPr") ||
            parentTag.equals("lvl1pPr") ||
            parentTag.equals("lvl2pPr") ||
            parentTag.equals("lvl3pPr") ||
            parentTag.equals("lvl4pPr") ||
            parentTag.equals("lvl5pPr") ||
            parentTag.equals("lvl6pPr") ||
            parentTag.equals("lvl7pPr") ||
            parentTag.equals("lvl8pPr") ||
            parentTag.equals("lvl9pPr") ||
            grandparentTag.equals("fld");
    }
    
    /**
     * True when the grandparent is one of the four named style tags. It is also true for lstStyle
     * when the current container is a master and PlaceholderUtil.isGroupTwo accepts the target's
     * placeholder index.
     */
    private boolean isDefaultTextStyle() {
        int placeholderIndex = PlaceholderUtil.getPlaceholderIndex(getDrawingTarget());
        boolean isGroupTwoPlaceholder = PlaceholderUtil.isGroupTwo(placeholderIndex);
        String grandparentTag = getGrandparentTag();
        ShapeImportHandler context = getContext().getFilterContext();
        // If there is no current container, the master check is skipped and treated as false.
        boolean isMaster = context.getCurrentContainer() != null ? context.isMasterContainer() : false;
        return grandparentTag.equals("defaultTextStyle")
        	|| grandparentTag.equals("bodyStyle")
        	|| grandparentTag.equals("otherStyle")
        	|| grandparentTag.equals("titleStyle")
        	|| (grandparentTag.equals("lstStyle") && isMaster && isGroupTwoPlaceholder);
    }

    @Override
    public void end(String tagName) { 
        // This mirrors the skip in start, which built no pending set for this case.
        if(tagName.equals("defRPr") && getGrandparentTag().equals("fld")) {
            return;
        }
        String parentTag = getParentTag2();
        
        if(tagName.equals("rPr")) { 
            if(parentTag.equals("fld")) {
                SimpleAttributeSet attributes = getState().getPendingAttributes();
                // The languages are reapplied unless the container is plain and the target is a
                // content placeholder.
                if(!getContext().getFilterContext().isPlainContainer() ||
                		!PlaceholderUtil.isContentType(getDrawingTarget())) {
	                if(langTag != null) {
	                    String[] parts = langTag.split("-");
	                    // Only a tag with exactly two parts is used. For example, "en-US" becomes
	                    // Locale("en", "US"), while "en" or "zh-Hant-TW" is ignored.
	                    if(parts.length == 2) {
	                        ParagraphUtils.setLanguage(attributes, LanguageCodes.toLanguageCode(
	                            new Locale(parts[0], parts[1])));
	                    }
	                }
	                if(altLangTag != null) {
	                    String[] parts = altLangTag.split("-");
	                    if(parts.length == 2) {
	                        ParagraphUtils.setAltLanguage(attributes, LanguageCodes.toLanguageCode(
	                            new Locale(parts[0], parts[1])));
	                    }
	                }
                }
            }
        } else if(tagName.equals("defRPr")) {
            SimpleAttributeSet attributes = getState().getPendingAttributes();
            // Outside list levels and fields, the set is stored under RUN_PROPERTIES and pending
            // is cleared. Inside them it stays pending.
            if(!isListLevelOrField()) {
                getState().getCurrentAttributes().addAttribute(AttributeKeys.RUN_PROPERTIES, attributes);
                getState().setPendingAttributes((SimpleAttributeSet)null);
            }
            
            // The local reference still points to the set after pending is cleared, so the fonts
            // below also reach the attached set. Each font is set only while its guard key is
            // undefined, so a value already in the set is kept.
            if(isDefaultTextStyle() && langTag != null) {
            	int index = TypefaceEntry.findByLanguage(langTag).getIndex();
            	if (!attributes.isDefined(Integer.valueOf(13))) {
            		ParagraphUtils.setLatinFont(attributes, index);
            	}
            	if (!attributes.isDefined(Integer.valueOf(12))) {
            		ParagraphUtils.setEastAsiaFont(attributes, index);
            	}
            }
        } else if(tagName.equals("endParaRPr")) {
        }
    }

    @Override
    public void start(String tagName, Attributes attrs) {
    	// These are cleared first so that end never sees language values left over from an earlier
    	// tag.
    	langTag = null;
    	altLangTag = null;
        if(tagName.equals("defRPr") && getGrandparentTag().equals("fld")) {
            return;
        }

        // A new set is built on every start, so nothing carries over from a previous run tag.
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        if(isDefaultTextStyle()) {
            applyDefaultAttributes(tagName, attributes);
        }
        if(attrs.getValue("u") != null) {
            ParagraphUtils.setUnderlineStyle(attributes, DrawingValueParser.parseUnderline(attrs.getValue("u")));
        }
        if(attrs.getValue("kumimoji") != null) {
            ParagraphUtils.setKumimoji(attributes, parseBoolean(attrs.getValue("kumimoji")));
        }
        if(attrs.getValue("b") != null) {
            ParagraphUtils.setBold(attributes, parseBoolean(attrs.getValue("b")));
        }
        if(attrs.getValue("i") != null) {
            ParagraphUtils.setItalic(attributes, parseBoolean(attrs.getValue("i")));
        }
        if(attrs.getValue("sz") != null) { //in hundredths of a point
            // For example, sz="1050" gives 1050 / 100 = 10.5.
            ParagraphUtils.setFontSize(attributes, Integer.valueOf(Integer.parseInt(attrs.getValue("sz"))).floatValue()/100.0f);
        }
        if(attrs.getValue("lang") != null) {
        	langTag = attrs.getValue("lang");
            String[] parts = langTag.split("-");
            if(parts.length == 2) {
                ParagraphUtils.setLanguage(attributes, LanguageCodes.toLanguageCode(
                    new Locale(parts[0], parts[1])));
            }
        }
        if(attrs.getValue("altLang") != null) {
        	altLangTag = attrs.getValue("altLang");
            String[] parts = altLangTag.split("-");
            if(parts.length == 2) {
                ParagraphUtils.setAltLanguage(attributes, LanguageCodes.toLanguageCode(
                    new Locale(parts[0], parts[1])));
            }
        }
        
        // Strike is always given a value: 0 unless the strike attribute replaces it.
        ParagraphUtils.setStrike(attributes, 0);

        if(attrs.getValue("strike") != null) {
            ParagraphUtils.setStrike(attributes, DrawingValueParser.parseStrike(attrs.getValue("strike")));
        }
        if(attrs.getValue("kern") != null) {
            ParagraphUtils.setKerning(attributes, Integer.parseInt(attrs.getValue("kern")));
        }
        if(attrs.getValue("cap") != null) {
            ParagraphUtils.setCapStyle(attributes, DrawingValueParser.parseCap(attrs.getValue("cap")));
        }
        if(attrs.getValue("spc") != null) {
            ParagraphUtils.setCharSpacing(attributes, Integer.parseInt(attrs.getValue("spc")));
        }
        if(attrs.getValue("normalizeH") != null) {
            ParagraphUtils.setNormalizeHeight(attributes, parseBoolean(attrs.getValue("normalizeH")));
        }
        if(attrs.getValue("baseline") != null) {
            // This is integer division, so baseline="30000" gives 30, "-25000" gives -25 and "500"
            // gives 0.
            ParagraphUtils.setBaseline(attributes, Integer.parseInt(attrs.getValue("baseline"))/1000);
        }
        if(attrs.getValue("noProof") != null) {
            ParagraphUtils.setNoProof(attributes, parseBoolean(attrs.getValue("noProof")));
        }
        if(attrs.getValue("dirty") != null) {
            ParagraphUtils.setDirty(attributes, parseBoolean(attrs.getValue("dirty")));
        }
        if(attrs.getValue("err") != null) {
            ParagraphUtils.setError(attributes, parseBoolean(attrs.getValue("err")));
        }
        // end consumes this set when the matching close tag arrives.
        getState().setPendingAttributes(attributes);
    }
}
