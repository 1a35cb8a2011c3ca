package tfm.threads;

/**
 * Whether background threads may render and load slides.
 */
public final class ThreadSettings {

    private static volatile boolean enabled;

    private ThreadSettings() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
