package tfm.shapes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.SlideBase;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Utility methods to create {@link URI}s for master themes and theme overrides.
 */
public final class ThemeUri {
    
    /**
     * Static helpers only; the class is never instantiated.
     */
    private ThemeUri() {
    }

    /**
     * Returns a {@link URI} to a part containing {@link SlideBase slide}'s theme.
     * <p>
     * The part name is made from a prefix and the slide's {@link SlideBase#hashCode() hash-code}.
     * 
     * @param slide
     *            A slide-master or a theme override.
     * @return theme-part's uri.
     */
    public static URI themeUri(SlideBase slide) {
        // Masters get the "theme" prefix and anything else gets "themeOverride". The result is a
        // relative URI with no scheme.
        String uriStr;
        if (slide.isMaster()) {
            uriStr = "theme" + slide.hashCode();
        } else {
            uriStr = "themeOverride" + slide.hashCode();
        }
        return toUri(uriStr);
    }
    
    /**
     * Converts the specified string value to a {@link URI} object.
     * <hr>
     * If the given string could not be parsed as a URI reference, this will log the exception and return null.
     * 
     * @see URI#URI(String)
     */
    public static URI toUri(String strValue) {
        // Returns null after logging when parsing fails, so callers must check the result.
        URI uri = null;
        try {
            uri = new URI(strValue);
        } catch (URISyntaxException e) {
            CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
        }
        return uri;
    }
}
