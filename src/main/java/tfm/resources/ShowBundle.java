package tfm.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the presentation viewer, from the bundle tfm/resources/ShowResource.
 */
public class ShowBundle {

    private static ResourceBundle bundle;

    protected ShowBundle() {
    }

    /** The string of the key; the key itself when the bundle lacks it. */
    public static synchronized String getString(String key) {
        try {
            if (bundle == null) {
                bundle = ResourceBundle.getBundle("tfm.resources.ShowResource");
            }
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
