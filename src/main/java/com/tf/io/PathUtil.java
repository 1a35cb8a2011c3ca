package com.tf.io;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Paths given as URIs ("scheme://host/path").
 */
public final class PathUtil {

    private PathUtil() {
    }

    public static boolean isUri(String path) {
        int colon = path.indexOf("://");
        return colon > 0 && path.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*");
    }

    /**
     * Splits a URI into its root ("scheme://authority/") and the path below it (without the leading '/').
     */
    public static String[] splitUri(String uri) throws MalformedURLException {
        try {
            URI u = new URI(uri.replace(" ", "%20"));
            if (u.getScheme() == null) {
                throw new MalformedURLException("no scheme: " + uri);
            }
            String root = u.getScheme() + "://" + (u.getRawAuthority() == null ? "" : u.getRawAuthority()) + "/";
            String path = u.getRawPath() == null ? "" : u.getRawPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            return new String[] {root, path.replace("%20", " ")};
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    /** The URI with a lower-case scheme and host, its path normalized and ending in '/'. */
    public static String normalizeUri(String uri) {
        try {
            String[] parts = splitUri(uri);
            String path = new URI(null, null, "/" + parts[1], null).normalize().getPath();
            if (!path.endsWith("/")) {
                path += "/";
            }
            return parts[0].toLowerCase(java.util.Locale.ROOT) + path.substring(1);
        } catch (MalformedURLException | URISyntaxException e) {
            return uri;
        }
    }
}
