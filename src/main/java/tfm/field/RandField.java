/*
 * Fills the document with sample paragraphs made by repeating one sentence. The first argument
 * gives the paragraph count (default 3) and the second the sentences per paragraph (default 5).
 * Both must be integers from 1 to 100. The returned string is only the error message or empty. The
 * sample text is inserted as new paragraphs only when format runs with async set, and only if no
 * error was recorded. The 'e' and 't' switches pick the sentence used.
 */
package tfm.field;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.Affinity;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelException;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.FontDescriptor;

import app.text.format.FormatException;

public class RandField extends FieldCode {
    /**
     * Token context for this field's switches: 'e' is paired with false and 't' with true; format
     * reads a switched field only from 't'.
     */
    private static final CharFlagMap argFlags = new CharFlagMap(new char[]{'e', 't'}, new boolean[]{false, true});
    
    public RandField(TextModel model, FieldPosition range, int flags) {
        super(model, "Rand", range, flags);
        
    }
    
    public static Field create(FieldScanner scanner, TextModel model, FieldProperties currentBegin, int flags) {
        RandField f = new RandField(model, scanner.getRange(), flags);
        f.setBegin(currentBegin);
        f.parseTokens(scanner);
        
        return f;
    }
    
    @Override
    public String format(FieldContext context, boolean async) {
        
        // Defaults used when the matching argument is absent.
        int paragraphs = 3;
        int sentences = 5;
        String result = null;
        FormatException fe;
        try {
            String arg0;
            if (nodes.size() > 0) {
                // arg0
                arg0 = nodes.get(0).format(context, false);
                try {
                    paragraphs = Integer.parseInt(arg0);
                }
                catch (NumberFormatException e) {
                    // A non-numeric argument is turned into a FormatException so the outer catch
                    // records it with setError like a range failure.
                    throw new FormatException(1, "first parameter is invalid number format.");
                }
                if (paragraphs < 1 || paragraphs > 100) {
                    throw new FormatException(1, "first parameter is <= 0 or > 100.");
                }
            }
            String arg1;
            if (nodes.size() > 1) {
                // arg1
                arg1 = nodes.get(1).format(context, false);
                try {
                    sentences = Integer.parseInt(arg1);
                }
                catch (NumberFormatException e) {
                    throw new FormatException(1, "second parameter is invalid number format.");
                }
                if (sentences < 1 || sentences > 100) {
                    throw new FormatException(1, "second parameter is <= 0 or > 100.");
                }
            }
        }
        catch (FormatException e) {
            // Only the first failing argument is recorded, because the throw skips the checks
            // after it.
            fe = e;
            setError(fe);
        }
        
        if (hasError()) {
            result = getError().getMessage();
        }
        else {
            result = "";
        }
        
        // Without async nothing is written to the document and the caller only gets the empty
        // string or the error message.
        if (async) {
            TextModel document = getDocument();
            if (hasError()) {
                setFieldResult(context, result, true);
            }
            else {
                // Character offsets of the field's begin and end markers in the document; the
                // range below runs from begin to end - 1.
                int begin = indexOfProperties(getBeginProperties(), document);
                int end = indexOfProperties(getEndProperties(), document);
                
                try {
                    document.getDocument().addRange(new TextRange(document.getIndex(),
                    begin, Affinity.LEFT, end - 1, Affinity.RIGHT));
                    
                    String text = null;
                    // Sentence choice: the 't' switch's own argument, else the English pangram for
                    // 'e', else the Korean sample sentence. When both 'e' and 't' are present, 't'
                    // wins.
                    if (specificSwitches.containsChar('t')) {
                        
                        SwitchField sf = specificSwitches.getFlag('t');
                        if (sf.getSwitchedField() != null) {
                            try {
                                text = sf.getSwitchedField().format(context, false);
                            }
                            catch (FormatException e1) {
                                // A failing 't' argument records the error and writes its message
                                // as the field result, but insertion still goes on with the Korean
                                // sample sentence.
                                setError(e1);
                                setFieldResult(context, e1.getMessage(), true);
                                text = "무궁화 꽃이 활짝 피었습니다.";
                            }
                        }
                        else {
                            text = "무궁화 꽃이 활짝 피었습니다.";
                        }
                    }
                    else if (specificSwitches.containsChar('e')){
                        text = "The quick brown fox jumps over the lazy dog.";
                    }
                    else {
                        text = "무궁화 꽃이 활짝 피었습니다.";
                    }
                    
                    // Switches are applied to the single sentence before it is repeated, so each
                    // copy carries the same formatting.
                    text = applySwitches(context, text, switches, false);
                    
                    // repeat the sample sentence to build one paragraph's text
                    StringBuffer sb = new StringBuffer();
                    // Copies are joined by two spaces; with sentences = 3 and sentence S the text
                    // is "S  S  S".
                    for (int seq = 0; seq < sentences; seq++) {
                        if (seq != 0) {
                            sb.append("  ");
                        }
                        sb.append(text);
                    }
                    text = sb.toString();
                    
                    // insert one new paragraph with that text per requested paragraph
                    for (int i = 0; i < paragraphs; i++) {
                        // Each pass creates a new paragraph element under the container found at
                        // the begin offset. It registers fresh paragraph and run property objects
                        // with the property manager and uses their returned indexes.
                        CompositeElement container = (CompositeElement)document.findBoundary(begin);
                        
                        CompositeElement p = document.createNode(DocumentConstants.PARAGRAPH, container);
                        
                        p.setParent(container);
                        
                        ParagraphProperties pfProto = new ParagraphProperties();
                        int paraInd = document.getDocument().getPropertyManager().addProperties(pfProto);
                        p.setProperties(paraInd);
                        
                        Run r = document.createRun(DocumentConstants.RUN, p);
                        
                        RunProperties cpProto = new RunProperties();
                        
                        int charInd = document.getDocument().getPropertyManager().addProperties(cpProto);
                        // A font descriptor with the "fareast" script type is registered, and its
                        // property index is passed to setFontColor on the run properties.
                        FontDescriptor fd = new FontDescriptor();
                        fd.ascii = "";
                        fd.scriptType = "fareast";
                        cpProto.setFontColor(document.getDocument().getPropertyManager().addProperties(fd));
                        
                        r.setPropertyIndex(charInd);
                        // The run covers the paragraph text from begin, excluding the trailing
                        // newline added on insertion.
                        r.setStart(begin);
                        r.setEnd(begin + text.length());
                        
                        // Every pass inserts at the same begin offset, each adding text.length() +
                        // 1 characters. With the defaults that is 3 paragraphs of 5 sentences
                        // each.
                        document.getDocument().insertText(
                                new TextRange(document.getIndex(),
                                        begin, Affinity.LEFT, begin, Affinity.LEFT),
                                text + '\n',
        						charInd);
                    }
                }
                catch (ModelException e) {
                    // Model failures are logged and not rethrown, so the returned result stays
                    // empty even if insertion stopped partway.
                    CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
                }
             }
        }
        
        return result;
    }
    
    @Override
    protected CharFlagMap getTokenContext() {
        return argFlags;
    }
}
