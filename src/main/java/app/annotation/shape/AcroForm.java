/*
 * Wraps a form dictionary, builds a field tree from its /Fields array and, when XFA data was
 * parsed, checks that every field name matches an XFA tag. create builds the form and its root
 * field, then runs validate. Widgets are recorded with register, keyed by the string of their
 * reference. entryFor looks them up later and hides entries already marked done.
 */
package app.annotation.shape;

import android.os.Build;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcroForm {

    private PDFDict dict;
    private PdfDictionary defaults;
    /**
     * Maps the string form of a widget reference to its FieldEntry; stays null until the first
     * register call.
     */
    private Map fieldEntries;
    private PDFRef acroFormRef; // indirect reference to the AcroForm dictionary
    private XdpDataParser xfa;
    private PDFRef xfaRef;     // indirect reference to XFA
    private FieldTree fieldTree;
    /**
     * Set only by validate, so it stays false when no XFA data was parsed.
     */
    private boolean valid;
    private FormField root;

    public AcroForm(PDFDict dict) {
        this.dict = dict;
        // The AcroFormRef entry is removed before the dictionary is wrapped below, so the defaults
        // never carry it.
        acroFormRef = (PDFRef) dict.getRaw("AcroFormRef");
        if (acroFormRef != null) {
            dict.remove("AcroFormRef");
            fieldTree = new FieldTree(this.dict.getResolver(), acroFormRef.getNum(), acroFormRef.getGen());
        }
        defaults = (PdfDictionary)PdfObject.wrap(dict);
        Object obj = dict.getRaw("/XFA");
        if (obj instanceof PDFRef) {
            xfaRef = (PDFRef) obj;
        }
        // XFA parsing runs only on API level FROYO or later; on older devices xfa stays null and
        // create skips validate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            Object xfaObj = dict.getResolved("/XFA");
            if (xfaObj instanceof PDFArray || xfaObj instanceof PdfStream) {
                xfa = new XdpDataParser(this, xfaObj);
            }
        }
    }

    /**
     * Example: "form1.page[0].name[2]" splits to the last part "name[2]", and the pattern strips
     * the trailing index to give "name"; a name with no dot is taken whole.
     */
    private static String lastSegment(String string) {
        String[] parts = string.split("\\.");
        String ret = string;
        if (parts.length > 1) {
            ret = parts[parts.length - 1];
        }
        Matcher matcher = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(ret);
        if (matcher.matches()) {
            ret = matcher.group(1);
        }
        return ret;
    }

    /**
     * Returns null when the dictionary is null or /Fields does not resolve to a non-empty array;
     * otherwise a root field with no reference and a zero mask loads the whole tree.
     */
    public static AcroForm create(PDFDict dict) {
        if (dict != null) {
            Object fields = dict.getResolved("/Fields");
            if (fields instanceof PDFArray && ((PDFArray)fields).size() > 0) {
                AcroForm form = new AcroForm(dict);
                form.root = new FormField(null, 0x0000_0000, null);
                form.root.loadAcroForm(dict);
                if (form.root != null) {
                    if (form.xfa != null) {
                        form.validate();
                    }
                    return form;
                }
            }
        }
        return null;
    }

    // valid only when every field name is found among the XFA tags
    private void validate() {
        valid = false;

        List<String> refNames = new ArrayList<>();
        // The walk covers the root and every nested field, skipping type 0 and choice fields.
        for (FormField field : (Iterable<FormField>) new FieldTreeIterator(root, null)) {
            if (field.getFieldType() != 0 && !field.isChoiceField()) {
                refNames.add(field.getFullName());
            }
        }

        Set<String> tags = new HashSet<>();
        Set<String> mains = new HashSet<>();
        xfa.collectSingleTags(tags, mains);
        // A name passes if it is a tag itself or its indexless last segment is a main tag; the
        // first failure returns with valid still false, and an empty list leaves it true.
        for (String name: refNames) {
            if (!tags.contains(name)) {
                if (!mains.contains(lastSegment(name))) {
                    return;
                }
            }
        }
        valid = true;
    }

    FieldEntry entryFor(PDFRef ref) {
        FieldEntry entry = null;
        if (fieldEntries != null) {
            entry = (FieldEntry) fieldEntries.get(ref.toString());
            if (entry != null) {
                if (entry.isDone()) {
                    entry = null;
                }
            }
        }
        return entry;
    }

    public void applyAll() {
        // Only the root's direct kids are visited; each kid field attaches its widgets with this
        // form.
        for (FieldKid fieldKid : (Iterable<FieldKid>) root.getKids()) {
            fieldKid.getField().attachWidget(this);
        }
    }

    public void register(PDFRef ref, PdfWidget widget) {
        if (fieldEntries == null) {
            fieldEntries = new HashMap();
        }
        // Registering the same reference again replaces the earlier entry with a fresh, not-done
        // one.
        fieldEntries.put(ref.toString(), new FieldEntry(this, widget));
    }

}
