package app.text.format;

import com.tf.common.util.UIResources;

/**
 * Text format converting ASCII characters to their full-width forms.
 */
public class DoubleByteConverter extends TextFormat {

    @Override
    public String getName() {
        return "DBCHAR";
    }

    public final String toFullWidth(String inString) {
        // Null and empty strings are returned as they are.
        if (inString == null || inString.length() == 0) {
            return inString;
        }

        char[] text = inString.toCharArray();
        try {
            for (int i = 0; i < text.length; i++) {
                // Space is mapped to the ideographic space U+3000, because adding the offset below
                // would not give a full-width space.
                if (text[i] == ' ') {
                    text[i] = '\u3000';
                } else if ((text[i] > ' ') && (text[i] < 127)) {
                    text[i] += 0xfee0;
                }
            }
        } finally {
            inString = new String(text);
        }
        return inString;
    }

    @Override
    public final String getSample() {
        // The sample is the localized string stored under key IDMS_CT_FORMAT_DBCHAR.
        return UIResources.getBundleString("com.tf.write.resources.WriteResource", "IDMS_CT_FORMAT_DBCHAR");
    }

    /** The DBCHAR field format: the text in full-width characters. */
    public final String toDoubleByte(String text) {
        return toFullWidth(text);
    }
}
