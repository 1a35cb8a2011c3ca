/*
 * Holds the character (run) formatting of a WordprocessingML w:rPr element in one Hashtable keyed
 * by the shared KeyValue constants. Typed getters cast entries back out, and setters box values
 * and store them. A property that was never set is simply absent, so each getter returns null for
 * it rather than the key's default. normalizeProperties passes every entry through isEffective and
 * drops those that the linked CharStyle (RSTYLE_RTF_KEY) or the other rStyles in OTHER_RSTYLES_KEY
 * already supply. writeProps then writes what is left as one w:rPr element, with its children in a
 * fixed order, and clone, equals and hashCode copy and compare instances by the table's content.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.EffectTypes;
import com.tf.write.constant.EmphasisTypes;
import com.tf.write.constant.RunConstants;
import com.tf.write.constant.UnderlineTypes;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.LangIdKeys;
import com.tf.write.model.struct.ColorValue;
import tfm.elements.Annotation;
import app.convert2.KeyValue;
import app.convert2.Renderable;
import app.convert2.StructInterner;
import tfm.xml.XmlWriter;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The properties table is the only instance field, so copying, comparing, hashing, normalizing and
 * writing all read or replace that one table.
 */
public class W_rPr implements RunConstants, Cloneable, Renderable
{
    /** The w:vertAlign values, by the run's vertical alignment 0 to 2. */
    private static final String[] ALIGN_NAMES = {"baseline", "superscript", "subscript"};

    // 속성 이름 상수.

    // highlight 값의 이름.
    public static final String[] COLOR_NAMES =
              {"none", "black", "blue", "cyan", "green", "magenta", "red", "yellow", "white",
               "dark-blue", "dark-cyan", "dark-green", "dark-magenta", "dark-red", "dark-yellow", "dark-gray", "light-gray"};

    /**
     * Holds the linked CharStyle that isEffective, isPropertySet and matchesInherited consult
     * before anything else; writeProps never writes it, and clone keeps the same reference rather
     * than copying it.
     */
    public static final KeyValue RSTYLE_RTF_KEY = new KeyValue("rStyle for RTF", null);       // 값: CharStyle
    /**
     * Holds a three-slot W_rPr array created on first use by setFirstOtherRStyle or
     * setSecondOtherRStyle; isEffective scans its non-null slots as further sources of the same
     * property.
     */
    public static final KeyValue OTHER_RSTYLES_KEY = new KeyValue("other rStyles for RTF", null);       // 값: W_rPr[]
    /**
     * Filled only through setIncludingStyle and written by nothing in writeProps, but as a table
     * entry it still takes part in equals and hashCode.
     */
    public static final KeyValue INCLUDING_STYLE_KEY = new KeyValue("including style", null);       // properties를 포함하는 스타일의 모델.

    /**
     * Each key's second constructor argument sits beside its name; isDefaultValue compares stored
     * values against key.getValue(), and a key whose getValue() is null never matches, because a
     * non-null value never equals null.
     */
    public static final KeyValue RSTYLE_KEY = new KeyValue("rStyle", null);           // 값: String
    public static final KeyValue RFONTS_KEY = new KeyValue("rFonts", null);           // 값: W_rFonts
    public static final KeyValue BOLD_KEY = new KeyValue("b", new Boolean(false)); // 값: Boolean
    public static final KeyValue BOLD_CS_KEY = new KeyValue("b-cs", new Boolean(false));       // 값: Boolean
    public static final KeyValue ITALIC_KEY = new KeyValue("i", new Boolean(false));         // 값: Boolean
    public static final KeyValue ITALIC_CS_KEY = new KeyValue("i-cs", new Boolean(false));     // 값: Boolean
    public static final KeyValue CAPS_KEY = new KeyValue("caps", new Boolean(false));        // 값: Boolean
    public static final KeyValue SMALL_CAPS_KEY = new KeyValue("smallCaps", new Boolean(false));      // 값: Boolean
    public static final KeyValue STRIKE_KEY = new KeyValue("strike", new Boolean(false));      // 값: Boolean
    public static final KeyValue DSTRIKE_KEY = new KeyValue("dstrike", new Boolean(false));    // 값: Boolean
    public static final KeyValue OUTLINE_KEY = new KeyValue("outline", new Boolean(false));      // 값: Boolean
    public static final KeyValue SHADOW_KEY = new KeyValue("shadow", new Boolean(false));       // 값: Boolean
    public static final KeyValue EMBOSS_KEY = new KeyValue("emboss", new Boolean(false));       // 값: Boolean
    public static final KeyValue IMPRINT_KEY = new KeyValue("imprint", new Boolean(false));     // 값: Boolean
    public static final KeyValue NO_PROOF_KEY = new KeyValue("noProof", new Boolean(false));      // 값: Boolean
    /**
     * The only Boolean key here built with true, matching the constructor, which stores snapToGrid
     * true on every new instance; writeSnapToGrid emits the element only for false.
     */
    public static final KeyValue SNAP_TO_GRID_KEY = new KeyValue("snapToGrid", new Boolean(true)); // 값: Boolean
    public static final KeyValue VANISH_KEY = new KeyValue("vanish", new Boolean(false));     // 값: Boolean
    public static final KeyValue WEB_HIDDEN_KEY = new KeyValue("webHidden", new Boolean(false));      // 값: Boolean
      // 웹페이지에서 감춤
    public static final KeyValue COLOR_KEY = new KeyValue("color", ColorValue.AUTO);  // 값: ColorValue
    /**
     * writeSpacing writes the stored integer unchanged as the w:val of w:spacing, with no unit
     * conversion.
     */
    public static final KeyValue SPACING_KEY = new KeyValue("spacing", null);         // 값: Integer
      // 문자 간 간격.(twips)
    public static final KeyValue WIDTH_KEY = new KeyValue("w", null);                 // 값: Integer
    /**
     * setKern stores the value in points as given, and writeKern doubles it on output, so 8.5
     * becomes 17.
     */
    public static final KeyValue KERN_KEY = new KeyValue("kern", null);               // 값: Float
      // (point)
    public static final KeyValue POSITION_KEY = new KeyValue("position", null);        // 값: Integer
      // 글자가 base line에서 올라가거나 내려간 정도.(half-point)
    public static final KeyValue SIZE_KEY = new KeyValue("sz", new Float(10.0));      // 값: Float
    /**
     * Like SIZE_KEY this holds points and is doubled on output; both keys carry 10.0 as their
     * second argument.
     */
    public static final KeyValue SIZE_CS_KEY = new KeyValue("sz-cs", new Float(10.0));   // 값: Float
    /**
     * Holds an index into COLOR_NAMES; writeHighlight accepts 0 to 16, one for each of that
     * array's seventeen names, while setHighlight checks nothing.
     */
    public static final KeyValue HIGHLIGHT_KEY = new KeyValue("hightlight", null);               // 값: Integer.
    /**
     * Holds an index into UnderlineTypes.NAMES; setProperty keeps this entry even when it is
     * inherited as long as an underline color is stored, because writeUnderline writes both as
     * attributes of the same w:u element.
     */
    public static final KeyValue UNDERLINE_KEY = new KeyValue("u", LangIdKeys.valueOf(0));           // 값: Integer
    /**
     * Stored after StructInterner.intern and written as the w:color attribute of w:u, so a color
     * with no underline type still produces a w:u element.
     */
    public static final KeyValue UNDERLINE_COLOR_KEY = new KeyValue("u-color", null);           // 값: ColorValue
    /**
     * Holds an index 0 to 6 into EffectTypes.NAMES, range-checked by setEffect when assertions are
     * on and again by writeEffect.
     */
    public static final KeyValue EFFECT_KEY = new KeyValue("effect", null);           // 값: Integer
    /**
     * Border and shading are nested objects that clone replaces with their own clones and
     * writeProps asks to write themselves.
     */
    public static final KeyValue BORDER_KEY = new KeyValue("bdr", null);           // 값: W_bdr
    public static final KeyValue SHADING_KEY = new KeyValue("shd", null);   // 값: W_shd

