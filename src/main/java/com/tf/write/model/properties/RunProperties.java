package com.tf.write.model.properties;

import com.tf.common.util.format.AttributedString;
import com.tf.write.model.ModelElement;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TabStops;
import com.tf.write.model.struct.TextKey;

/**
 * Represents run attributes.
 */
public class RunProperties extends Properties {

    /** The default font size */
    private static int defaultFontSize = 20;

    /* Default language codes. */
    private static String defaultLatinLanguage        = "EN-US";
    private static String defaultComplexLanguage      = "AR-SA";
    private static String defaultEastAsianLanguage    = "KO";
    private static String noLanguage                  = "";

    /**
     * Returns the keys removed by {@link #cloneStripped()}.
     */
    private int[] getRemovableKeys() {
        // Each entry is a key of tag plus slot: object slots 10 to 13 and 15 (annotation, field,
        // text effect, attributed text, tab stops), boolean slots 21 and 22 (smooth, glow), long
        // slot 0, and int slots 15, 6 and 7 (emboss, emphasis mark, character width).
        return new int[]{
            1073741834,
            536870933,
            536870934,
            Integer.MIN_VALUE,
            15,
            6,
            7,
            1073741835,
            1073741836,
            1073741837,
            1073741839};
    }

    /**
     * Tests the given key against the mask of the booleans that are set by default.
     * @param key the key id.
     * @return
     */
    public static boolean isBooleanKey(int key) {
        // The mask 0x102000 has bits 13 and 20 set, the same bits as the initial booleans value
        // 1056768. remove tests the slot's bit against the same mask to decide whether a removed
        // boolean goes back to set or cleared.
        return (0x102000 & key) > 0;
    }

