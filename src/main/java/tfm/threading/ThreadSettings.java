package tfm.threading;

import office.docio.RoBinary;

/**
 * The input that the reading threads of a document share, set once per document.
 */
public final class ThreadSettings {

    private static RoBinary input;

    private ThreadSettings() {
    }

    public static synchronized boolean isConfigured() {
        return input != null;
    }

    public static synchronized void configure(RoBinary binary) {
        input = binary;
        tfm.settings.ThreadSettings.reset();
    }

    public static synchronized RoBinary getInput() {
        return input;
    }

    /** Forgets the input, so that the next document configures the threads again. */
    public static synchronized void clear() {
        input = null;
    }
}
