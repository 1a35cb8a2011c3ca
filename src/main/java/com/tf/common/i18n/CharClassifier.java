package com.tf.common.i18n;

/**
 * Classes of characters for font selection and layout.
 */
public final class CharClassifier {

    private CharClassifier() {
    }

    /**
     * The font slot a character takes: 0 Latin (and other alphabets), 1 East Asian (wide), 2 complex
     * script.
     */
    public static byte classify(char c) {
        int script = ScriptUtils.getScript(c);
        return (byte) (script == 1 || script == 2 ? 1 : script == 3 ? 2 : 0);
    }

    /**
     * The script type of a character: 0 ASCII, 1 other alphabets, 3 complex script, 5 East Asian.
     */
    public static int getScriptType(char c) {
        if (c < 0x80) {
            return 0;
        }
        int script = ScriptUtils.getScript(c);
        return script == 1 || script == 2 ? 5 : script == 3 ? 3 : 1;
    }
}
