package tfm.debug;

/**
 * Compile-time switch for debug-only code paths; off in this build.
 */
public final class DebugConfig {

    public static final boolean ENABLED = false;

    private DebugConfig() {
    }
}
