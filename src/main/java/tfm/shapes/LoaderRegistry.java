/*
 * Keeps one static ResourceLoader and forwards load calls to it, returning false while none is
 * set.
 */
package tfm.shapes;

public class LoaderRegistry {

    public static void setLoader(ResourceLoader loader) {
        LoaderRegistry.loader = loader;
    }

    static ResourceLoader loader;

    public static synchronized boolean load(int format, int resourceInstance) {
        boolean rc = false;
        if (loader != null) {
            rc = loader.load(format, resourceInstance);
        }
        return rc;
    }
}