    /**
     * The val is range-checked against 200 to 31680 by DebugLog both in setFitTextVal and in
     * writeFitText; the id is optional and becomes w:id only when present.
     */
    public static final KeyValue FIT_TEXT_VAL_KEY = new KeyValue("fitText-val", null);// 값: Integer
    public static final KeyValue FIT_TEXT_ID_KEY = new KeyValue("fitText-id", null);  // 값: Integer

    /**
     * Holds 0, 1 or 2, which writeVertAlign maps through ALIGN_NAMES to baseline, superscript or
     * subscript.
     */
    public static final KeyValue VERT_ALIGN_KEY = new KeyValue("vertAlign", null);    // 값: Integer
    public static final KeyValue RTL_KEY = new KeyValue("rtl", Boolean.FALSE);        // 값: Boolean
    public static final KeyValue CS_KEY = new KeyValue("cs", null);                   // 값: Boolean
    /**
     * Holds an index 0 to 4 into EmphasisTypes.NAMES; setEmphasis and writeEmphasis both reject
     * other values only through assertions.
     */
    public static final KeyValue EMPHASIS_KEY = new KeyValue("em", LangIdKeys.valueOf(0)); // 값: Integer

    public static final KeyValue HYPHEN_KEY = new KeyValue("hyphen", null);

    /*
     *  w:lang 요소의 w:val, w:fareast, w:bidi 속성.
     */
    public static final KeyValue LANG_KEY = new KeyValue("lang", null);
    /**
     * These three hold language name strings from LanguageIds.getLanguageName, and writeLang
     * gathers whichever are present into one w:lang element.
     */
    public static final KeyValue LANG_VAL_KEY = new KeyValue("lang-val", null);       // 값: String (w:val)
    public static final KeyValue LANG_BIDI_KEY = new KeyValue("lang-bidi", null);     // 값: String (w:bidi)
    public static final KeyValue LANG_FAREAST_KEY = new KeyValue("lang-fareast", null);  // 값: String (w:fareast)

    /**
     * A nested object deep-copied by clone and written by its own writeProps, placed between
     * w:lang and w:specVanish in the output.
     */
    public static final KeyValue ASIAN_LAYOUT_KEY = new KeyValue("asianLayout", null);   // 값: W_asianLayout
    public static final KeyValue SPEC_VANISH_KEY = new KeyValue("specVanish", null);     // 값: Boolean

    /*
     *  wx:font
     *
     *  텍스트에 적용할 글꼴 이름.
     */
    public static final KeyValue FONT_KEY = new KeyValue("font", null);               // 값: String (w:val)
    public static final KeyValue SYM_KEY = new KeyValue("sym", null);

    /**
     * The three Annotation entries are written last, after w:specVanish, in insertion, deletion,
     * formatting order; clone shares them with the copy.
     */
    public static final KeyValue ANNOTATION_INSERTION_KEY = new KeyValue("annotation_insertion", null);   // 값: Annotation
    public static final KeyValue ANNOTATION_DELETION_KEY = new KeyValue("annotation_deletion", null);     // 값: Annotation
    public static final KeyValue ANNOTATION_FORMATTING_KEY = new KeyValue("annotation_formatting", null); // 값: Annotation

    /**
     * Uses the stored value's equals, so value must be non-null; setProperty returns early on null
     * before isEffective can reach this. The result is the starting verdict for the other-rStyles
     * scan in isEffective and the end of the chain in matchesInherited.
     */
    private static boolean isDefaultValue(KeyValue key, Object value)
    {
        return value.equals(key.getValue());
    }

    /**
     * Hashtable rejects null values, so passing null to setters such as setRStyle or setBorder
     * throws NullPointerException instead of clearing the entry; removeProperty is the way to
     * clear one.
     */
    private Hashtable<KeyValue, Object> properties;

    public W_rPr()
    {
        // clone later replaces this table wholesale, so anything put here is dropped for copies.
        properties = new Hashtable<KeyValue, Object>();
        // Every new instance therefore starts with one entry, so writeProps never finds a freshly
        // built object empty.
        setSnapToGrid(true); // 기본값은 true
    }

    public W_rPr[] getOtherRStyles(){
        // Returns the stored array itself, so writing into it changes this object's other rStyles
        // directly.
        return (W_rPr[]) properties.get(OTHER_RSTYLES_KEY);
    }

    public W_rFonts getFonts()
    {
        // The returned W_rFonts is the instance the four per-script font setters edit in place.
        return (W_rFonts)properties.get(RFONTS_KEY);
    }

    public String getAsciiFont()
    {
        W_rFonts fonts = getFonts();
        // The four per-script font getters are null-safe: with no W_rFonts stored each returns
        // null rather than failing.
        return fonts == null ? null : fonts.ascii;
    }

    public String getHAnsiFont()
    {
        W_rFonts fonts = getFonts();
        return fonts == null ? null : fonts.hAnsi;
    }

    public String getEastAsiaFont()
    {
        W_rFonts fonts = getFonts();
        return fonts == null ? null : fonts.eastAsia;
    }

    public String getCsFont()
    {
        W_rFonts fonts = getFonts();
        return fonts == null ? null : fonts.cs;
    }

    public String getRStyle(){
        return (String) properties.get(RSTYLE_KEY);
    }

    public CharStyle getRStyleRtf(){
        return (CharStyle) properties.get(RSTYLE_RTF_KEY);
    }

    public Boolean getSnapToGrid(){
        return (Boolean) properties.get(SNAP_TO_GRID_KEY);
    }

    public Boolean getNoProof(){
        return (Boolean) properties.get(NO_PROOF_KEY);
    }

