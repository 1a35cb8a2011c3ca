/*
 * Models a form-field widget annotation. The constructor reads the widget's own entries:
 * appearance states, /MK border and background colors, caption and rotation, /DA text style, /AS
 * state, /AA scripts and the /Parent reference. setField later attaches the FormField and picks a
 * painter and a context by field type. Text color, font name and font size come from the widget's
 * /DA first and the field's text style second, and font names are looked up in the field's default
 * resources. getValue turns the field value into display text per field type, and setField must
 * run before any method that reads field without a null check.
 */
package app.annotation.shape;

import app.pdf.draw.IntRect;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;

import java.util.Iterator;
import java.util.Vector;

public class PdfWidget extends Annotation {
    WidgetContext renderer;
    /**
     * Painter chosen by setField from the field type; renderLines delegates to it, so it stays
     * null until setField runs.
     */
    FieldBorderPainter maxLength;
    FormField field;

    /**
     * Value derived from the /AA format script, or -1 when there is none, in which case
     * getMaxLength falls back to the field.
     */
    int maxLen;
    /**
     * Set from the /AA calc script through isSimpleCalc; stays false when there is no calc script.
     */
    boolean scriptFlag;
    /**
     * Reset to null by initFromDict when there is no normal appearance, so a non-null value always
     * has a normal entry.
     */
    AppearanceStates normalAppearance;
    DefaultAppearance defaultAppearance;
    /**
     * First appearance state name other than Off, found by loadState; null when only Off exists or
     * there are no states.
     */
    PdfName activeState;
    /**
     * State read from /AS, kept only when it resolves to a String.
     */
    PdfName currentState;
    /**
     * Neither color is null once initFromDict has run: a missing or odd-sized /MK array leaves
     * AnnotationColor(0).
     */
    AnnotationColor backgroundColor;
    AnnotationColor borderColor;
    int rotation;
    /**
     * Text from /MK /CA, or a default that setField assigns for field type 1; getValue returns it
     * for that type.
     */
    String caption;
    PdfDictionary actions;
    /**
     * Taken from /Parent unresolved, so the reference itself is kept rather than the parent's
     * dictionary.
     */
    PdfReference parentField;
    /**
     * Resolver of the widget dictionary; loadState uses it to follow an indirect /AP /N entry.
     */
    PdfXrefTable objectResolver;

    protected PdfWidget(int index, PDFDict dict, PDFRef ref, int pageIndex, int order, AnnotationCache cache) {
        super(index, dict, ref, pageIndex, order, cache);
        // subtype code of widget annotations
        subtypeCode = 21;
        // The resolver and maxLen must be set before initFromDict: loadState needs the resolver,
        // and initFromDict may replace maxLen with a format-script value that a later assignment
        // would overwrite.
        objectResolver = dict.getResolver();
        maxLen = -1;
        initFromDict(dict);
    }

    /**
     * Prefers the format-script value; without one it uses the field's format type, or 0 before
     * setField. For example, no /AA format script and no field give 0.
     */
    public int getMaxLength() {
        if (maxLen != -1) {
            return maxLen;
        }
        return field != null ? field.getFormatType() : 0;
    }

    /**
     * Widget /DA color first, then the field's text style, then AnnotationColor(0). The field is reached
     * whenever the widget has no color, so setField must have run.
     */
    protected AnnotationColor getTextColor() {
        AnnotationColor color = null;
        if (defaultAppearance != null) {
            color = defaultAppearance.getColor();
        }
        if (color == null) {
            DefaultAppearance textStyle = field.getTextStyle();
            if (textStyle != null) {
                color = textStyle.getColor();
            }
        }
        return color == null ? new AnnotationColor(0) : color;
    }

    /**
     * Follows the same fallback order as getTextColor and ends at "Helv" when neither the widget's
     * /DA nor the field's text style names a font.
     */
    String getFontName() {
        String name = null;
        if (defaultAppearance != null) {
            name = defaultAppearance.getFontName();
        }
        if (name == null) {
            DefaultAppearance textStyle = field.getTextStyle();
            if (textStyle != null) {
                name = textStyle.getFontName();
            }
        }
        return name == null ? "Helv" : name;
    }

    /**
     * A null Float at either step means no size was given there; with neither, the size is 0.0f.
     */
    protected float getFontSize() {
        Float size = null;
        if (defaultAppearance != null) {
            size = defaultAppearance.getFontSize();
        }
        if (size == null) {
            DefaultAppearance textStyle = field.getTextStyle();
            if (textStyle != null) {
                size = textStyle.getFontSize();
            }
        }
        return size != null ? size.floatValue() : 0.0f;
    }

