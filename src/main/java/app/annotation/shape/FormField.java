/*
 * Models one node of a PDF form field tree. create chooses a subclass from the /FT entry, and
 * readDict copies the field's entries and recursively creates child fields from /Kids.
 * loadAcroForm fills a root node from the form dictionary instead. Most getters walk parentChain,
 * which yields this field first and then each ancestor, and return the first value that is set, so
 * children inherit what they lack. attachWidget later links widget annotations collected by an
 * AcroForm into the tree as kids.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.CharMap;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormField {
    PdfDictionary additionalActions;
    /**
     * Result of classifyFormat on the /AA format script; 0 when there is none.
     */
    private int formatCode;
    private boolean hasSimpleCalc;
    private DefaultAppearance textStyle;
    private DefaultAppearance defaultStyle;
    private PdfDictionary defaultResources;
    private String fieldName;
    private String alternateName;
    private String mappingName;
    private FieldValue value;
    private FieldValue defaultValue;
    private Object[] options;
    private String[] optionLabels;
    private Integer maxLength;
    private PdfBoolean combField;
    private PDFDict dict;
    private PageRef box;
    private PDFRef fieldRef;
    /**
     * Code from fieldTypeOf; 0 means not set here, so getFieldType looks to the ancestors.
     */
    private int fieldType;
    /**
     * -1 means no /Q on this field, letting getQuadding inherit.
     */
    private int quadding;
    /**
     * The /Ff bits; 0 counts as unset in getFlags.
     */
    private int flags;
    private FormField parent;
    /**
     * Kids keyed by PDFRef.toString(); LinkedHashMap keeps document order, and a repeated key
     * replaces the value in its first position.
     */
    private Map children;
    /**
     * Working state; create stores the raw /FT name in it, and readDict the /Parent ref and the
     * /Kids array.
     */
    private FieldDraft state;

    FormField(PDFRef ref, int type, FormField parentField) {
        this.fieldRef = ref;
        this.fieldType = type;
        this.quadding = -1;
        this.flags = 0;
        this.parent = parentField;
        this.children = new LinkedHashMap();
        this.state = new FieldDraft(this);
    }

    /**
     * Builds one label per /Opt entry: a pair array gives the text of its first element, while any
     * other entry leaves null at its index. Returns null for a null or empty array.
     */
    String[] extractLabels(PDFArray array) {
        String[] strg = null;
        if (array != null && array.size() != 0) {
            strg = new String[array.size()];
            int i = 0;
            while (i < array.size()) {
                Object obj = array.getResolved(i);
                if (obj instanceof PDFArray) {
                    strg[i] = ((PDFString) ((PDFArray) obj).getResolved(0)).getText();
                }
                i++;
            }
        }
        return strg;
    }

    String decodeText(String text) {
        StringBuffer buf = new StringBuffer();
        // UTF-16BE text starts with a byte order mark, otherwise the text is in the single-byte encoding
        if (text.startsWith("þÿ")) {
            // Starts after the two marker chars and stops before an odd trailing char, which is
            // dropped.
            int i = 2;
            while (i < text.length() - 1) {
                // Each char is taken as one byte, high byte first, so chars 0x00 and 0x41 give
                // 'A'.
                int val = text.charAt(i) & 0xFF;
                val <<= 8;
                val |= text.charAt(i + 1) & 0xFF;
                buf.append((char) val);
                i += 2;
            }
        } else {
            int i = 0;
            while (i < text.length()) {
                // Only the low byte of each char is used as the index into CharMap.TABLE.
                buf.append(CharMap.TABLE[text.charAt(i) & 0xFF]);
                i++;
            }
        }
        return buf.toString();
    }

    /**
     * Maps an /AA format script to a code by the first helper name found in it: AFNumber 1,
     * AFPercent 2, AFDate 3, AFTime 4. The checks run in that order, so a script naming both
     * AFNumber and AFDate gives 1.
     */
    public static int classifyFormat(String script) {
        Object obj = null;
        int n;
        if (script.indexOf("AFNumber") != -1) {
            n = 1;
        } else if (script.indexOf("AFPercent") != -1) {
            n = 2;
        } else if (script.indexOf("AFDate") != -1) {
            n = 3;
        } else if (script.indexOf("AFTime") != -1) {
            n = 4;
        } else if (script.indexOf("AFPercent") != -1) {
            n = 2;
        } else {
            // matches() needs the whole script to be this one call, so "AFSpecial_Format(2);"
            // yields the digit '2', while leading whitespace or any other code yields 0.
            Pattern pat = Pattern.compile("AFSpecial_Format\\(([0-3])\\);");
            Matcher mat = pat.matcher(script);
            if (mat.matches()) {
                obj = mat.group(1);
            }
            if (obj != null && ((String) obj).length() > 0) {
                // Character codes 48 to 51 are '0' to '3', mapped to 5 to 8.
                switch (((String) obj).charAt(0)) {
                    case 48:
                        return 5;
                    case 49:
                        return 6;
                    case 50:
                        return 7;
                    case 51:
                        return 8;
                }
            }
            // Any other script, including an unmatched special format, yields 0.
            n = 0;
        }
        return n;
    }

    /**
     * Returns the JavaScript text of the /F action in an /AA dictionary, or null when either level
     * is missing or has another type.
     */
    public static String formatScript(PDFDict dict) {
        Object resolved = dict.getResolved("/F");
        if (resolved instanceof PDFDict) {
            resolved = ((PDFDict) resolved).getResolved("/JS");
            if (resolved instanceof PDFString)
                return ((PDFString) resolved).getText();
        }
        return null;
    }

    /**
     * Types 1 and 3 get the button and choice subclasses, while text, signature and untyped fields
     * are plain FormField. The state gets the raw /FT name, null when absent, before readDict
     * fills the field and builds its kids.
     */
    public static FormField create(PDFRef ref, PDFDict fieldDict, FormField parentField) {
        FormField field;
        Object ft = null;
        int type = 0;
        if (fieldDict != null) {
            ft = fieldDict.getResolved("/FT");
            if (ft instanceof String) {
                type = fieldTypeOf((String) ft);
            }
        }
        switch (type) {
            case 1:
                field = new ButtonField(ref, type, parentField);
                break;
            case 2:
                field = new FormField(ref, type, parentField);
                break;
            case 3:
                field = new ChoiceField(ref, type, parentField);
                break;
            case 4:
                field = new FormField(ref, type, parentField);
                break;
            default:
                field = new FormField(ref, type, parentField);
                break;
        }
        field.state.name = (String) ft;
        field.readDict(fieldDict);
        return field;
    }

    /**
     * Same lookup as formatScript, for the /C action.
     */
    public static String calcScript(PDFDict dict) {
        Object resolved = dict.getResolved("/C");
        if (resolved instanceof PDFDict) {
            resolved = ((PDFDict) resolved).getResolved("/JS");
            if (resolved instanceof PDFString)
                return ((PDFString) resolved).getText();
        }
        return null;
    }

    /**
     * True only when the whole script is one AFSimple_Calculate(...); call; '.' does not cross
     * line breaks, so a multi-line script fails.
     */
    public static boolean isSimpleCalc(String script) {
        Pattern p = Pattern.compile("AFSimple_Calculate\\(.*\\);");
        Matcher m = p.matcher(script);
        return m.matches();
    }

    /**
     * Prefix test, so any name starting with /Btn, /Tx, /Ch or /Sig maps to 1 to 4; anything else
     * is 0.
     */
    private static int fieldTypeOf(String ft) {
        if (ft.startsWith("/Btn"))
            return 1;
        if (ft.startsWith("/Tx"))
            return 2;
        if (ft.startsWith("/Ch"))
            return 3;
        if (ft.startsWith("/Sig"))
            return 4;
        return 0;
    }

    /**
     * Copies each known entry only when it has the expected type and otherwise keeps the default,
     * so a missing /Q keeps -1 and a missing /Ff keeps 0.
     */
    private void readDict(PDFDict dict) {
        Object obj;
        this.dict = dict;
        this.box = new PageRef(dict.getResolver(), this.fieldRef.getNumber(), this.fieldRef.getGeneration());
        Object parent = dict.getRaw("/Parent");
        if (parent instanceof PDFRef)
            this.state.ref = (PDFRef) parent;
        obj = dict.getResolved("/T");
        if (obj instanceof PDFString)
            this.fieldName = this.decodeText(((PDFString) obj).getText());
        obj = dict.getResolved("/TU");
        if (obj instanceof PDFString)
            this.alternateName = ((PDFString) obj).getText();
        obj = dict.getResolved("/TM");
        if (obj instanceof PDFString)
            this.mappingName = ((PDFString) obj).getText();
        obj = dict.getResolved("/V");
        if (obj != null)
            this.value = this.toValue(obj);
        obj = dict.getResolved("/DV");
        if (obj != null)
            this.defaultValue = this.toValue(obj);
        obj = dict.getResolved("/AA");
        if (obj instanceof PDFDict) {
            // The /AA dictionary is wrapped for later use and also scanned now for format and
            // calculate scripts.
            this.additionalActions = (PdfDictionary) PdfObject.wrap(obj);
            String formatScript;
            formatScript = FormField.formatScript((PDFDict) obj);
            if (formatScript != null && formatScript.length() > 0)
                this.formatCode = FormField.classifyFormat(formatScript);
            String calcScript = FormField.calcScript((PDFDict) obj);
            if (calcScript != null && calcScript.length() > 0)
                this.hasSimpleCalc = FormField.isSimpleCalc(calcScript);
        }
        obj = dict.getResolved("/Ff");
        if (obj instanceof Integer)
            this.flags = (Integer) obj;
        obj = dict.getResolved("/Opt");
        if (obj instanceof PDFArray) {
            this.options = this.toLabels((PDFArray) obj);
            this.optionLabels = extractLabels((PDFArray) obj);
        }
        obj = dict.getResolved("/DA");
        if (obj instanceof PDFString) {
            this.textStyle = new DefaultAppearance();
            this.textStyle.parse(((PDFString) obj).getText());
        }
        obj = dict.getResolved("/Q");
        if (obj instanceof Integer)
            this.quadding = (Integer) obj;
        obj = dict.getResolved("/MaxLen");
        if (obj instanceof Integer)
            this.maxLength = (Integer) obj;
        obj = dict.getResolved("/comb");
        if (obj instanceof Boolean)
            this.combField = new PdfBoolean((Boolean) obj);
        if (this.children != null) {
            obj = dict.getResolved("/Kids");
            if (obj instanceof PDFArray) {
                PDFArray kids = (PDFArray) obj;
                int count = 0;
                int n = kids.size();
                FormField kid;
                while (count < n) {
                    Object ref = kids.getRaw(count);
                    if (ref instanceof PDFRef) {
                        // count2 acts as a flag: 1 keeps the kid as a field, 0 marks it as a pure
                        // widget.
                        int count2 = 1;
                        Object resolvedKid = kids.getResolved(count);
                        if (resolvedKid instanceof PDFDict) {
                            boolean hasSubtype;
                            boolean hasFt;
                            obj = ((PDFDict) resolvedKid).getResolved("/Subtype");
                            hasSubtype = obj instanceof String;
                            hasFt = ((PDFDict) resolvedKid).getResolved("/FT") instanceof String;
                            // a pure widget (subtype without field type) is not a field of its own
                            if (hasSubtype && !hasFt)
                                count2 = 0;
                            // The inParentChain check stops a /Kids entry that points back to this
                            // field or an ancestor from recursing without end.
                            if (count2 != 0 && !this.inParentChain((PDFRef) ref)) {
                                kid = FormField.create((PDFRef) ref, (PDFDict) resolvedKid, this);
                                this.children.put(((PDFRef) ref).toString(), new FieldKid(this, kid));
                            }
                        }
                    }
                    count++;
                }
                // The raw /Kids array is kept in state even when no kid became a field.
                this.state.array = kids;
            }
        }
    }

    /**
     * Checks this field and every ancestor, since parentChain starts at this field.
     */
    private boolean inParentChain(PDFRef ref) {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.fieldRef != null && field.fieldRef.equals(ref))
                return true;
        }
        return false;
    }

    /**
     * The first non-zero type from this field upward wins, so a kid without /FT takes its parent's
     * type.
     */
    public int getFieldType() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.fieldType != 0) {
                return field.fieldType;
            }
        }
        return 0;
    }

    /**
     * A String starting with '/' becomes a PdfName, and other Strings stay text; a PDFString
     * becomes a name only when it is non-empty and starts with '/'. Any other type gives null.
     */
    FieldValue toValue(Object raw) {
        FieldValue value = null;
        if (raw instanceof String) {
            if (((String) raw).charAt(0) == '/') {
                value = new FieldValue(this, new PdfName(PdfUtils.decodeText((String) raw)));
            } else {
                value = new FieldValue(this, (String) raw);
            }
        } else if (raw instanceof PDFString) {
            String strg = ((PDFString) raw).getText();
            if (strg.length() == 0 || strg.charAt(0) != '/') {
                value = new FieldValue(this, PdfUtils.decodeText(strg));
            } else {
                value = new FieldValue(this, new PdfName(PdfUtils.decodeText(strg)));
            }
        }
        return value;
    }

    /**
     * Tests the inherited flags from getFlags, not only this field's own /Ff.
     */
    public boolean hasFlag(int mask) {
        return (this.getFlags() & mask) != 0;
    }

    /**
     * Links widget annotations from the form into this subtree, marking each FieldEntry done so it
     * is attached only once. Returns true only when this field's own ref has a pending entry,
     * meaning field and widget share one object; every other path returns false.
     */
    boolean attachWidget(AcroForm form) {
        FieldEntry entry = form.entryFor(this.fieldRef);
        if (entry != null && !entry.isDone()) {
            this.children.put(this.fieldRef.toString(), new FieldKid(this, entry.getWidget()));
            entry.getWidget().setField(this);
            entry.setDone(true);
            return true;
        }
        boolean attached = false;
        // Recurses into kids that are fields; attached becomes true when any such kid exists,
        // whether or not it found a widget.
        Iterator it = this.getKids().iterator();
        FieldKid kid;
        while (it.hasNext()) {
            kid = (FieldKid) it.next();
            if (kid.hasField()) {
                kid.getField().attachWidget(form);
                attached = true;
            }
        }
        // A field with no field kids scans its /Kids for /Widget dictionaries and claims each
        // pending entry, keyed by the widget's ref.
        if (!attached) {
            Object obj = this.dict.getResolved("/Kids");
            if (obj instanceof PDFArray) {
                PDFArray kids = (PDFArray) obj;
                int count = 0;
                int n = kids.size();
                while (count < n) {
                    Object ref = kids.getRaw(count);
                    if (ref instanceof PDFRef) {
                        obj = kids.getResolved(count);
                        if (obj instanceof PDFDict) {
                            obj = ((PDFDict) obj).getResolved("/Subtype");
                            if (obj != null && obj instanceof String && ((String) obj).equals("/Widget")) {
                                entry = form.entryFor((PDFRef) ref);
                                if (entry != null && !entry.isDone()) {
                                    this.children.put(entry.getWidget().getRef().toString(), new FieldKid(this, entry.getWidget()));
                                    entry.getWidget().setField(this);
                                    entry.setDone(true);
                                }
                            }
                        }
                    }
                    count++;
                }
            }
        }
        return false;
    }

    /**
     * Source of the /Opt values; each entry must resolve to a PDFString.
     */
    String[] toLabels(PDFArray array) {
        return this.toStrings(array);
    }

    public int getFormatType() {
        return this.formatCode;
    }

    public boolean lacksFlag(int mask) {
        return (this.getFlags() & mask) == 0;
    }

    /**
     * Nearest /DR up the chain; only loadAcroForm sets it, so it normally comes from the root.
     */
    public PdfDictionary getDefaultResources() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.defaultResources != null) {
                return field.defaultResources;
            }
        }
        return null;
    }

    /**
     * Fills a root node from the form dictionary: each indirect /Fields entry becomes a child
     * field with this as parent, /DA becomes the fallback text style and /DR the shared resources.
     */
    void loadAcroForm(PDFDict dict) {
        Object obj = dict.getResolved("/Fields");
        FormField field;
        if (obj != null && obj instanceof PDFArray) {
            PDFArray fields = (PDFArray) obj;
            int count = 0;
            int n = fields.size();
            while (count < n) {
                Object ref = fields.getRaw(count);
                if (ref instanceof PDFRef) {
                    obj = fields.getResolved(count);
                    if (obj instanceof PDFDict) {
                        field = FormField.create((PDFRef) ref, (PDFDict) obj, this);
                        this.children.put(((PDFRef) ref).toString(), new FieldKid(this, field));
                    }
                }
                count++;
            }
        }
        obj = dict.getResolved("/DA");
        if (obj instanceof PDFString) {
            this.defaultStyle = new DefaultAppearance();
            this.defaultStyle.parse(((PDFString) obj).getText());
        }
        obj = dict.getResolved("/DR");
        if (obj instanceof PDFDict) {
            this.defaultResources = new PdfDictionary(obj);
        }
    }

    /**
     * Returns null for a null or empty array; every element must resolve to a PDFString or the
     * cast throws ClassCastException.
     */
    String[] toStrings(PDFArray array) {
        String[] strings = null;
        if (array != null && array.size() != 0) {
            strings = new String[array.size()];
            int i = 0;
            while (i < array.size()) {
                strings[i] = ((PDFString) array.getResolved(i)).getText();
                ++i;
            }
        }
        return strings;
    }

    /**
     * Nearest /DA up the chain; if none is set, falls back to this field's own defaultStyle, which
     * only loadAcroForm sets.
     */
    public DefaultAppearance getTextStyle() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.textStyle != null) {
                return field.textStyle;
            }
        }
        return this.defaultStyle;
    }

    /**
     * Nearest /Q up the chain, or -1 when no field sets one.
     */
    public int getQuadding() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.quadding != -1) {
                return field.quadding;
            }
        }
        return -1;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    /**
     * Nearest non-zero /Ff up the chain, so a kid with /Ff 0 takes its parent's flags.
     */
    public int getFlags() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.flags != 0) {
                return field.flags;
            }
        }
        return 0;

    }

    /**
     * Returns 0 when /MaxLen is absent.
     */
    public int getMaxLength() {
        return this.maxLength == null ? 0 : this.maxLength.intValue();
    }

    /**
     * Nearest /V up the chain; if no field has one, the nearest /DV through getDefaultValue, else
     * null.
     */
    public FieldValue getValue() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.value != null) {
                return field.value;
            }
        }
        return this.getDefaultValue();
    }

    public FieldValue getDefaultValue() {
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            if (field.defaultValue != null) {
                return field.defaultValue;
            }
        }
        return null;

    }

    public Object[] getOptions() {
        return this.options;
    }

    public String[] getOptionLabels() {
        return this.optionLabels;
    }

    public FormField getParent() {
        return this.parent;
    }

    public Iterable getKids() {
        return this.children.values();
    }

    /**
     * Joins partial names from the root down with dots, skipping empty names and "#subform" and
     * stripping a trailing [n] index. For example "City[0]" under "Address" under "#subform" gives
     * "Address.City"; null when no name remains.
     */
    public String getFullName() {
        String name = null;
        Matcher mat = null;
        Iterator it = this.parentChain().iterator();
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            String part = field.getFieldName();
            if (part == null || part.length() <= 0) continue;
            Pattern pat = Pattern.compile("(.+)\\[[0-9]+\\]$");
            mat = pat.matcher(part);
            if (mat.matches()) {
                part = mat.group(1);
            }
            if (name == null) {
                if (!part.equals("#subform")) {
                    name = part;
                }
                // The first usable name, nearest to this field, starts the result, and each later
                // ancestor name is prepended.
                continue;
            }
            if (part.equals("#subform")) continue;
            name = part + "." + name;
        }
        return name;
    }

    public boolean isPushButton() {
        return false;
    }

    public boolean isChoiceField() {
        return false;
    }

    public boolean isSignatureField() {
        return false;
    }

    /**
     * Comb when the inherited flags have bit 0x1000000 set or a /comb boolean is true.
     */
    public boolean isComb() {
        return this.hasFlag(0x1000000) || (this.combField != null && this.combField.getFlag());
    }

    /**
     * A fresh iterator each call, starting at this field, because ParentIterator can only be
     * walked once.
     */
    Iterable parentChain() {
        return new ParentIterator(this, this);
    }
}