    public Integer getHighlight(){
        return (Integer) properties.get(HIGHLIGHT_KEY);
    }

    public W_bdr getBorder()
    {
        return (W_bdr) properties.get(BORDER_KEY);
    }

    public W_shd getShading()
    {
        return (W_shd) properties.get(SHADING_KEY);
    }

    public Integer getFitTextVal(){
        return (Integer) properties.get(FIT_TEXT_VAL_KEY);
    }

    public Integer getFitTextId(){
        return (Integer) properties.get(FIT_TEXT_ID_KEY);
    }

    public Integer getVertAlign(){
        return (Integer) properties.get(VERT_ALIGN_KEY);
    }

    public Boolean getRtl(){
        return (Boolean) properties.get(RTL_KEY);
    }

    public Boolean getCs(){
        return (Boolean) properties.get(CS_KEY);
    }

    public Integer getEmphasis(){
        return (Integer) properties.get(EMPHASIS_KEY);
    }

    public String getLangVal(){
        return (String) properties.get(LANG_VAL_KEY);
    }

    public String getLangBidi(){
        return (String) properties.get(LANG_BIDI_KEY);
    }

    public String getLangFareast(){
        return (String) properties.get(LANG_FAREAST_KEY);
    }

    public W_asianLayout getAsianLayout(){
        return (W_asianLayout) properties.get(ASIAN_LAYOUT_KEY);
    }

    public Boolean getSpecVanish(){
        return (Boolean) properties.get(SPEC_VANISH_KEY);
    }

    public String getFont(){
        return (String) properties.get(FONT_KEY);
    }

    public Annotation getAnnotationInsertion(){
        return (Annotation) properties.get(ANNOTATION_INSERTION_KEY);
    }

    public Annotation getAnnotationDeletion(){
        return (Annotation) properties.get(ANNOTATION_DELETION_KEY);
    }

    public Annotation getAnnotationFormatting(){
        return (Annotation) properties.get(ANNOTATION_FORMATTING_KEY);
    }

    /**
     * Returns null, not false, when bold was never set; the write methods rely on that null to
     * omit the element, and an explicit false is written as off.
     */
    public Boolean getBold(){
        return (Boolean) properties.get(BOLD_KEY);
    }

    public Boolean getBoldCs(){
        return (Boolean) properties.get(BOLD_CS_KEY);
    }

    public Boolean getItalic(){
        return (Boolean) properties.get(ITALIC_KEY);
    }

    public Boolean getItalicCs(){
        return (Boolean) properties.get(ITALIC_CS_KEY);
    }

    public Boolean getCaps(){
        return (Boolean) properties.get(CAPS_KEY);
    }

    public Boolean getSmallCaps(){
        return (Boolean) properties.get(SMALL_CAPS_KEY);
    }

    public Boolean getStrike(){
        return (Boolean) properties.get(STRIKE_KEY);
    }

    public Boolean getDoubleStrike(){
        return (Boolean) properties.get(DSTRIKE_KEY);
    }

    public Boolean getOutline(){
        return (Boolean) properties.get(OUTLINE_KEY);
    }

    public Boolean getShadow(){
        return (Boolean) properties.get(SHADOW_KEY);
    }

    public Boolean getEmboss(){
        return (Boolean) properties.get(EMBOSS_KEY);
    }

    public Boolean getImprint(){
        return (Boolean) properties.get(IMPRINT_KEY);
    }

    public Boolean getVanish(){
        return (Boolean) properties.get(VANISH_KEY);
    }

    public Boolean getWebHidden(){
        return (Boolean) properties.get(WEB_HIDDEN_KEY);
    }

    public ColorValue getColor(){
        return (ColorValue) properties.get(COLOR_KEY);
    }

    public ColorValue getUnderlineColor(){
        return (ColorValue) properties.get(UNDERLINE_COLOR_KEY);
    }

    public Integer getUnderline(){
        return (Integer) properties.get(UNDERLINE_KEY);
    }

    public Integer getEffect(){
        return (Integer) properties.get(EFFECT_KEY);
    }

    public Integer getSpacing(){
        return (Integer) properties.get(SPACING_KEY);
    }

    public Integer getWidth(){
        return (Integer) properties.get(WIDTH_KEY);
    }

    public Integer getPosition(){
        return (Integer) properties.get(POSITION_KEY);
    }

    public Float getKern(){
        return (Float) properties.get(KERN_KEY);
    }

    public Float getSize(){
        return (Float) properties.get(SIZE_KEY);
    }

    public Float getSizeCs(){
        return (Float) properties.get(SIZE_CS_KEY);
    }

    /**
     * Plain lookup for any key, including ones with no typed getter such as INCLUDING_STYLE_KEY;
     * returns null when absent.
     */
    public Object getProperty(KeyValue key){
        return properties.get(key);
    }

    /**
     * 상속되는 style에서 이미 적용되는 속성은 삭제한다.
     */
    public void normalizeProperties()
    {
        // Resubmits each stored entry through setProperty, which deletes it when isEffective
        // reports it already supplied and otherwise puts the same value back. The linked CharStyle
        // and other rStyles must be stored before this is called, since isEffective reads them.
        Enumeration<KeyValue> keys = properties.keys();
        while(keys.hasMoreElements()){
            KeyValue key = keys.nextElement();

            Object value = properties.get(key);
            setProperty(key, value);
        }
    }

    private void setProperty(KeyValue key, Object value)
    {
        if(value == null){
            return;
        }
        // Removing an effective value leaves the property to the linked or other styles, so the
        // output omits it.
        if(isEffective(key, value)){
            // The underline type is kept beside a stored underline color so that the single w:u
            // element still carries both attributes.
            if(key != UNDERLINE_KEY || !properties.containsKey(UNDERLINE_COLOR_KEY)){
                removeProperty(key);
            }
        } else {
            // Coming from normalizeProperties, this puts back the value already stored, so the
            // table is unchanged.
            properties.put(key, value);
        }
    }

