/*
 * Computes the text of a field that shows one document property, named by the field's first
 * argument, such as the author, a count or a time. create builds the field from a scanner and
 * parses its tokens. format then evaluates the first node as the property name and looks the value
 * up in the document summary or the context. Time properties come back as a Date and get a
 * localized default pattern unless a text switch is present. The result passes through the general
 * switches, with the error message taking the value's place when an error is set.
 */
package tfm.field;

import com.tf.common.manager.ProductStrings;
import com.tf.common.util.format.TextFormatException;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;
import app.text.format.NumberFormats;

import java.util.Date;

public class DocPropertyField extends FieldCode {

    /**
     * Set once the -HELP name has been formatted and never cleared, so every later format call
     * with returnDefault skips storing a field result for this instance.
     */
    private boolean helpShown;

    public DocPropertyField(TextModel doc, FieldPosition range, int fieldID) {
        super(doc, "DocProperty", range, fieldID);
    }

    public static Field create(FieldScanner scanner, TextModel doc,
            FieldProperties begin, int fieldID) {
        final DocPropertyField field = new DocPropertyField(doc,
            scanner.getRange(), fieldID);
        field.setBegin(begin);
        field.parseTokens(scanner);
        return field;
    }

    @Override
    public String format(FieldContext context, boolean returnDefault) {
        String value;
        // Stays null only when the field has no nodes, which the first branch below reports as an
        // error.
        String term = null;

        if (nodes.size() > 0) {
            try {
                Field term0 = nodes.get(0);
                term = term0.format(context, returnDefault);
            } catch (FormatException ex) {
                // A failing first node does not stop formatting: its message becomes the term and
                // goes through the same name matching as any other property name.
                term = ex.getMessage();
            }
        }

        // The remaining nodes are formatted only for their side effects; their text is discarded
        // and their exceptions are printed rather than recorded as field errors.
        for (int i = 1; i < nodes.size(); i += 1) {
            try {
                nodes.get(i).format(context, returnDefault);
            } catch (FormatException ex) {
                ex.printStackTrace();
            }
        }

        // Only the time properties set d; it selects the date formatting step after the lookup.
        Date d = null;

        if (term == null) {
            setError(new FormatException(1, "IDMS_ES017"));
            value = "";
        } else if (term.equalsIgnoreCase("Author")) {
            value = context.getModel().getDocumentInfo().getSummary().getAuthor();
            d = null;
        } else if (term.equalsIgnoreCase("Bytes")) {
            value = String.valueOf(context.getFileSize());
            d = null;
        } else if (term.equalsIgnoreCase("Category")) {
            value = context.getModel().getDocumentInfo().getSummary().getCategory();
            d = null;
        } else if (term.equalsIgnoreCase("Characters")) {
            value = String.valueOf(context.getModel().getDocumentInfo().getSummary().getCharacterCount());
            d = null;
        } else if (term.equalsIgnoreCase("CharactersWithSpaces")) {
            value = String.valueOf(context.getModel().getDocumentInfo().getSummary().getCharacterCountWithSpaces());
            d = null;
        } else if (term.equalsIgnoreCase("Comments")) {
            value = context.getModel().getDocumentInfo().getSummary().getComments();
            d = null;
        } else if (term.equalsIgnoreCase("Company")) {
            value = context.getModel().getDocumentInfo().getSummary().getCompany();
            d = null;
        } else if (term.equalsIgnoreCase("CreateTime")) {
            value = "";
            d = context.getModel().getDocumentInfo().getSummary().getCreateTime();
            // CreateTime falls back to the current time when the summary has none, so this
            // property always yields a date.
            if (d != null) {} else {
                d = new Date();
            }
        } else if (term.equalsIgnoreCase("HyperlinkBase")) {
            value = context.getModel().getDocumentInfo().getSummary().getHyperlinkBase();
            d = null;
        } else if (term.equalsIgnoreCase("Keywords")) {
            value = context.getModel().getDocumentInfo().getSummary().getKeywords();
            d = null;
        } else if (term.equalsIgnoreCase("LastPrinted")) {
            // Unlike CreateTime, LastPrinted and LastSavedTime have no fallback: with no date in
            // the summary, d stays null and the field shows no text.
            value = "";
            d = context.getModel().getDocumentInfo().getSummary().getLastPrinted();
        } else if (term.equalsIgnoreCase("LastSavedBy")) {
            value = context.getModel().getDocumentInfo().getSummary().getLastSavedBy();
            d = null;
        } else if (term.equalsIgnoreCase("LastSavedTime")) {
            value = "";
            d = context.getModel().getDocumentInfo().getSummary().getLastSavedTime();
        } else if (term.equalsIgnoreCase("Lines")) {
            value = String.valueOf(context.getLineCount());
            d = null;
        } else if (term.equalsIgnoreCase("Manager")) {
            value = context.getModel().getDocumentInfo().getSummary().getManager();
            d = null;
        } else if (term.equalsIgnoreCase("NameofApplication")) {
            // The application name comes from the product string table rather than from the
            // document.
            value = ProductStrings.get("@@TFWRITE@@");
            d = null;
        } else if (term.equalsIgnoreCase("")) {
            setError(new FormatException(1, "IDMS_ES018"));
            value = "";
        } else if (term.equalsIgnoreCase("Pages")) {
            value = String.valueOf(context.getPageCount());
            d = null;
        } else if (term.equalsIgnoreCase("Paragraphs")) {
            value = String.valueOf(context.getParagraphCount());
            d = null;
        } else if (term.equalsIgnoreCase("RevisionNumber")) {
            value = String.valueOf(context.getModel().getDocumentInfo().getSummary().getRevisionNumber());
            d = null;
        } else if (term.equalsIgnoreCase("Security")) {
            // Security is not read from the document; it is always reported as 0.
            value = String.valueOf(0);
            d = null;
        } else if (term.equalsIgnoreCase("Subject")) {
            value = context.getModel().getDocumentInfo().getSummary().getSubject();
            d = null;
        } else if (term.equalsIgnoreCase("Title")) {
            value = context.getModel().getDocumentInfo().getSummary().getTitle();
            d = null;
        } else if (term.equalsIgnoreCase("TotalEditingTime")) {
            value = String.valueOf(context.getModel().getDocumentInfo().getSummary().getTotalTime());
            d = null;
        } else if (term.equalsIgnoreCase("Words")) {
            value = String.valueOf(context.getWordCount());
            d = null;
        } else if (term.equalsIgnoreCase("-HELP")) {
            StringBuffer buf = new StringBuffer();

            buf = buf.append("Author\n");
            buf = buf.append("Bytes\n");
            buf = buf.append("Category\n");
            buf = buf.append("Characters\n");
            buf = buf.append("CharactersWithSpaces\n");
            buf = buf.append("Comments\n");
            buf = buf.append("Company\n");
            buf = buf.append("CreateTime\n");
            buf = buf.append("HyperlinkBase\n");
            buf = buf.append("Keywords\n");
            buf = buf.append("LastPrinted\n");
            buf = buf.append("LastSavedBy\n");
            buf = buf.append("LastSavedTime\n");
            buf = buf.append("Lines\n");
            buf = buf.append("Manager\n");
            buf = buf.append("NameofApplication\n");
            buf = buf.append("");
            buf = buf.append("Pages\n");
            buf = buf.append("Paragraphs\n");
            buf = buf.append("RevisionNumber\n");
            buf = buf.append("Security\n");
            buf = buf.append("Subject\n");
            buf = buf.append("Template\n");
            buf = buf.append("Title\n");
            buf = buf.append("TotalEditingTime\n");
            buf = buf.append("Words\n");

            System.out.println(buf.toString());

            value = "";
            d = null;
            helpShown = true;
        } else {
            // Any name not matched above is an unknown property; the error message becomes the
            // shown text further down.
            setError(new FormatException(1, "IDMS_ES009"));
            value = "";
            d = null;
        }

        // For a date, value first holds Date.toString() and is then reformatted with the localized
        // default pattern and this field's locales and script type, but only when no text switch
        // asks for its own format.
        if (d != null) {
            value = d.toString();
            if (!hasTextSwitch()) {
                // apply the default time format
                try {
                    String format = context
                        .lookupText("IDMS_DOCPROPERTY_DEFAULT_TIME_FORMAT");
                    value = NumberFormats.formatWithLocales(format, value, this.locales,
                            this.scriptType);
                } catch (TextFormatException ex) {
                    // Keeps the first error: a formatting failure does not overwrite an error
                    // already set during the lookup.
                    if (!hasError()) {
                        setError(new FormatException(ex.getErrorCode(), ex.getErrorKey()));
                    }
                }
            }
        }

        // On error the switches are applied to the error message, so the field shows the message
        // instead of a property value.
        if (hasError()) {
            value = applySwitches(context, getError().getMessage(), switches,
                returnDefault);
        } else {
            value = applySwitches(context, value, switches, returnDefault);
        }

        // The result is written back only when the caller asks for it and the help list was not
        // printed.
        if (returnDefault && !helpShown) {
            setFieldResult(context, value, hasError());
        }

        return value;
    }
}
