/*
 * Checks and reads a ruby field, which pairs a pronunciation text with the base text it annotates.
 * format produces no text and only moves the context to the field's begin. buildRange does the
 * work: it checks that the parsed nodes have the exact shape it expects and that no run in either
 * text has the special run style. It then collects offsets, alignment, size and font into a
 * RubyInfo. Any mismatch throws a FormatException with one shared error key, so callers cannot
 * tell which check failed.
 */
package tfm.field;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.util.FontUtil;
import app.text.format.FormatException;
import app.text.format.NumberFormats;
import app.text.format.StoryUtils;

public class RangeField extends FieldCode implements Placeholders {
    public RangeField(TextModel doc, FieldPosition range, int fieldID) {
        // Token parsing starts at index 3 rather than at the start used by the plain parseTokens
        // call.
        super(doc, "", range, fieldID);
    }

    public static Field create(FieldScanner scanner, TextModel doc,
            FieldProperties begin, int fieldID) {
        final RangeField field = new RangeField(doc, scanner.getRange(), fieldID);
        field.setBegin(begin);
        field.parseTokensAt(scanner, 3);
        return field;
    }

    @Override
    public boolean hasError() {
        boolean error = false;
        if (super.hasError()) {
            return true;
        } else {
            for (int i = 0; i < nodes.size(); i += 1) {
                if (nodes.get(i)instanceof FieldGroup) {
                    error |= ((FieldGroup) nodes.get(i)).hasError();
                }
                if (error) {
                    break;
                }
            }
        }
        return error;
    }

    @Override
    public String format(FieldContext context, boolean returnDefault) {
        // The field has no text of its own; the ruby display is built by buildRange.
        context.setPosition(getBeginPosition());
        return "";
    }

