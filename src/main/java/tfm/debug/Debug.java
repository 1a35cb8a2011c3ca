package tfm.debug;

/**
 * Switch for the drawing importer's debug output; off in this build.
 */
public final class Debug {

    public static boolean enabled = false;

    private Debug() {
    }
}