    // 0: 속성 없음, 1: 같은 값, 2: 다른 값
    public int compareProperty(KeyValue key, Object value){
        if(properties.containsKey(key)){
            // Only this object's own table is checked, not linked styles, and the stored value's
            // equals decides, so a null argument against a stored entry gives 2.
            return properties.get(key).equals(value) ? 1 : 2;
        } else {
            return 0;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public void setVertAlign(int vertAlign){
        // The range check runs only when Assertions.ENABLED; the put below follows it, and
        // writeVertAlign checks the range again.
        if(Assertions.ENABLED){
            switch(vertAlign){
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    Assertions.check(false, "invalid value");
            }
        }
        // Boxed through LangIdKeys.valueOf, which getVertAlign reads back as an Integer.
        properties.put(VERT_ALIGN_KEY, LangIdKeys.valueOf(vertAlign));
    }

    public void setRStyle(String rstyle){
        properties.put(RSTYLE_KEY, rstyle);
    }

    public void setRStyleRtf(CharStyle style){
        properties.put(RSTYLE_RTF_KEY, style);
    }

    public void setFonts(W_rFonts fonts){
        // Replaces the whole W_rFonts; the per-script setters below then edit whichever instance
        // is stored.
        properties.put(RFONTS_KEY, fonts);
    }

    public void setAsciiFont(String font){
        W_rFonts fonts = getFonts();
        // Creates and stores W_rFonts on first need before setting the field, so later getFonts
        // calls see the change; a W_rFonts passed to setFonts is edited in place, affecting
        // anything else that holds it.
        if(fonts == null){
            fonts = new W_rFonts();
            properties.put(RFONTS_KEY, fonts);
        }
        fonts.ascii = font;
    }

    public void setHAnsiFont(String font)
    {
        W_rFonts fonts = getFonts();
        if(fonts == null){
            fonts = new W_rFonts();
            properties.put(RFONTS_KEY, fonts);
        }
        fonts.hAnsi = font;
    }

    public void setEastAsiaFont(String font)
    {
        W_rFonts fonts = getFonts();
        if(fonts == null){
            fonts = new W_rFonts();
            properties.put(RFONTS_KEY, fonts);
        }
        fonts.eastAsia = font;
    }

    public void setCsFont(String font)
    {
        W_rFonts fonts = getFonts();
        if(fonts == null){
            fonts = new W_rFonts();
            properties.put(RFONTS_KEY, fonts);
        }
        fonts.cs = font;
    }

    public void setHighlight(int highlight)
    {
        // No range check here; values outside 0 to 16 are only flagged when writeHighlight runs.
        properties.put(HIGHLIGHT_KEY, LangIdKeys.valueOf(highlight));
    }

    public void setBorder(W_bdr border)
    {
        properties.put(BORDER_KEY, border);
    }

    public final void setShading(W_shd shd)
    {
        properties.put(SHADING_KEY, shd);
    }

    public void setBold(boolean bold)
    {
        properties.put(BOLD_KEY, bold);
    }

    public void setBoldCs(boolean boldcs)
    {
        properties.put(BOLD_CS_KEY, boldcs);
    }

    public void setItalic(boolean italic)
    {
        properties.put(ITALIC_KEY, italic);
    }

    public void setItalicCs(boolean italliccs)
    {
        properties.put(ITALIC_CS_KEY, italliccs);
    }

    public void setCaps(boolean caps)
    {
        // Runs only with assertions on and a smallCaps already stored; the check passes only when
        // the new caps value differs from the stored smallCaps value, and the put follows it.
        if(Assertions.ENABLED && getSmallCaps() != null){
            Assertions.check(getSmallCaps().booleanValue() != caps, "caps와 smallCaps는 서로 배타적이다.");
        }
        properties.put(CAPS_KEY, caps);
    }

    public void setSmallCaps(boolean smallCaps)
    {
        // Mirror of the check in setCaps, comparing against a stored caps value.
        if(Assertions.ENABLED && getCaps() != null){
            Assertions.check(getCaps().booleanValue() != smallCaps, "caps와 smallCaps는 서로 배타적이다.");
        }
        properties.put(SMALL_CAPS_KEY, smallCaps);
    }

    public void setStrike(boolean strike)
    {
        // Same pairing as caps and smallCaps, here between strike and dstrike.
        if(Assertions.ENABLED && getDoubleStrike() != null){
            Assertions.check(getDoubleStrike().booleanValue() != strike, "strike와 dstrike는 서로 배타적이다.");
        }
        properties.put(STRIKE_KEY, strike);
    }

    public void setDoubleStrike(boolean dstrike)
    {
        if(Assertions.ENABLED && getStrike() != null){
            Assertions.check(getStrike().booleanValue() != dstrike, "strike와 dstrike는 서로 배타적이다.");
        }
        properties.put(DSTRIKE_KEY, dstrike);
    }

    public void setOutline(boolean outline)
    {
        // outline is checked against imprint and emboss, and setShadow below checks the same pair;
        // setEmboss and setImprint each check the other three.
        if(Assertions.ENABLED){
            if(getImprint() != null){
                Assertions.check(getImprint().booleanValue() != outline, "outline와 engrave는 서로 배타적이다.");
            }
            if(getEmboss() != null){
                Assertions.check(getEmboss().booleanValue() != outline, "outline와 emboss는 서로 배타적이다.");
            }
        }
        properties.put(OUTLINE_KEY, outline);
    }

    public void setShadow(boolean shadow)
    {
        if(Assertions.ENABLED){
            if(getImprint() != null){
                Assertions.check(getImprint().booleanValue() != shadow, "shadow와 engrave는 서로 배타적이다.");
            }
            if(getEmboss() != null){
                Assertions.check(getEmboss().booleanValue() != shadow, "shadow와 emboss는 서로 배타적이다.");
            }
        }
        properties.put(SHADOW_KEY, shadow);
    }

    public void setEmboss(boolean emboss)
    {
        // emboss is compared with shadow, outline and imprint in turn, each check only when that
        // property is stored.
        if(Assertions.ENABLED){
            if(getShadow() != null){
                Assertions.check(getShadow().booleanValue() != emboss, "emboss와 shadow는 서로 배타적이다.");
            }
            if(getOutline() != null){
                Assertions.check(getOutline().booleanValue() != emboss, "emboss와 outline은 서로 배타적이다.");
            }
            if(getImprint() != null){
                Assertions.check(getImprint().booleanValue() != emboss, "emboss와 engrave는 서로 배타적이다.");
            }
        }
        properties.put(EMBOSS_KEY, emboss);
    }

    public void setImprint(boolean imprint)
    {
        // imprint is compared with shadow, outline and emboss, the same set setEmboss uses with
        // emboss swapped in.
        if(Assertions.ENABLED){
            if(getShadow() != null){
                Assertions.check(getShadow().booleanValue() != imprint, "engrave와 shadow는 서로 배타적이다.");
            }
            if(getOutline() != null){
                Assertions.check(getOutline().booleanValue() != imprint, "engrave와 outline은 서로 배타적이다.");
            }
            if(getEmboss() != null){
                Assertions.check(getEmboss().booleanValue() != imprint, "engrave와 emboss는 서로 배타적이다.");
            }
        }
        properties.put(IMPRINT_KEY, imprint);
    }

    public void setNoProof(boolean noProof)
    {
        properties.put(NO_PROOF_KEY, noProof);
    }

    public void setSnapToGrid(boolean snapToGrid)
    {
        properties.put(SNAP_TO_GRID_KEY, snapToGrid);
    }

    public void setPosition(int position)
    {
        // Stored unchanged; writePosition writes it back with no conversion.
        properties.put(POSITION_KEY, LangIdKeys.valueOf(position));
    }

    public void setKern(float point)
    {
        // Kept in points; the doubling to half-points happens only in writeKern.
        properties.put(KERN_KEY, new Float(point));
    }

    public void setVanish(boolean vanish)
    {
        properties.put(VANISH_KEY, vanish);
    }

    public void setWebHidden(boolean webHidden)
    {
        properties.put(WEB_HIDDEN_KEY, webHidden);
    }

    public void setColor(ColorValue color)
    {
        // The color passes through StructInterner.intern before storing; writeColor later tests
        // the stored value by identity against ColorValue.AUTO.
        properties.put(COLOR_KEY, StructInterner.intern(color));
    }

    public void setSize(float size)
    {
        // Kept in points as given; writeSize doubles it and truncates, so 10.75 is written as 21.
        properties.put(SIZE_KEY, new Float(size));
    }

    public void setSizeCs(float size)
    {
        properties.put(SIZE_CS_KEY, new Float(size));
    }

    public void setUnderline(int underlinie)
    {
        // Accepts 0 to 17 when assertions are on; writeUnderline instead bounds the index by
        // UnderlineTypes.NAMES.length.
        if(Assertions.ENABLED){
            switch(underlinie){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    Assertions.check(false, "invalid value");
            }
        }
        properties.put(UNDERLINE_KEY, LangIdKeys.valueOf(underlinie));
    }

    public void setUnderlineColor(ColorValue color)
    {
        // Interned like setColor; writeUnderline applies the same AUTO-versus-hex rule to it.
        properties.put(UNDERLINE_COLOR_KEY, StructInterner.intern(color));
    }

    public void setEffect(int effect)
    {
        if(Assertions.ENABLED){
            switch(effect){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    Assertions.check(false, "invalid value");
            }
        }
        properties.put(EFFECT_KEY, LangIdKeys.valueOf(effect));
    }

    public void setIncludingStyle(CharStyle cs)
    {
        // Stored under INCLUDING_STYLE_KEY; no getter or write method here reads it back except
        // getProperty.
        properties.put(INCLUDING_STYLE_KEY, cs);
    }

    public void setSpacing(int spacing)
    {
        properties.put(SPACING_KEY, LangIdKeys.valueOf(spacing));
    }

    public void setWidth(int width)
    {
        if(Assertions.ENABLED){
            // Width must be 0 to 600 when assertions are on, and writeWidth writes it unchanged as
            // w:w.
            Assertions.check(width >= 0 && width <= 600, "Invalid Value");
        }
        properties.put(WIDTH_KEY, LangIdKeys.valueOf(width));
    }

    public void setRtl(boolean rtl)
    {
        properties.put(RTL_KEY, rtl);
    }

    public void setEmphasis(int emphasis)
    {
        if(Assertions.ENABLED){
            switch(emphasis){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    Assertions.check(false, "invalid value");
            }
        }
        properties.put(EMPHASIS_KEY, LangIdKeys.valueOf(emphasis));
    }

    public void setFitTextVal(int val)
    {
        if(DebugLog.ENABLED){
            // The check is reported through DebugLog rather than Assertions, with true as its
            // third argument, and the put follows either way.
            DebugLog.check(val >= 200 && val <= 31680, "fitText val값이 적절하지 않습니다.", true);
        }
        properties.put(FIT_TEXT_VAL_KEY, LangIdKeys.valueOf(val));
    }

    public void setFitTextId(int id)
    {
        properties.put(FIT_TEXT_ID_KEY, LangIdKeys.valueOf(id));
    }

    public void setLangVal(int id)
    {
        // An unknown language id is ignored, leaving any earlier language name in place rather
        // than clearing it.
        if(!LanguageIds.isUnknownLanguageId(id)){
            properties.put(LANG_VAL_KEY, LanguageIds.getLanguageName(id));
        }
    }

    public void setLangBidi(int id)
    {
        if(!LanguageIds.isUnknownLanguageId(id)){
            properties.put(LANG_BIDI_KEY, LanguageIds.getLanguageName(id));
        }
    }

    public void setLangFareast(int id)
    {
        if(!LanguageIds.isUnknownLanguageId(id)){
            properties.put(LANG_FAREAST_KEY, LanguageIds.getLanguageName(id));
        }
    }

    public void setAsianLayout(W_asianLayout asianLayout)
    {
        properties.put(ASIAN_LAYOUT_KEY, asianLayout);
    }

    public void setAnnotationInsertion(Annotation annotation)
    {
        properties.put(ANNOTATION_INSERTION_KEY, annotation);
    }

    public void setAnnotationDeletion(Annotation annotation)
    {
        properties.put(ANNOTATION_DELETION_KEY, annotation);
    }

    public void setAnnotationFormatting(Annotation annotation)
    {
        properties.put(ANNOTATION_FORMATTING_KEY, annotation);
    }

    public void removeProperty(KeyValue key)
    {
        // Removing an absent key does nothing; this is how callers and setProperty clear a
        // property.
        properties.remove(key);
    }

    public void setFirstOtherRStyle(W_rPr rpr)
    {
        W_rPr[] rprs = getOtherRStyles();
        if(rprs == null){
            // Creates the array with three slots; setFirstOtherRStyle fills slot 0 and
            // setSecondOtherRStyle slot 1, while slot 2 is left null by every method here.
            rprs = new W_rPr[3];
            properties.put(OTHER_RSTYLES_KEY, rprs);
        }
        rprs[0] = rpr;
    }

    public void setSecondOtherRStyle(W_rPr rpr)
    {
        W_rPr[] rprs = getOtherRStyles();
        if(rprs == null){
            // Both setters share the one array, so calling them in either order fills both slots
            // of the same instance.
            rprs = new W_rPr[3];
            properties.put(OTHER_RSTYLES_KEY, rprs);
        }
        rprs[1] = rpr;
    }

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 연결된 스타일과 다른 rStyle들로부터 이 값이 이미 적용되는지 검사한다.
     */
    public boolean isEffective(KeyValue key, Object value)
    {
        // The linked CharStyle decides first: compareProperty on its refreshChildren() result
        // gives 1 when it stores the same value (effective), 2 when it stores a different one (not
        // effective), or 0 when it stores none.
        CharStyle linkedStyle = (CharStyle) properties.get(RSTYLE_RTF_KEY);
        int stat = linkedStyle != null ? linkedStyle.refreshChildren().compareProperty(key, value) : 0;
        if(stat != 1){
            if(stat == 2){
                return false;
            } else {
                // With nothing stored directly in the linked style, ask it recursively: if it
                // finds the value effective but the value does not match what it inherits, return
                // true; if it finds the value ineffective, return false; if it is effective and
                // matches the inherited value, fall through to the other rStyles.
                if(linkedStyle != null){
                    if(linkedStyle.refreshChildren().isEffective(key, value)){
                        if(!matchesInherited(key, value)){
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return true;
        }
        // From here the verdict starts as whether the value equals the key's default; each other
        // rStyle can raise it (same value stored, or effective there) or veto it (different value
        // stored, or set there but ineffective). Example: no linked style and a non-default value
        // gives prevailing false; one slot storing the same value makes it true, and a second slot
        // storing a different value sets conflict, so the result is false.
        boolean prevailing = isDefaultValue(key, value);
        boolean conflict = false;
        W_rPr[] rprs = getOtherRStyles();
        if(rprs != null){
            for(int i = 0; i < rprs.length; i++){
                W_rPr rpr = rprs[i];
                if(rpr != null){
                    stat = rpr.compareProperty(key, value);
                    if(stat == 1){
                        prevailing = true;
                    } else if(stat == 2){
                        conflict = true;
                    } else if(rpr.isEffective(key, value)){
                        prevailing = true;
                    } else if(rpr.isPropertySet(key)){
                        conflict = true;
                    }
                }
            }
        }
        // A single conflicting slot outweighs any number of agreeing ones.
        return prevailing && !conflict;
    }

    /**
     * 이 객체나 연결된 스타일에 속성이 정의되어 있는지 검사한다.
     */
    public boolean isPropertySet(KeyValue key)
    {
        // Checks this table first, then recurses into the linked style's refreshed children; the
        // other rStyles are not consulted here.
        if(properties.containsKey(key)){
            return true;
        }
        CharStyle linkedStyle = getRStyleRtf();
        if(linkedStyle != null){
            if(linkedStyle.refreshChildren().isPropertySet(key)){
                return true;
            }
        }
        return false;
    }

    public boolean matchesInherited(KeyValue key, Object value)
    {
        CharStyle linkedStyle = getRStyleRtf();
        // Follows the linked-style chain to its end and compares there against the key's default,
        // so with no linked style this is just isDefaultValue.
        return linkedStyle == null ? isDefaultValue(key, value) : linkedStyle.refreshChildren().matchesInherited(key, value);
    }

    /**
     *    여기서 clone한 것이 CharStyle로 변환되었을 때엔 Including Style이 변경될 수 있으므로
     * 해당 CharStyle의 참조를 그대로 가지고 있으면 된다.
     */
    @Override
    public Object clone()
    {
        // The constructor's snapToGrid entry is discarded when the next line replaces the table
        // with a shallow copy of this one.
        W_rPr rpr = new W_rPr();

        rpr.properties = (Hashtable<KeyValue, Object>) properties.clone();
        // Nested mutable parts are swapped for their own clones so that editing the copy's
        // shading, border, fonts or asian layout leaves this object unchanged.
        if(getShading() != null){
            rpr.setShading((W_shd) getShading().clone());
        }
        if(getBorder() != null){
            rpr.setBorder((W_bdr) getBorder().clone());
        }
        if(getFonts() != null){
            rpr.setFonts((W_rFonts) getFonts().clone());
        }
        if(getAsianLayout() != null){
            rpr.setAsianLayout((W_asianLayout) getAsianLayout().clone());
        }
        if(getRStyleRtf() != null){
            rpr.setRStyleRtf(getRStyleRtf());
        }
        if(getOtherRStyles() != null){
            // A fresh array lets slot assignments on the copy stay separate, but the W_rPr
            // elements in it are the same instances as in this object.
            W_rPr[] rprs = new W_rPr[3];
            rpr.properties.put(OTHER_RSTYLES_KEY, rprs);
            W_rPr[] original = getOtherRStyles();
            for(int i = 0; i < original.length; i++){
                rprs[i] = original[i];
            }
        }

        return rpr;
    }

    //////////////////////////////////////////////////////////////////
    // Serialization 관련 API.
    @Override
    public void writeProps(WordDocumentWriter context, XmlWriter serializer)
    {
        // The element is always opened and closed, so an object with no properties still writes an
        // empty w:rPr.
        serializer.startElement("w:rPr");
        if(properties != null && !properties.isEmpty()){
            // The order of these calls sets the order of child elements in the written XML; a
            // property with no stored value writes nothing.
            writeRStyle(serializer);
            writeFonts(context, serializer);
            writeFont(serializer);
            writeBold(serializer);
            writeBoldCs(serializer);
            writeItalic(serializer);
            writeItalicCs(serializer);
            writeCaps(serializer);
            writeSmallCaps(serializer);
            writeStrike(serializer);
            writeDoubleStrike(serializer);
            writeOutline(serializer);
            writeShadow(serializer);
            writeEmboss(serializer);
            writeImprint(serializer);
            writeNoProof(serializer);
            writeSnapToGrid(serializer);
            writeVanish(serializer);
            writeWebHidden(serializer);
            writeColor(serializer);
            writeSpacing(serializer);
            writeWidth(serializer);
            writeKern(serializer);
            writePosition(serializer);
            writeSize(serializer);
            writeSizeCs(serializer);
            writeHighlight(serializer);
            writeUnderline(serializer);
            writeEffect(serializer);
            if(getBorder() != null){
                getBorder().writeProps(context, serializer);
            }
            if(getShading() != null){
                getShading().writeProps(context, serializer);
            }
            writeFitText(serializer);
            writeVertAlign(serializer);
            writeRtl(serializer);
            writeCs(serializer);
            writeEmphasis(serializer);
            writeLang(serializer);
            if(getAsianLayout() != null){
                getAsianLayout().writeProps(context, serializer);
            }
            writeSpecVanish(serializer);

            if(getAnnotationInsertion() != null){
                getAnnotationInsertion().writeProps(context, serializer);
            }
            if(getAnnotationDeletion() != null){
                getAnnotationDeletion().writeProps(context, serializer);
            }
            if(getAnnotationFormatting() != null){
                getAnnotationFormatting().writeProps(context, serializer);
            }
        }
        serializer.endElement();    // </w:rPr>
    }

    public void writeFitText(XmlWriter serializer)
    {
        // Nothing is written without a val, even when an id is stored; the id becomes w:id only
        // when present.
        if(getFitTextVal() != null){
            if(DebugLog.ENABLED){
                DebugLog.check(getFitTextId() != null, "fitText id가 설정되지 않았습니다.");
                DebugLog.check(getFitTextVal().intValue() >= 200 && getFitTextVal().intValue() <= 31680, "fitText val값이 적절하지 않습니다.", true);
            }
            serializer.startElement("w:fitText");
            serializer.addAttribute("w:val", Integer.toString(getFitTextVal().intValue()));
            if(getFitTextId() != null){
                serializer.addAttribute("w:id", Integer.toString(getFitTextId().intValue()));
            }
            serializer.endElement();
        }
    }

    public void writeFonts(WordDocumentWriter context, XmlWriter serializer)
    {
        // Delegates to the stored W_rFonts, passing on the writer context that the other write
        // helpers do not need.
        if(getFonts() != null){
            getFonts().writeProps(context, serializer);
        }
    }

    public void writeRStyle(XmlWriter serializer){
        // The stored style name is written verbatim as w:rStyle's w:val.
        if(getRStyle() != null){
            serializer.startElement("w:rStyle");
            serializer.addAttribute("w:val", getRStyle());
            serializer.endElement();
        }
    }

    public void writeFont(XmlWriter serializer){
        if(getFont() != null){
            serializer.startElement("wx:font");
            serializer.addAttribute("w:val", getFont());
            serializer.endElement();
        }
    }

    public void writeBold(XmlWriter serializer){
        // Three-way pattern: unset writes nothing, true writes an empty w:b, and false writes w:b
        // with w:val off, keeping an explicit off distinct from unset.
        if(getBold() != null){
            if(getBold().booleanValue()){
                serializer.emptyElement("w:b");
            } else {
                serializer.startElement("w:b");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeBoldCs(XmlWriter serializer){
        // Same three-way pattern as writeBold, for the w:b-cs element.
        if(getBoldCs() != null){
            if(getBoldCs().booleanValue()){
                serializer.emptyElement("w:b-cs");
            } else {
                serializer.startElement("w:b-cs");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeItalic(XmlWriter serializer){
        if(getItalic() != null){
            if(getItalic().booleanValue()){
                serializer.emptyElement("w:i");
            } else {
                serializer.startElement("w:i");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeItalicCs(XmlWriter serializer){
        if(getItalicCs() != null){
            if(getItalicCs().booleanValue()){
                serializer.emptyElement("w:i-cs");
            } else {
                serializer.startElement("w:i-cs");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeCaps(XmlWriter serializer){
        // Same three-way pattern, so a stored caps false appears in the output as off rather than
        // disappearing.
        if(getCaps() != null){
            if(getCaps().booleanValue()){
                serializer.emptyElement("w:caps");
            } else {
                serializer.startElement("w:caps");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeSmallCaps(XmlWriter serializer){
        if(getSmallCaps() != null){
            if(getSmallCaps().booleanValue()){
                serializer.emptyElement("w:smallCaps");
            } else {
                serializer.startElement("w:smallCaps");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeStrike(XmlWriter serializer){
        if(getStrike() != null){
            if(getStrike().booleanValue()){
                serializer.emptyElement("w:strike");
            } else {
                serializer.startElement("w:strike");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeDoubleStrike(XmlWriter serializer){
        if(getDoubleStrike() != null){
            if(getDoubleStrike().booleanValue()){
                serializer.emptyElement("w:dstrike");
            } else {
                serializer.startElement("w:dstrike");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeOutline(XmlWriter serializer){
        if(getOutline() != null){
            if(getOutline().booleanValue()){
                serializer.emptyElement("w:outline");
            } else {
                serializer.startElement("w:outline");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeShadow(XmlWriter serializer){
        if(getShadow() != null){
            if(getShadow().booleanValue()){
                serializer.emptyElement("w:shadow");
            } else {
                serializer.startElement("w:shadow");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeEmboss(XmlWriter serializer){
        if(getEmboss() != null){
            if(getEmboss().booleanValue()){
                serializer.emptyElement("w:emboss");
            } else {
                serializer.startElement("w:emboss");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeImprint(XmlWriter serializer){
        if(getImprint() != null){
            if(getImprint().booleanValue()){
                serializer.emptyElement("w:imprint");
            } else {
                serializer.startElement("w:imprint");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeNoProof(XmlWriter serializer){
        // Same three-way pattern for noProof; unlike snapToGrid, a stored true is written here.
        if(getNoProof() != null){
            if(getNoProof().booleanValue()){
                serializer.emptyElement("w:noProof");
            } else {
                serializer.startElement("w:noProof");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeSnapToGrid(XmlWriter serializer){
        // Only false is written; a stored true, which every instance starts with, produces
        // nothing, so it looks the same in the output as unset.
        if(getSnapToGrid() != null && !getSnapToGrid().booleanValue()){
            serializer.startElement("w:snapToGrid");
            serializer.addAttribute("w:val", "off");
            serializer.endElement();
        }
    }

    public void writeVanish(XmlWriter serializer){
        if(getVanish() != null){
            if(getVanish().booleanValue()){
                serializer.emptyElement("w:vanish");
            } else {
                serializer.startElement("w:vanish");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeWebHidden(XmlWriter serializer){
        if(getWebHidden() != null){
            if(getWebHidden().booleanValue()){
                serializer.emptyElement("w:webHidden");
            } else {
                serializer.startElement("w:webHidden");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeColor(XmlWriter serializer){
        if(getColor() != null){
            // ColorValue.AUTO, matched by identity, is written through toString; every other color
            // is written as its toHex form.
            if(getColor() == ColorValue.AUTO){
                serializer.startElement("w:color");
                serializer.addAttribute("w:val", getColor().toString());
                serializer.endElement();
            } else {
                serializer.startElement("w:color");
                serializer.addAttribute("w:val", getColor().toHex());
                serializer.endElement();
            }
        }
    }

    public void writeSpacing(XmlWriter serializer){
        if(getSpacing() != null){
            serializer.startElement("w:spacing");
            serializer.addAttribute("w:val", Integer.toString(getSpacing().intValue()));
            serializer.endElement();
        }
    }

    public void writeWidth(XmlWriter serializer){
        if(getWidth() != null){
            serializer.startElement("w:w");
            serializer.addAttribute("w:val", Integer.toString(getWidth().intValue()));
            serializer.endElement();
        }
    }

    public void writeKern(XmlWriter serializer){
        if(getKern() != null){
            // 8.5 points becomes 17; the int cast truncates, so 8.3 points (16.6) is written as
            // 16.
            serializer.startElement("w:kern");
            // half-point 단위로 변환.
            serializer.addAttribute("w:val", Integer.toString((int) (getKern().floatValue() * 2.0F)));
            serializer.endElement();
        }
    }

    public void writePosition(XmlWriter serializer){
        if(getPosition() != null){
            serializer.startElement("w:position");
            serializer.addAttribute("w:val", Integer.toString(getPosition().intValue()));
            serializer.endElement();
        }
    }

    public void writeSize(XmlWriter serializer){
        if(getSize() != null){
            serializer.startElement("w:sz");
            // Points doubled and truncated: 10.0 becomes 20 and 10.75 becomes 21.
            serializer.addAttribute("w:val", Integer.toString((int) (getSize().floatValue() * 2.0F)));
            serializer.endElement();
        }
    }

    public void writeSizeCs(XmlWriter serializer){
        if(getSizeCs() != null){
            serializer.startElement("w:sz-cs");
            serializer.addAttribute("w:val", Integer.toString((int) (getSizeCs().floatValue() * 2.0F)));
            serializer.endElement();
        }
    }

    public void writeHighlight(XmlWriter serializer){
        if(getHighlight() != null){
            serializer.startElement("w:highlight");
            String color = null;
            int value = getHighlight().intValue();
            // Values 0 to 16 index COLOR_NAMES, so 3 is written as cyan; any other value triggers
            // the DebugLog check instead.
            switch(value){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    color = COLOR_NAMES[value];
                    break;
                default:
                    if(DebugLog.ENABLED){
                        DebugLog.check(false, "highlight 값이 적절하지 않습니다.", true);
                    }
                    break;
            }
            serializer.addAttribute("w:val", color);
            serializer.endElement();
        }
    }

    public void writeUnderline(XmlWriter serializer){
        // The element is written when either the type or the color is stored, so a color with no
        // type gives a w:u carrying only w:color.
        if(getUnderline() != null || getUnderlineColor() != null){
            if(getUnderline() != null || getUnderlineColor() != null){
                serializer.startElement("w:u");
                if(getUnderline() != null){
                    int value = getUnderline().intValue();
                    // An index inside UnderlineTypes.NAMES becomes w:val; outside it the assertion
                    // fires and no w:val is added.
                    if(value >= 0 && value < UnderlineTypes.NAMES.length){
                        serializer.addAttribute("w:val", UnderlineTypes.NAMES[value]);
                    } else {
                        Assertions.check(false, "invalid value");
                    }
                }
                if(getUnderlineColor() != null){
                    // Same rule as writeColor: AUTO by identity through toString, other colors
                    // through toHex.
                    if(getUnderlineColor() == ColorValue.AUTO){
                        serializer.addAttribute("w:color", getUnderlineColor().toString());
                    } else {
                        serializer.addAttribute("w:color", getUnderlineColor().toHex());
                    }
                }
                serializer.endElement();
            }
        }
    }

    public void writeEffect(XmlWriter serializer){
        if(getEffect() != null){
            int value = getEffect().intValue();
            // Values 0 to 6 index EffectTypes.NAMES; any other value writes no element and reaches
            // the assertion.
            switch(value){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    serializer.startElement("w:effect");
                    serializer.addAttribute("w:val", EffectTypes.NAMES[value]);
                    serializer.endElement();
                    break;
                default:
                    Assertions.check(false, "invalid value");
                    break;
            }
        }
    }

    public void writeVertAlign(XmlWriter serializer){
        if(getVertAlign() != null){
            int vertAlign = getVertAlign().intValue();
            // Values 0 to 2 index ALIGN_NAMES, so 1 is written as superscript; anything else
            // writes nothing.
            switch(vertAlign){
                case 0:
                case 1:
                case 2:
                    serializer.startElement("w:vertAlign");
                    serializer.addAttribute("w:val", ALIGN_NAMES[vertAlign]);
                    serializer.endElement();
                    break;
                default:
                    Assertions.check(false, "invalid value");
                    break;
            }
        }
    }

    public void writeRtl(XmlWriter serializer){
        if(getRtl() != null){
            // Same three-way pattern as writeBold, for w:rtl.
            if(getRtl().booleanValue()){
                serializer.emptyElement("w:rtl");
            } else {
                serializer.startElement("w:rtl");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeCs(XmlWriter serializer){
        if(getCs() != null){
            if(getCs().booleanValue()){
                serializer.emptyElement("w:cs");
            } else {
                serializer.startElement("w:cs");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    public void writeEmphasis(XmlWriter serializer){
        if(getEmphasis() != null){
            int emphasis = getEmphasis().intValue();
            // Values 0 to 4 index EmphasisTypes.NAMES; others write nothing and are flagged only
            // when Assertions.ENABLED.
            switch(emphasis){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    serializer.startElement("w:em");
                    serializer.addAttribute("w:val", EmphasisTypes.NAMES[emphasis]);
                    serializer.endElement();
                    break;
                default:
                    if(Assertions.ENABLED){
                        Assertions.check(false, "Invalid Value", true);
                    }
                    break;
            }
        }
    }

    public void writeLang(XmlWriter serializer){
        // Any of the three language names is enough to open w:lang, and each attribute is added
        // only when its own value is stored.
        if(getLangVal() != null || getLangFareast() != null || getLangBidi() != null){
            serializer.startElement("w:lang");
            if(getLangVal() != null){
                // The concatenation turns the stored value into a String for the attribute.
                serializer.addAttribute("w:val", "" + getLangVal());
            }
            if(getLangFareast() != null){
                serializer.addAttribute("w:fareast", "" + getLangFareast());
            }
            if(getLangBidi() != null){
                serializer.addAttribute("w:bidi", "" + getLangBidi());
            }
            serializer.endElement();
        }
    }

    public void writeSpecVanish(XmlWriter serializer){
        if(getSpecVanish() != null){
            // Same three-way pattern as writeBold, for w:specVanish.
            if(getSpecVanish().booleanValue()){
                serializer.emptyElement("w:specVanish");
            } else {
                serializer.startElement("w:specVanish");
                serializer.addAttribute("w:val", "off");
                serializer.endElement();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    // equal interface
    @Override
    public boolean equals(Object param)
    {
        // instanceof is already false for null, so a null argument returns false.
        if((param instanceof W_rPr) && param != null){
            W_rPr rPr = (W_rPr) param;

            // The linked style is compared with its equals, treating two nulls as equal, before
            // anything else is checked.
            if((getRStyleRtf() == null ? rPr.getRStyleRtf() == null : getRStyleRtf().equals(rPr.getRStyleRtf()))){
                W_rPr[] rprs1 = getOtherRStyles();
                W_rPr[] rprs2 = rPr.getOtherRStyles();
                // With both arrays present, slots are compared index by index over this object's
                // array length; when exactly one is null the objects differ.
                if(rprs1 != null && rprs2 != null){
                    for(int i = 0; i < rprs1.length; i++){
                        if((rprs1[i] == null ? rprs2[i] != null : !rprs1[i].equals(rprs2[i]))){
                            return false;
                        }
                    }
                } else if(rprs1 != rprs2){
                    return false;
                }
                // The table comparison covers every entry; the nested parts are then compared
                // again through their own equals.
                return properties.equals(rPr.properties) &&
                    (getFonts() == null ? rPr.getFonts() == null : getFonts().equals(rPr.getFonts())) &&
                    (getShading() == null ? rPr.getShading() == null : getShading().equals(rPr.getShading())) &&
                    (getBorder() == null ? rPr.getBorder() == null : getBorder().equals(rPr.getBorder())) &&
                    (getAsianLayout() == null ? rPr.getAsianLayout() == null : getAsianLayout().equals(rPr.getAsianLayout()));
            }
        }
        return false;
    }

    // hashCode interface
    @Override
    public int hashCode()
    {
        // XOR of the key hashes only: values are ignored, so objects that differ only in values
        // share a hash, while equal tables, having equal key sets, always hash alike whatever the
        // iteration order.
        int code = 0;
        for(Object key : properties.keySet()){
            code ^= key.hashCode();
        }
        return code;
    }
}