    /**
     * Callers must handle the FormatException: it is thrown whenever the structure, direction or
     * run styles do not match.
     */
    public RubyInfo buildRange() throws FormatException {
        RunProperties lastRunProperties = null;
        final int defaultHeight = 0;
        boolean hasError = hasError();
        if (hasError) {
            throw new FormatException(1, "IDMS_ES002");
        }

        // the first element must be a single NumberedList
        if (!((nodes.size() == 1) && (nodes.get(0)instanceof NumberedList))) {
            throw new FormatException(1, "IDMS_ES002");
        }

        NumberedList numberedList = (NumberedList) nodes.get(0);

        // the NumberedList must hold only a Directional List followed by another
        // group of elements, which is not a Directional List
        Field[] nodes = numberedList.getChildren();
        if (!((nodes.length == 2) && (nodes[0]instanceof DirectionalList) && (!(nodes[1]instanceof DirectionalList)))) {
            throw new FormatException(1, "IDMS_ES002");
        }

        DirectionalList pronunciation = (DirectionalList) nodes[0];
        Field rubyBase = nodes[1];

        // the directional list must carry the expected direction
        if (!(("".equalsIgnoreCase(pronunciation.getDirection()))
                && (pronunciation.getDirection() != null))) {
            throw new FormatException(1, "IDMS_ES002");
        }
        // The first child of the directional list is the pronunciation text; the second child of
        // the numbered list is the base text.
        Field rubyText = pronunciation.getChildren()[0];

        // as a last check, any of these characters having the special run style
        // will abort the ruby creation
        int currentPosition = rubyText.getStartOffset();
        // Walks the text one model element at a time, jumping to each element's end, so each run
        // is checked once.
        while (currentPosition < rubyText.getEndOffset()) {
            ModelElement element = getDocument().findFirst(currentPosition);
            if (StoryUtils.hasSpecialRunStyle(element)) {
                throw new FormatException(1, "IDMS_ES002");
            }
            currentPosition = element.getEnd();
        }
        currentPosition = rubyBase.getStartOffset();
        while (currentPosition < rubyBase.getEndOffset()) {
            ModelElement element = getDocument().findFirst(currentPosition);
            if (StoryUtils.hasSpecialRunStyle(element)) {
                throw new FormatException(1, "IDMS_ES002");
            }
            currentPosition = element.getEnd();
        }

        RubyInfo rubyInfo = new RubyInfo();
        // A missing offset on the directional list means a distance of 0.
        rubyInfo.setDistance(
            pronunciation.getOffset() != null ? pronunciation.getOffset() : 0);
        rubyInfo.setRubyTextStart(rubyText.getStartOffset());
        rubyInfo.setRubyTextEnd(rubyText.getEndOffset());
        rubyInfo.setRubyBaseStart(rubyBase.getStartOffset());
        rubyInfo.setRubyBaseEnd(rubyBase.getEndOffset());

        // now we iterate through switches and determine alignment, height and
        // font
        Integer alignmentCode = null;
        Integer height = null;
        String font = null;

        for (int index = 0; index < this.getSwitches().size(); index += 1) {
            // Each switch is formatted without a context and without storing a result, only to
            // read its text.
            String text = ((Field) this.getSwitches().get(index)).format(null, false);
            if (text != null && text.startsWith("")) {
                try {
                    int possibleAlignmentCode = NumberFormats
                        .parseLeadingInt(text.substring("".length()));
                    // Out-of-range alignment codes and unparsable ones both fall back to 0.
                    if (RubyInfo.isValidAlignCode(possibleAlignmentCode)) {
                        alignmentCode = Integer.valueOf(possibleAlignmentCode);
                    } else {
                        alignmentCode = Integer.valueOf(0);
                    }
                } catch (NumberFormatException ex) {
                    alignmentCode = 0;
                }

            } else if (text != null && text.startsWith("")) {
                try {
                    // Height is at least 2: a parsed 1 becomes 2, and unparsable text also gives
                    // 2.
                    height = Math.max(
                        NumberFormats
                            .parseLeadingInt(text.substring("".length())),
                        2);
                } catch (NumberFormatException ex) {
                    height = 2;
                }

            } else if (text != null && text.startsWith("Font:")) {
                String possibleFont = text.substring("Font:".length());
                // A font name is taken only when it is not empty and has no leading or trailing
                // whitespace, so "Font: Arial" is ignored.
                if ((possibleFont != null) && (possibleFont.length() > 0)
                        && (possibleFont.length() == possibleFont.trim().length())) {
                    font = possibleFont;
                }
            }
        }

        TextModel model = getDocument();
        // Alignment order: a switch value first, then the numbered list's level, then 0.
        rubyInfo.setAlignCode((alignmentCode != null) ? alignmentCode
                : ((numberedList.getLevel() != null) ? numberedList.getLevel()
                        : defaultHeight));
        // Without a height switch, the size comes from the run properties at the start of the
        // pronunciation text.
        if (height == null) {
            ModelElement element = model.findNode(rubyText.getStartOffset(),
                DocumentConstants.RUN);
            RunProperties p = (element.getPropertiesTable().getRunProperties(element.getPropertiesIndex()) != null)
                    ? element.getPropertiesTable().getRunProperties(element.getPropertiesIndex())
                    : lastRunProperties;
            height = (p != null) ? p.getComplexSize() : null;
            // A complex size of -1 falls back to the East Asian size of the same run.
            if (height != null && height.intValue() == -1) {
                height = p.getEastAsianSize();
            }
        }
        rubyInfo.setSize(height.intValue());
        if (font == null) {
            ModelElement element = model.findNode(rubyText.getStartOffset(),
                DocumentConstants.RUN);
            RunProperties p = (element.getPropertiesTable().getRunProperties(element.getPropertiesIndex()) != null)
                    ? element.getPropertiesTable().getRunProperties(element.getPropertiesIndex())
                    : null;
            // Without a font switch, the name is resolved from the run's font hint and the
            // character width of its properties.
            font = FontUtil.resolveFontName(element.getFontHint(), p.getCharacterWidth());
        }
        rubyInfo.setFont(font);

        return rubyInfo;
    }
}
