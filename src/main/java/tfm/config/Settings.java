package tfm.config;

/**
 * Build settings of the viewer.
 */
public final class Settings {

    /** Whether the readers log the parts they read. */
    public static final boolean DEBUG = false;

    private Settings() {
    }
}