    /**
     * Builds display text by field type and reads field unconditionally, so setField must already
     * have run. Types other than 1, 2 and 3 yield null.
     */
    public String getValue() {
        String result;
        // Type 1 shows the caption. It yields null when there is no caption or value, when an
        // object value does not match the active state with a slash, or when a text value is
        // empty. It also yields null when the caption is "8", or "l" on a signature field.
        if (field.getFieldType() == 1) {
            FieldValue value = field.getValue();
            if (caption == null || value == null) {
                result = null;
            } else if (value.hasObject() && (activeState == null || !value.getObject().matches(activeState.withSlash()))) {
                result = null;
            } else if (value.hasText() && value.getText().length() == 0) {
                result = null;
            } else if ((field.isSignatureField() && caption.equals("l")) || caption.equals("8")) {
                result = null;
            } else {
                result = caption;
            }
        } else if (field.getFieldType() == 2) {
            FieldValue value = field.getValue();
            if (value == null || !value.hasText()) {
                result = null;
            } else {
                result = value.getText();
                // When flag 8192 is set, each character is masked with '*'. The regex dot does not
                // match line terminators, so "ab\ncd" becomes "**\n**".
                if (field.hasFlag(8192)) {
                    result = result.replaceAll(".", "*");
                }
            }
        } else if (field.getFieldType() == 3) {
            // A name value is taken with its slash and a text value as is; the result is then
            // mapped from labels to options.
            if (field.isPushButton()) {
                FieldValue value = field.getValue();
                if (value == null) {
                    return null;
                }
                if (value.hasObject()) {
                    result = value.getObject().withSlash();
                } else if (value.hasText()) {
                    result = value.getText();
                } else {
                    result = null;
                }
                if (result != null) {
                    Object[] options = field.getOptions();
                    String[] optionLabels = field.getOptionLabels();
                    // With no options, no labels or a null first label, the raw value is returned
                    // unmapped.
                    if (options == null || optionLabels == null || optionLabels[0] == null) {
                        return result;
                    }
                    // Finds the first label equal to the value. For example, labels [Yes, No],
                    // options [1, 2] and value No give i = 1, so "2" is returned; no match leaves
                    // i at the label count and yields null.
                    int i = 0;
                    for (String label : optionLabels) {
                        if (label != null && label.equals(result)) {
                            break;
                        }
                        i++;
                    }
                    if (i < optionLabels.length) {
                        return (String) options[i];
                    }
                }
                return null;
            }
            // Otherwise the String options are joined with newlines and other option types are
            // skipped. Options [a, 7, b] give "a\nb", and an array with no strings gives an empty
            // string.
            Object[] options = field.getOptions();
            if (options == null) {
                result = null;
            } else {
                String joined = new String();
                int count = 0;
                for (Object option : options) {
                    if (option instanceof String) {
                        int next = count + 1;
                        if (count > 0) {
                            joined = joined + "\n";
                        }
                        joined = joined + ((String) option);
                        count = next;
                    }
                }
                result = joined;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Passes rect, option and flag unchanged to the painter that setField chose.
     */
    @Override
    public Vector renderLines(IntRect rect, int option, boolean flag) {
        return maxLength.buildPrimitives(rect, option, flag);
    }

    /**
     * The base class's result is taken as a font resource name and looked up in the field's
     * default resources.
     */
    @Override
    protected PdfReference resolveFont(PDFDict dict, String name) {
        return findFont((String) super.resolveFont(dict, name));
    }

    /**
     * Runs from the constructor, before any field is attached, so nothing here reads field.
     * loadState comes last because it needs normalAppearance.
     */
    protected void initFromDict(PDFDict dict) {
        double green;
        double bgGreen;
        double bgBlue;
        Object appearance = dict.getResolved("/AP");
        if (appearance instanceof PDFDict) {
            normalAppearance = new AppearanceStates((PDFDict) appearance);
            if (normalAppearance.getNormal() == null) {
                normalAppearance = null;
            }
        }
        Object characteristics = dict.getResolved("/MK");
        if (characteristics instanceof PDFDict) {
            PDFDict mk = (PDFDict) characteristics;
            double red = 0.0d;
            double blue = 0.0d;
            Object borderEntry = mk.getResolved("/BC");
            // Only the first three entries are read. A one-entry array gives a grey from the first
            // value, for example /BC [0.2] gives (0.2, 0.2, 0.2), and a three-entry array gives
            // RGB.
            if (borderEntry instanceof PDFArray) {
                PDFArray borderArray = (PDFArray) borderEntry;
                Object first = borderArray.get(0);
                if (first instanceof Number) {
                    red = ((Number) first).doubleValue();
                } else {
                    red = 0.0d;
                }
                Object second = borderArray.get(1);
                green = second instanceof Number ? ((Number) second).doubleValue() : 0.0d;
                Object third = borderArray.get(2);
                if (third instanceof Number) {
                    blue = ((Number) third).doubleValue();
                }
                int size = borderArray.size();
                if (size == 1) {
                    borderColor = new AnnotationColor(red, red, red);
                } else if (size == 3) {
                    borderColor = new AnnotationColor(red, green, blue);
                }
            } else {
                // green needs a value on this path too, because the background reads it when its
                // second entry is not a number.
                green = 0.0d;
            }
            // missing background components fall back to the border's
            Object backgroundEntry = mk.getResolved("/BG");
            if (backgroundEntry instanceof PDFArray) {
                PDFArray backgroundArray = (PDFArray) backgroundEntry;
                Object first = backgroundArray.get(0);
                if (first instanceof Number) {
                    red = ((Number) first).doubleValue();
                }
                Object second = backgroundArray.get(1);
                if (second instanceof Number) {
                    bgGreen = ((Number) second).doubleValue();
                } else {
                    bgGreen = green;
                }
                Object third = backgroundArray.get(2);
                if (third instanceof Number) {
                    bgBlue = ((Number) third).doubleValue();
                } else {
                    bgBlue = blue;
                }
                // A one-entry /BG gives a grey from its first value only, for example /BG [0.5]
                // gives (0.5, 0.5, 0.5). With /BC [1 0.5 0] and a three-entry /BG [0.2 x 0.9]
                // whose second entry is not a number, the result is (0.2, 0.5, 0.9).
                int size = backgroundArray.size();
                if (size == 1) {
                    backgroundColor = new AnnotationColor(red, red, red);
                } else if (size == 3) {
                    backgroundColor = new AnnotationColor(red, bgGreen, bgBlue);
                }
            }
            Object captionEntry = mk.getResolved("/CA");
            if (captionEntry instanceof PDFString) {
                caption = ((PDFString) captionEntry).getString();
            }
            Object rotationEntry = mk.getResolved("/R");
            // Rotation is kept only when /R resolves to an Integer; otherwise it stays 0.
            if (rotationEntry instanceof Integer) {
                rotation = (Integer) rotationEntry;
            }
        }
        // Both colors become non-null here, and drawIfVisible relies on that when it calls isSet.
        if (borderColor == null) {
            borderColor = new AnnotationColor(0);
        }
        if (backgroundColor == null) {
            backgroundColor = new AnnotationColor(0);
        }
        Object appearanceString = dict.getResolved("/DA");
        if (appearanceString instanceof PDFString) {
            String string = ((PDFString) appearanceString).getString();
            defaultAppearance = new DefaultAppearance();
            defaultAppearance.parse(string);
        }
        Object appearanceState = dict.getResolved("/AS");
        if (appearanceState instanceof String) {
            currentState = new PdfName(appearanceState);
        }
        Object additionalActions = dict.getResolved("/AA");
        if (additionalActions instanceof PDFDict) {
            actions = (PdfDictionary) PdfObject.wrap(additionalActions);
            // A non-empty format script sets maxLen through classifyFormat, and getMaxLength then
            // prefers it over the field's format type.
            String formatScript = FormField.formatScript((PDFDict) additionalActions);
            if (formatScript != null && formatScript.length() > 0) {
                maxLen = FormField.classifyFormat(formatScript);
            }
            String calcScript = FormField.calcScript((PDFDict) additionalActions);
            if (calcScript != null && calcScript.length() > 0) {
                scriptFlag = FormField.isSimpleCalc(calcScript);
            }
        }
        // getRaw rather than getResolved keeps the reference to the parent field instead of its
        // dictionary.
        Object raw = dict.getRaw("/Parent");
        if (raw instanceof PDFRef) {
            parentField = new PdfReference((PDFRef) raw);
        }
        loadState(dict);
    }

    /**
     * Types 1, 2 and 3 get their own layouts, and any other type gets a plain FieldBorderPainter.
     * Types 2 and 3 use WidgetStateContext and all others use WidgetContext. A type 1 widget
     * without a /CA caption gets "l" when flag 32768 is set, otherwise "4" when flag 65536 is
     * clear; otherwise the caption stays null and getValue yields null.
     */
    void setField(FormField formField) {
        field = formField;
        if (formField.getFieldType() == 1) {
            maxLength = new CheckboxLayout(this);
            renderer = new WidgetContext(this, this);
            if (caption == null) {
                if (formField.hasFlag(32768)) {
                    caption = "l";
                } else if (formField.lacksFlag(65536)) {
                    caption = "4";
                }
            }
        } else if (formField.getFieldType() == 2) {
            maxLength = new TextFieldLayout(this);
            renderer = new WidgetStateContext(this, this);
        } else if (formField.getFieldType() == 3) {
            maxLength = new MultiLineLayout(this);
            renderer = new WidgetStateContext(this, this);
        } else {
            maxLength = new FieldBorderPainter(this);
            renderer = new WidgetContext(this, this);
        }
    }

    /**
     * Editable only when a field is attached, field flags 1, 8192 and 1048576 and annotation flag
     * value 2 are all clear, and the type is 2 or 3, or 1 with flag 65536 clear. A type 1 field
     * with 65536 set is never editable.
     */
    @Override
    public boolean isEditable() {
        return field != null && !field.hasFlag(1) && (annotFlags & 2) == 0 && !field.hasFlag(1048576) && !field.hasFlag(8192)
                && (field.getFieldType() == 2 || field.getFieldType() == 3 || (field.getFieldType() == 1 && field.lacksFlag(65536)));
    }

    /**
     * Takes the first state name other than Off, in the dictionary's key order, as activeState.
     * When the wrapped normal entry is a dictionary, its keys are compared with Off without a
     * slash. Otherwise /AP /N is read again from the raw dictionary, a reference is followed
     * through objectResolver, and keys are compared with /Off; when only Off states exist or there
     * are none, activeState stays null.
     */
    protected void loadState(PDFDict dict) {
        if (normalAppearance != null) {
            PdfObject normal = normalAppearance.getNormal();
            if (normal instanceof PdfDictionary) {
                Iterator it = ((PdfDictionary) normal).keys().iterator();
                while (it.hasNext()) {
                    String stateName = (String) it.next();
                    if (!stateName.equals("Off")) {
                        activeState = new PdfName(stateName);
                        return;
                    }
                }
                return;
            }
            Object appearance = dict.getResolved("/AP");
            if (appearance instanceof PDFDict) {
                Object normalEntry = ((PDFDict) appearance).getResolved("/N");
                PDFDict normalDict = normalEntry instanceof PDFDict ? (PDFDict) normalEntry : normalEntry instanceof PDFRef ? (PDFDict) objectResolver.getObject((PDFRef) normalEntry) : null;
                if (normalDict != null) {
                    Iterator it = normalDict.keySet().iterator();
                    while (it.hasNext()) {
                        String stateName = (String) it.next();
                        if (!stateName.equals("/Off")) {
                            activeState = new PdfName(stateName);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean supportsText() {
        return true;
    }

    /**
     * /Font in the field's default resources may be inline or an indirect reference resolved
     * through the resources' own resolver. A name such as Helv is looked up as key /Helv, and any
     * missing step returns null. This reads field, so setField must have run.
     */
    protected PdfReference findFont(String name) {
        PdfReference font = null;
        PdfDictionary resources = field.getDefaultResources();
        if (resources != null) {
            PdfObject entry = resources.getEntry("/Font");
            PdfDictionary fonts;
            if (entry != null) {
                if (entry instanceof PdfReference) {
                    PDFRef ref = (PDFRef) entry.getValue();
                    Object object = ((PDFDict) resources.getValue()).getResolver().getObject(ref);
                    fonts = object != null && (object instanceof PDFDict) ? new PdfDictionary(object) : null;
                } else if (entry instanceof PdfDictionary) {
                    fonts = (PdfDictionary) entry;
                } else {
                    fonts = null;
                }
            } else {
                fonts = null;
            }
            if (fonts != null) {
                font = (PdfReference) fonts.getEntry("/" + name);
            }
        }
        return font;
    }

    /**
     * A widget has exactly one component, its bounds.
     */
    @Override
    public Vector getComponents() {
        Vector vector = new Vector(1);
        vector.addElement(getBounds());
        return vector;
    }

    @Override
    public IntRect getRect() {
        return new IntRect(bounds);
    }

    @Override
    public AnnotationColor getBorderColor() {
        return borderColor;
    }

    /** Border width in points. */
    float getBorderFactor() {
        return borderWidth;
    }

    @Override
    public AnnotationColor getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * isEditable is checked first, so a widget without a field never reaches field.getValue().
     * Beyond that, something must show: a nonzero border width with a set border color, a set
     * background color, or a field value.
     */
    @Override
    public void drawIfVisible() {
        if (isEditable() && ((borderWidth != 0.0f && borderColor.isSet()) || backgroundColor.isSet() || field.getValue() != null)) {
            super.drawIfVisible();
        }
    }

    public FormField getField() {
        return field;
    }
}
