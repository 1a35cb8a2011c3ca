/*
 * Resolves a REF field to the text at a bookmark, or to the bookmark's paragraph number or
 * relative position when the n, r, w or p switches are set. The first argument names the bookmark,
 * which is looked up in the model's bookmark table. Each failure is stored as an error whose code
 * becomes the result before the general switches are applied. The h switch stores the encoded
 * bookmark name on the field's begin properties and otherwise clears it.
 */
package tfm.field;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;

import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import app.text.format.FormatException;
import app.text.format.StoryUtils;

public class RefField extends EncodedStringField {
    private static final CharFlagMap argFlags = new CharFlagMap(
    new char[] {},
    new boolean[] { true, false, false, false, false, false, false, false });
    
    public RefField(TextModel model, FieldPosition range, int flags) {
        super(model, "Ref", range, flags);
    }
    
    public static Field create(FieldScanner scanner, TextModel model, FieldProperties currentBegin,
            int flags) {
        RefField f = new RefField(model, scanner.getRange(), flags);
        f.setBegin(currentBegin);
        f.parseTokens(scanner);

        return f;
    }
    
    @Override
    protected CharFlagMap getTokenContext() {
        return argFlags;
    }
    
    /**
     * Reports whether this field's own begin offset lies strictly inside the bookmark range (start
     * < pos < end). Fields inside an annotation ancestor always count as outside.
     */
    private boolean isInRange(int start, int end) {
        int pos = indexOfProperties(getBeginProperties(), getDocument());
        if (isHiddenField(pos))
            return false;
        return (pos > start && pos < end);
    }   
    
    private boolean isHiddenField(int pos) {    
        ModelElement e = getDocument().findFirst(pos);
        if (e == null || !StoryUtils.hasAnnotationAncestor(e))
            return false;
        return true;
    }
    
    /**
     * Returns the list label of the paragraph at pos with one trailing period removed, so "3."
     * becomes "3". A paragraph without list properties gives "0", and no paragraph at pos gives
     * "".
     */
    private String getParagraphNumber(int pos) {
        String text = "";
        ModelElement pe = getDocument().findNode(pos, DocumentConstants.PARAGRAPH);
        if (pe != null) {
            if (ParagraphPropertyResolver.getListProperties(pe) != null) {
                text = getDocument().getDocument().getNumbering().getLabel(pe);
                if (text != null && text.endsWith("."))
                    text = text.substring(0, text.length() - 1);
            } else
                text = "0";
        }
        return text;
    }
    
    @Override
    public String format(FieldContext context, boolean async) {
        BookmarkTable bookms = context.getModel().getBookmarks();
        String bookm = null, result = "";
                    
        // A missing bookmark-name argument is error IDMS_ES006. A failure while formatting the
        // name keeps any earlier error and leaves bookm null, so the lookup below is skipped.
        if (nodes.size() == 0) {
            if (!hasError()) { // if there is already an error, don't overwrite it.
                setError(new FormatException(1, "IDMS_ES006"));
            }
        } else {
            try {
                bookm = nodes.get(0).format(context, async);
            } catch (FormatException fe) {
                if (!hasError()) {
                    setError(fe);
                }
            }
        }

        // Arguments after the bookmark name are formatted only for their side effects, and their
        // failures are printed rather than recorded.
        for (int i = 1; i < nodes.size(); i++) {
            try {
                nodes.get(i).format(context, async);
            } catch (FormatException fe) {
                fe.printStackTrace();
            }
        }

        if (!hasError()) {
            String tmp;
            // A name with no bookmark entry is error IDMS_ES008.
            AnnotationEntry entry = bookms.getEntry(bookm);

            if (entry == null) {
                setError(new FormatException(1, "IDMS_ES008"));
            } else {
                try {
                    // A REF field that sits inside the bookmark it refers to is rejected with
                    // IDMS_ES016.
                    if (isInRange(entry.getStart(), entry.getEnd()))
                        throw new FormatException(1, "IDMS_ES016");

                    // The n, r and w switches all currently produce the same paragraph number.
                    // When p is also set, the description from describeReference is appended after
                    // a space.
                    if (specificSwitches.containsChar('n') || specificSwitches.containsChar('r') || specificSwitches.containsChar('w')) {
                        if (specificSwitches.containsChar('n')) { 
                            tmp = getParagraphNumber(entry.getStart());
                        }
                        else if (specificSwitches.containsChar('r')) {
                            tmp = getParagraphNumber(entry.getStart());
                        }
                        else if (specificSwitches.containsChar('w')) {
                            tmp = getParagraphNumber(entry.getStart());
                        }
                        else { //not process
                            tmp = "";
                        }

                        if (specificSwitches.containsChar('p')) {
                            tmp = tmp + " " + describeReference(context, entry.getStart(), entry.getEnd());
                        }
                    }
                    else if (specificSwitches.containsChar('p')) {
                        tmp = describeReference(context, entry.getStart(), entry.getEnd());
                    } 
                    else {
                        // With none of n, r, w or p, the result is the text between the bookmark's
                        // start and end.
                        tmp = getResultText(entry.getStart(), entry.getEnd(), context);
                    } 

                    if (specificSwitches.containsChar('h')) {
                        getBeginProperties().setBookmarkName(encode(bookm));
                    } else {
                        getBeginProperties().setBookmarkName(null);
                    }

                    result = tmp;

                } catch (FormatException fe) {
                    setError(fe);
                }
            } 
        } else {//has error
            result = "";
        }

        // When an error was recorded the switches are applied to its message, so the error code is
        // what the field shows.
        result = applySwitches(context, (hasError()) ? getError().getMessage() : result, switches, async);

        if (async) {
            setFieldResult(context, result, hasError());
        }

        return result;
    }
}