    /**
     * Returns the default int valued attribute with the given key. These are the defaults which apply if no other
     * defaults are set by the user.
     * @param key
     * @return
     */
    public static int getDefaultIntValue(int key) {
        // remove restores int slots from this switch, so it has to stay in step with initFields.
        // Otherwise a removed key reads differently from a fresh instance.
        switch (key) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Slots 0 to 7 start at -1. The setters shown write underlining, font color,
                // tracking, spacing, index, outline level, emphasis mark and character width
                // there.
                return -1;

            case 9:
                // Slot 9 is the zoom percent and starts at 100.
                return 100;

            case 16:
                // Slot 16 is the story that a comment or object run refers to, none by default.
                return -1;

            case 10:
            case 11:
                // Font size and complex size share defaultFontSize, which is 20.
                return defaultFontSize;

            default:
                return 0;
        }
    }

    /**
     * Returns the default long valued attribute with the given key. These are the defaults which apply if no other
     * defaults are set by the user.
     * @param key
     * @return
     */
    public static long getDefaultLongValue(int key) {
        // Long keys carry the sign bit as their tag. Integer.MIN_VALUE is long slot 0, and
        // Integer.MIN_VALUE + 1 (-2147483647) is long slot 1.
        switch (key) {
            case Integer.MIN_VALUE:
                return -1L;

            case Integer.MIN_VALUE + 1:
                return 2L;
        }
        return 0L;
    }

    /**
     * Returns the default object valued attribute with the given key.
     * @param key
     * @return
     */
    public static Object getDefaultObjectValue(int key) {
        // Object keys are 0x40000000 plus the slot. getAsciiFont, getHighAnsiFont and
        // getEastAsianFont read slots 6, 7 and 8, so they return these language codes until a font
        // is set. Unlisted slots default to null.
        switch (key) {
            case 1073741824:
                return ColorValue.DEFAULT;
            case 1073741825:
                return "none";
            case 1073741830:
                return defaultLatinLanguage;
            case 1073741831:
                return defaultComplexLanguage;
            case 1073741832:
                return defaultEastAsianLanguage;
            case 1073741838:
                return noLanguage;
        }
        return null;
    }

    @Override
    public int getBooleanKeySize() {
        // The four sizes must cover the highest slot in use: boolean bit 37 (setHiddenMark), int
        // slots 0 to 19, long slots 0 and 1, and object slots 0 to 25.
        return 38;
    }

    @Override
    public int getIntKeySize() {
        return 20;
    }

    @Override
    public int getLongKeySize() {
        return 2;
    }

    @Override
    public int getObjectKeySize() {
        return 26;
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * Each key goes through remove on the result of clone(). A stripped slot therefore gets its
     * class default and is marked undefined, and keys that are not defined are left alone.
     */
    public RunProperties cloneStripped() {
    	RunProperties result = clone();
    	int[] keys = getRemovableKeys();
    	for (int i=0; i<keys.length; i++) {
    		result.remove(keys[i]);
		}
    	return result;
    }

    /** A copy of these properties with the values that the other defines put over them. */
    public RunProperties merge(RunProperties other) {
        RunProperties merged = clone();
        merged.put(other);
        return merged;
    }

    @Override
    public RunProperties clone() {
        return (RunProperties)super.clone();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof RunProperties)) {
                result = false;
            } else {
                RunProperties other = (RunProperties) o;
                if (!equalsDefinedState(other)) {
                    result = false;
                } else {
                    // Only the defined flags are compared. Undefined bits that hold different
                    // values do not make two runs unequal.
                    if ((booleans & booleanDefinedState) == (other.booleans & other.booleanDefinedState)) {
                        // The annotation is compared whatever its defined state. If only one side
                        // has one, the runs are unequal.
                        AnnotationProperties annotation = getAnnotation();
                        if (annotation != null) {
                            AnnotationProperties otherAnnotation = other.getAnnotation();
                            if (otherAnnotation == null) {
                                return false;
                            }
                            if (!annotation.equals(otherAnnotation)) {
                                return false;
                            }
                        } else if (other.getAnnotation() != null) {
                            return false;
                        }
                        // i | 0 is already the int key because int keys have a zero tag. A value
                        // counts only where this object defines it.
                        for (int i = 0; i < 16; i++) {
                            if (isDefinedInt(i | 0) && ints[i] != other.ints[i]) {
                                return false;
                            }
                        }
                        for (int i = 0; i < 2; i++) {
                            // 0x80000000 | i rebuilds the long key for slot i.
                            if (isDefinedLong(0x80000000 | i) && longs[i] != other.longs[i]) {
                                return false;
                            }
                        }
                        // annotation and text effect are skipped; a defined field never compares equal
                        for (int i = 1073741824; (0xbfffffff & i) < 16; i++) {
                            // i walks keys 0x40000000 to 0x4000000F. The mask 0xbfffffff strips
                            // the tag, so the loop stops after slot 15.
                            if (isDefinedObject(i) && i != 1073741834 && i != 1073741836) {
                                if (i == 1073741835) {
                                    return false;
                                }
                                Object object = getObject(i);
                                Object otherObject = other.getObject(i);
                                // The test runs in both directions, so two nulls are equal and
                                // null against non-null is unequal.
                                if (object != null && !object.equals(otherObject)
                                        || otherObject != null && !otherObject.equals(object)) {
                                    return false;
                                }
                            }
                        }
                        return result;
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    protected void initFields() {
        // 1056768 is 0x102000, so only bits 13 (the bit setHyphenate writes) and 20 start set.
        // Every other flag starts cleared.
        booleans = 1056768L;
        ints[0] = -1;
        ints[1] = -1;
        ints[2] = -1;
        ints[3] = -1;
        ints[4] = -1;
        ints[5] = -1;
        ints[6] = -1;
        ints[7] = -1;
        ints[8] = 0;
        ints[9] = 100;
        ints[10] = defaultFontSize;
        ints[11] = defaultFontSize;
        ints[12] = 0;
        ints[13] = 0;
        ints[14] = 0;
        ints[15] = 0;
        ints[16] = -1;
        longs[0] = -1L;
        longs[1] = 2L;
        objects[0] = ColorValue.DEFAULT;
        objects[1] = "none";
        objects[6] = defaultLatinLanguage;
        objects[7] = defaultComplexLanguage;
        objects[8] = defaultEastAsianLanguage;
        objects[14] = noLanguage;
    }

    /**
     * Resets the value of the given key to its default and marks it undefined.
     */
    @Override
    public void remove(int key) {
        if (isDefined(key)) {
            if ((key & 0xe0000000) == 536870912) {
                // Clearing the tag bits gives the slot, so key 536870917 (shadow) gives bit 0x20. A
                // long shift reaches slots up to 37, and the slot's bit in 0x102000 gives its default.
                long bit = 1L << (key & 0x1fffffff);
                booleans = (0x102000L & bit) != 0L ? booleans | bit : booleans & ~bit;
                undefinedBoolean(key);
            } else if ((key & 0xe0000000) == 0) {
                // key & ~0 is the key itself, since int keys have no tag bits.
                ints[key & ~0] = getDefaultIntValue(key);
                undefinedInt(key);
            } else if ((key & 0xe0000000) == Integer.MIN_VALUE) {
                // Clearing the sign bit turns Integer.MIN_VALUE into slot 0 and -2147483647 into
                // slot 1.
                longs[0x7fffffff & key] = getDefaultLongValue(key);
                undefinedLong(key);
            } else if ((key & 0xe0000000) == 1073741824) {
                // Clearing bit 30 turns, for example, 1073741830 into slot 6, whose default is
                // defaultLatinLanguage.
                objects[0xbfffffff & key] = getDefaultObjectValue(key);
                undefinedObject(key);
            }
        }
    }

    /**
     * Returns if the run is emboss.
     * @return emboss state
     */
    public int getEmboss() {
        return ints[15];
    }

    /**
     * Returns if the run is shadow.
     * @return shadow state
     */
    public boolean isShadow() {
        // The boolean getters read the bit whatever its defined state. An undefined flag reports
        // its initial or restored default.
        return (booleans & 0x20L) > 0L;
    }

    /**
     * Returns if the run is hidden.
     * @return hidden state
     */
    public boolean isHidden() {
        return (booleans & 0x100L) > 0L;
    }

    /**
     * Returns if the run is bold.
     * @return bold state
     */
    public boolean isBold() {
        return (booleans & 1L) > 0L;
    }

    /**
     * Returns if the run is italic.
     * @return italic state
     */
    public boolean isItalic() {
        return (booleans & 2L) > 0L;
    }

    /**
     * Returns if the run is double striked.
     * @return is double striked
     */
    public boolean isDoubleStrike() {
        return (booleans & 0x80L) > 0L;
    }

    /**
     * Returns if the run has small caps.
     * @return has small caps
     */
    public boolean isSmallCaps() {
        return (booleans & 0x10L) > 0L;
    }

    /**
     * Returns if the run has normal caps.
     * @return has normal caps
     */
    public boolean isCaps() {
        return (booleans & 4L) > 0L;
    }

    /**
     * Returns if the run is engraved.
     * @return is engraved
     */
    public boolean isEngrave() {
        return (booleans & 8L) > 0L;
    }

    /**
     * Returns if the run is striked.
     * @return is striked
     */
    public boolean isStrike() {
        return (booleans & 0x40L) > 0L;
    }

    /**
     * Returns if the run is superscript.
     * @return is super script
     */
    public boolean isSuperscript() {
        return (booleans & 0x800L) > 0L;
    }

    /**
     * Returns if the run is subscript.
     * @return is subscript
     */
    public boolean isSubscript() {
        return (booleans & 0x400L) > 0L;
    }

    /**
     * Returns if the run is vanished.
     * @return is vanished
     */
    public boolean isVanish() {
        return (booleans & 0x200L) > 0L;
    }

    /**
     * Returns the color used to display the run.
     * @return shading attribute
     */
    public ColorValue getShading() {
        return (ColorValue)objects[0];
    }

    /**
     * Returns the emphasize mark for the run.
     * @return emphasize mark
     */
    public int getEmphasisMark() {
        return ints[6];
    }

    /**
     * Returns the annotation attribute.
     * @return annotation attribute
     */
    public AnnotationProperties getAnnotation() {
        return(AnnotationProperties)objects[10];
    }

    /**
     * Returns the field attribute.
     * @return field attribute
     */
    public FieldProperties getField() {
        return(FieldProperties)objects[11];
    }

    /**
     * Returns the character spacing attribute.
     * @return character spacing
     */
    public TextKey getCharacterSpacing() {
        return(TextKey)objects[5];
    }

    /**
     * Returns the text effect attribute.
     * @return text effect
     */
    public ModelElement getTextEffect() {
        return(ModelElement)objects[12];
    }

    /**
     * Returns the attributed text representation of this run attributes.
     * @return attribute text
     */
    public AttributedString getAttributedText() {
        return(AttributedString)objects[13];
    }

    /**
     * Returns the character width.
     * @return character width
     */
    public int getCharacterWidth() {
        return ints[7];
    }

    @Override
    public boolean isUnique() {
        // This tests bit 0 of longDefinedState, not the value stored in longs[0].
        return(longDefinedState & 1L) > 0L;
    }

    /**
     * @param recordLanguage
     */
    public void setLanguage(Object recordLanguage) {
        objects[2] = recordLanguage;
        // Every setter writes its slot and then marks tag plus slot as defined, here 0x40000000 +
        // 2. remove relies on that pairing.
        definedObject(1073741826);
    }

    /**
     * @param color
     */
    public void setShading(ColorValue color) {
        objects[0] = color;
        definedObject(1073741824);
    }

    /**
     * @param spacing
     */
    public void setSpacing(int spacing) {
        ints[3] = spacing;
        definedInt(3);
    }

    /**
     * @param spacing
     */
    public void setCharacterSpacing(TextKey spacing) {
        objects[5] = spacing;
        definedObject(1073741829);
    }

    public void setEmboss(int emboss) {
    	ints[15] = emboss;
    	definedInt(15);
    }
    /**
     * @param style
     */
    public void setEmphasisMark(int style) {
        ints[6] = style;
        definedInt(6);
    }

    /**
     * @param border
     */
    public void setFrameProperties(BorderLine border) {
        objects[4] = border;
        definedObject(1073741828);
    }

    /** The border around the run's text (w:bdr), null when it has none. */
    public BorderLine getFrameProperties() {
        Object border = objects[4];
        return border instanceof BorderLine ? (BorderLine) border : null;
    }

    /**
     * @param spacing
     */
    public void setTracking(int spacing) {
    	ints[2] = spacing;
    	definedInt(2);
    }

    /**
     * @param field
     */
    public void setField(FieldProperties field) {
        objects[11] = field;
        definedObject(1073741835);
    }

    /**
     * @param textEffect
     */
    public void setTextEffect(ModelElement textEffect) {
        objects[12] = textEffect;
        definedObject(1073741836);
    }

    /**
     * @param annotRecord
     */
    public void setAnnotation(AnnotationProperties annotRecord) {
        objects[10] = annotRecord;
        definedObject(1073741834);
    }

    /**
     * @param width
     */
    public void setCharacterWidth(int width) {
        ints[7] = width;
        definedInt(7);
    }

	public int getUnderlining() {
		return ints[0];
	}

	public void setPosition(int position) {
		ints[12] = position;
		definedInt(12);
	}

	public void setUnderlining(int underlining) {
		ints[0] = underlining;
		definedInt(0);
	}

	public int getFontColor() {
		return ints[1];
	}

	public void setFontColor(int VAL) {
		ints[1] = VAL;
		definedInt(1);
	}

    public int getFontSize() {
        return ints[10];
    }

    /** The size the text is drawn at, in half points (w:sz; the complex-script size w:szCs is slot 11). */
    public int getComplexSize() {
        return ints[10];
    }

    public void setComplexSize(int VAL) {
        ints[11] = VAL;
        definedInt(11);
    }

    public void setFontSize(int VAL) {
        ints[10] = VAL;
        definedInt(10);
    }

	public String getFontName() {
		return (String) objects[1];
	}

	public void setFontName(String val) {
		objects[1] = val;
		definedObject(1073741825);
	}

    public void setHighlightIndex(int VAL) {
        ints[14] = VAL;
        definedInt(14);
    }

    public void setBold(boolean VAL) {
        if (VAL) {
            booleans |= 1L;
        } else {
            booleans &= ~1L;
        }
        // The low bits of a boolean key equal the bit position: bit 0 pairs with 536870912. The
        // shift in remove depends on this match.
        definedBoolean(536870912);
    }

    public void setItalic(boolean VAL) {
        if (VAL) {
            booleans |= 2L;
        } else {
            booleans &= ~2L;
        }
        definedBoolean(536870913);
    }

    public void setIsCaps(boolean VAL) {
        if (VAL) {
            booleans |= 4L;
        } else {
            booleans &= ~4L;
        }
        definedBoolean(536870914);
    }

    public void setIsEngrave(boolean VAL) {
        if (VAL) {
            booleans |= 8L;
        } else {
            booleans &= ~8L;
        }
        definedBoolean(536870915);
    }

    public void setIsSmallCaps(boolean VAL) {
        if (VAL) {
            booleans |= 0x10L;
        } else {
            booleans &= ~0x10L;
        }
        definedBoolean(536870916);
    }

    public void setIsShadow(boolean VAL) {
        if (VAL) {
            booleans |= 0x20L;
        } else {
            booleans &= ~0x20L;
        }
        definedBoolean(536870917);
    }

    public void setIsStrike(boolean VAL) {
        if (VAL) {
            booleans |= 0x40L;
        } else {
            booleans &= ~0x40L;
        }
        definedBoolean(536870918);
    }

    public void setIsDoubleStrike(boolean VAL) {
        if (VAL) {
            booleans |= 0x80L;
        } else {
            booleans &= ~0x80L;
        }
        definedBoolean(536870919);
    }

    public void setIsHidden(boolean VAL) {
        if (VAL) {
            booleans |= 0x100L;
        } else {
            booleans &= ~0x100L;
        }
        definedBoolean(536870920);
    }

    public void setIsVanish(boolean VAL) {
        if (VAL) {
            booleans |= 0x200L;
        } else {
            booleans &= ~0x200L;
        }
        definedBoolean(536870921);
    }

    public void setIsSubscript(boolean VAL) {
        if (VAL) {
            booleans |= 0x400L;
        } else {
            booleans &= ~0x400L;
        }
        definedBoolean(536870922);
    }

    public void setIsSuperscript(boolean VAL) {
        if (VAL) {
            booleans |= 0x800L;
        } else {
            booleans &= ~0x800L;
        }
        definedBoolean(536870923);
    }

    public void setIsBidi(boolean VAL) {
        if (VAL) {
            booleans |= 0x1000L;
        } else {
            booleans &= ~0x1000L;
        }
        definedBoolean(536870924);
    }

    public void setHyphenate(boolean VAL) {
        if (VAL) {
            booleans |= 0x2000L;
        } else {
            booleans &= ~0x2000L;
        }
        // Bit 13 starts set, so removing this key restores hyphenation to true rather than false.
        definedBoolean(536870925);
    }

    public void setReverse(boolean VAL) {
        if (VAL) {
            booleans |= 0x4000L;
        } else {
            booleans &= ~0x4000L;
        }
        definedBoolean(536870926);
    }

    public void setOutlineLevel(int VAL) {
        ints[5] = VAL;
        definedInt(5);
    }

    public String getAsciiFont() {
        return (String) objects[6];
    }

    public void setAsciiFont(String VAL) {
        objects[6] = VAL;
        definedObject(1073741830);
    }

    public String getHighAnsiFont() {
        return (String) objects[7];
    }

    public void setHighAnsiFont(String VAL) {
        objects[7] = VAL;
        definedObject(1073741831);
    }

    public String getEastAsianFont() {
        return (String) objects[8];
    }

    public void setEastAsianFont(String VAL) {
        objects[8] = VAL;
        definedObject(1073741832);
    }

    public void setIndex(int VAL) {
        ints[4] = VAL;
        definedInt(4);
    }

    public void setIsEmphasized(boolean VAL) {
        if (VAL) {
            booleans |= 0x8000L;
        } else {
            booleans &= ~0x8000L;
        }
        definedBoolean(536870927);
    }

    public void setIsDecorated(boolean VAL) {
        if (VAL) {
            booleans |= 0x10000L;
        } else {
            booleans &= ~0x10000L;
        }
        definedBoolean(536870928);
    }

    public void setNoProof(boolean VAL) {
        if (VAL) {
            booleans |= 0x20000L;
        } else {
            booleans &= ~0x20000L;
        }
        definedBoolean(536870929);
    }

    public void setAsianLayout(AsianLayout VAL) {
        objects[9] = VAL;
        definedObject(1073741833);
    }

    public long getFirstLongProperty() {
        return longs[0];
    }

    public void setFirstLongProperty(long value) {
    	longs[0] = value;
    	// Integer.MIN_VALUE is the long key for slot 0.
    	definedLong(Integer.MIN_VALUE);
    }

    public void setSecondLongProperty(long value) {
    	longs[1] = value;
    	// -2147483647 is Integer.MIN_VALUE + 1, the long key for slot 1.
    	definedLong(-2147483647);
    }

    /**
     * len for the field result
     *
     * @return
     */
    public int getFieldLen() {
        return ints[8];
    }

    /**
     * idx of the range for the newly inserted field
     *
     * @return
     */
    public int getFieldIndex() {
        return ints[13];
    }

    /**
     * idx of the range for the newly inserted field
     */
    public void setFieldIndex(int value) {
        ints[13] = value;
        definedInt(13);
    }

    public int getZoomPercent() {
        return ints[9];
    }

    public void setZoomPercent(int value) {
        ints[9] = value;
        definedInt(9);
    }

    public void setStylePropertyFlag(boolean value) {
        if (value) {
            booleans |= 0x40000L;
        } else {
            booleans &= ~0x40000L;
        }
        definedBoolean(536870930);
    }

    public void setTableAutoFormatFlag(boolean value) {
        if (value) {
            booleans |= 0x80000L;
        } else {
            booleans &= ~0x80000L;
        }
        definedBoolean(536870931);
    }

    public void setBorders(Borders VAL) {
        objects[3] = VAL;
        definedObject(1073741827);
    }

	public void setTabStops(TabStops tabStops) {
		objects[15] = tabStops;
		definedObject(1073741839);
	}
    
    public void setSmooth(boolean value) {
        // Bit 21 pairs with key 536870933, one of the keys cloneStripped removes.
        if(value) booleans |= 0x200000L;
        else booleans &= ~0x200000L;
        definedBoolean(536870933);
    }
    
    public void setGlow(boolean value) {
        if(value) booleans |= 0x400000L;
        else booleans &= ~0x400000L;
        definedBoolean(536870934);
    }

    // Names under which callers reach the slots above.

    /** The run kind: 0 text, 2 drawing object, 5 paragraph mark, 13 comment, 14 bookmark. */
    public int getOutlineLevel() {
        return ints[5];
    }

    public int getType() {
        return ints[5];
    }

    public void setType(int type) {
        setOutlineLevel(type);
    }

    public int getSpecialType() {
        return ints[5];
    }

    public void setSpecialType(int type) {
        setOutlineLevel(type);
    }

    public void setRunType(int type) {
        setOutlineLevel(type);
    }

    public int getRunMode() {
        return ints[5];
    }

    public void setRunMode(int type) {
        setOutlineLevel(type);
    }

    public int getFieldType() {
        return ints[5];
    }

    /** Obfuscated name of {@link #setOutlineLevel(int)}. */
    public void m(int type) {
        setOutlineLevel(type);
    }

    /** Obfuscated name of {@link #setFirstLongProperty(long)}. */
    public void b(long value) {
        setFirstLongProperty(value);
    }

    /** The character style of the run, slot 4. */
    public int getStyleIndex() {
        return ints[4];
    }

    public void setStyleIndex(int index) {
        setIndex(index);
    }

    public void setStyleId(int index) {
        setIndex(index);
    }

    /** The font descriptor index of the run, slot 1. */
    public int getFontIndex() {
        return ints[1];
    }

    public int getFontId() {
        return ints[1];
    }

    public void setFontIndex(int index) {
        setFontColor(index);
    }

    /** The bookmark id of a bookmark run, slot 6. */
    public int getAnnotationIndex() {
        return ints[6];
    }

    public void setBookmarkIndex(int index) {
        setEmphasisMark(index);
    }

    public void setCommentIndex(int index) {
        setEmphasisMark(index);
    }

    public void setEmphasis(int style) {
        setEmphasisMark(style);
    }

    /** The story that a comment or object run refers to, slot 16. */
    public int getScaling() {
        return ints[16];
    }

    public void setScaling(int story) {
        ints[16] = story;
        definedInt(16);
    }

    public int getEastAsianSize() {
        return ints[17];
    }

    public void setKerning(int value) {
        ints[18] = value;
        definedInt(18);
    }

    public void setEffect(int value) {
        ints[19] = value;
        definedInt(19);
    }

    public void setHighlight(int index) {
        setHighlightIndex(index);
    }

    /** 1 raises the run to superscript, 2 lowers it to subscript, 0 sets the baseline. */
    public void setVerticalAlign(int value) {
        setIsSuperscript(value == 1);
        setIsSubscript(value == 2);
    }

    public long getObjectId() {
        return longs[0];
    }

    public void setObjectId(long id) {
        setFirstLongProperty(id);
    }

    public void setScale(long value) {
        setSecondLongProperty(value);
    }

    public Object getLanguage() {
        return objects[2];
    }

    public Borders getBorders() {
        Object borders = objects[3];
        return borders instanceof Borders ? (Borders) borders : null;
    }

    public void setSymbol(TextKey symbol) {
        setCharacterSpacing(symbol);
    }

    public void setColorName(String name) {
        objects[16] = name;
        definedObject(1073741840);
    }

    public void setAsciiTheme(String theme) {
        objects[17] = theme;
        definedObject(1073741841);
    }

    public void setEastAsiaTheme(String theme) {
        objects[18] = theme;
        definedObject(1073741842);
    }

    public void setComplexTheme(String theme) {
        objects[19] = theme;
        definedObject(1073741843);
    }

    public void setLock(String lock) {
        objects[20] = lock;
        definedObject(1073741844);
    }

    public void setBold(boolean a, boolean complex) {
        setBold(a);
    }

    public boolean isComplexBold() {
        return isBold();
    }

    public boolean isComplexItalic() {
        return isItalic();
    }

    public void setEmphasized(boolean value) {
        setIsEmphasized(value);
    }

    public void setDecorated(boolean value) {
        setIsDecorated(value);
    }

    public void setDoubleStrike(boolean value) {
        setIsDoubleStrike(value);
    }

    public void setShadow(boolean value) {
        setIsShadow(value);
    }

    public void setSmallCaps(boolean value) {
        setIsSmallCaps(value);
    }

    public void setStrike(boolean value) {
        setIsStrike(value);
    }

    public void setVanish(boolean value) {
        setIsVanish(value);
    }

    public void setUnderline(boolean value) {
        setUnderlining(value ? 1 : 0);
    }

    public FieldProperties getFieldProperties() {
        return getField();
    }

    public AnnotationProperties getAnnotationProperties() {
        return getAnnotation();
    }

    /** The caps flag that font resolution reads. */
    public boolean getFlag() {
        return isCaps();
    }

    /** Run properties are not tied to an element. */
    public ModelElement getParent() {
        return null;
    }

    private void setFlag(int bit, boolean value) {
        if (value) {
            booleans |= 1L << bit;
        } else {
            booleans &= ~(1L << bit);
        }
        definedBoolean(536870912 | bit);
    }

    public void setAutoSpace(boolean value) {
        setFlag(24, value);
    }

    public void setBoxed(boolean value) {
        setFlag(25, value);
    }

    /** Imprint is WordML's name for engraved text. */
    public void setImprint(boolean value) {
        setIsEngrave(value);
    }

    public void setLocked(boolean value) {
        setFlag(27, value);
    }

    public void setOle2(boolean value) {
        setFlag(28, value);
    }

    public void setOutline(boolean value) {
        setFlag(29, value);
    }

    public boolean isOutline() {
        return (booleans & 1L << 29) != 0L;
    }

    public void setTmcEq(boolean value) {
        setFlag(30, value);
    }

    public void setTmcNe(boolean value) {
        setFlag(31, value);
    }

    public void setVertical(boolean value) {
        setFlag(32, value);
    }

    public void setEmphasis(boolean value) {
        setIsEmphasized(value);
    }

    public void setHighlighted(boolean value) {
        setFlag(23, value);
    }

    public void setTwoLines(int value) {
        setEffect(value);
    }

    public void setTwoLinesBrackets(int value) {
        setEffect(value);
    }

    public void setRevisionAuthor(int author) {
        setKerning(author);
    }

    /**
     * Leaves every key undefined: an undefined key reads as its default, and a run's own properties
     * override only what its element states, keeping the rest from its style and the document.
     */
    public void setDefaults(int kind) {
    }

    /** Bold for complex script text; the model keeps one bold. */
    public void setBoldCs(boolean value) {
        setBold(value, true);
    }

    public void setItalicCs(boolean value) {
        setItalic(value);
    }

    public void setCaps(boolean value) {
        setIsCaps(value);
    }

    public void setComplexScript(boolean value) {
        setFlag(33, value);
    }

    public void setSnapToGrid(boolean value) {
        setFlag(34, value);
    }

    public void setSpecVanish(boolean value) {
        setFlag(35, value);
    }

    public void setWebHidden(boolean value) {
        setFlag(36, value);
    }

    public void setHiddenMark(boolean value) {
        setFlag(37, value);
    }

    public void setRightToLeft(boolean value) {
        setIsBidi(value);
    }

    public void setEmboss(boolean value) {
        setEmboss(value ? 1 : 0);
    }

    /** The text colour, which the view reads from slot 0. */
    public void setColor(ColorValue color) {
        setShading(color);
    }

    /** The width scale of the characters in percent (w:w). */
    public void setCharacterScale(int percent) {
        setCharacterWidth(percent);
    }

    public void setSpacing(long spacing) {
        setSpacing((int) spacing);
    }

    public void setFontSizeCs(int halfPoints) {
        setComplexSize(halfPoints);
    }

    /** Which font class (ascii, east Asian, complex) the run's characters take. */
    public void setFontHint(String hint) {
        objects[21] = hint;
        definedObject(1073741845);
    }

    /**
     * The underline's kind by its WordML name. It is drawn in the text's colour: the borders slot
     * is the run's box, which the viewer draws by its name as a highlight colour.
     */
    public void setUnderline(Borders underline) {
        int kind = java.util.Arrays.asList(com.tf.write.constant.UnderlineTypes.NAMES).indexOf(underline.getName());
        setUnderlining(Math.max(kind, 0));
    }

    /** The border around the run's text. */
    public void setBorder(BorderLine border) {
        setFrameProperties(border);
    }

    /** The background shading of the run. */
    public void setShading(Shade shade) {
        objects[22] = shade;
        definedObject(1073741846);
    }

    /** The animated text effect, by its index in TextEffects.NAMES. */
    public void setTextEffect(int effect) {
        setEffect(effect);
    }

    public void setEastAsianLanguage(String language) {
        objects[24] = language;
        definedObject(1073741848);
    }

    public void setBidiLanguage(String language) {
        objects[25] = language;
        definedObject(1073741849);
    }
}
