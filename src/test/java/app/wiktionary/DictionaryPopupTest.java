package app.wiktionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.dictionary.DictionaryServer;

/**
 * Looking up the selected word, as DictionaryAction does it: the popup's task asks the online dictionary (the
 * stand-in on 127.0.0.1 that the setting app.wiktionary.url points at) and shows its entry, or the message for
 * a word it doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryPopupTest {

    private static String shown(Language language, String word) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        DictionaryPopup popup = new DictionaryPopup(activity);
        popup.lookup(language, word);
        popup.show(anchor, 0, 0);
        ShadowWebView web = shadowOf(popup.webView);
        long end = System.currentTimeMillis() + 10000;
        while (web.getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(popup.progressBar.getVisibility() != View.VISIBLE);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void looksUpAWordInTheDictionary() throws Exception {
        DictionaryServer.start();
        String entry = shown(Language.ENGLISH, "page");
        assertTrue(entry, entry.contains("One side of a leaf") && entry.contains("Verb"));
        String none = shown(Language.ENGLISH, "xylograph");
        assertTrue(none, none.contains("No definition found for xylograph"));
    }
}
