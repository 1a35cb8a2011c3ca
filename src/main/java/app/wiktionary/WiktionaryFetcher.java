/*
 * Fetches a word's dictionary entry as HTML from a REST page service, and reports a missing entry
 * and a failed request as separate exceptions. lookup builds the base address from the system
 * property or the default, puts the code from code in place of "{lang}", adds the encoded word to
 * the page path, and reads the whole body as UTF-8.
 */
package app.wiktionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the online dictionary (Wiktionary's page service) for the entry of a word and gives its
 * HTML. The service address comes from the system property "app.wiktionary.url" when it is set
 * (a "{lang}" in it takes the language code), else the public one of the language.
 */
public class WiktionaryFetcher implements DictionarySource {
    public static final String URL_PROPERTY = "app.wiktionary.url";
    private static final String DEFAULT_URL = "https://{lang}.wiktionary.org";

    /**
     * Any language not listed here falls back to "en".
     */
    static String code(Language language) {
        switch (language) {
            case KOREAN: return "ko";
            case JAPANESE: return "ja";
            case SPANISH: return "es";
            case FRENCH: return "fr";
            case PORTUGUESE: return "pt";
            case CHINESE: return "zh";
            default: return "en";
        }
    }

    @Override
    public String lookup(Language language, String word) throws InvalidResponseException, NoResultsException {
        if (word == null || word.trim().length() == 0) {
            throw new NoResultsException("no word", null);
        }
        // The property is read on every call, so a change applies to the next lookup; a base
        // without "{lang}" is used unchanged.
        String base = System.getProperty(URL_PROPERTY, DEFAULT_URL).replace("{lang}", code(language));
        HttpURLConnection conn = null;
        try {
            // The word is trimmed, inner spaces become underscores, and the result is
            // percent-encoded: "New York" becomes "New_York", and "café" becomes "caf%C3%A9".
            String page = URLEncoder.encode(word.trim().replace(' ', '_'), "UTF-8").replace("+", "%20");
            conn = (HttpURLConnection) new URL(base + "/api/rest_v1/page/html/" + page).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            // Only a 404 means the word has no entry; any other status except 200 counts as a bad
            // response.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new NoResultsException("no entry for " + word, null);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new InvalidResponseException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // The loop stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            // Connect, timeout and read failures all come out as InvalidResponseException, with
            // the cause kept.
            throw new InvalidResponseException("cannot reach the dictionary", e);
        } finally {
            // Runs after every outcome, including the exceptions thrown above.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
