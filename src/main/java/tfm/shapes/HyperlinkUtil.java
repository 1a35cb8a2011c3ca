package tfm.shapes;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.Shape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import java.awt.Color;
import app.action.HyperlinkAction;

import java.net.URI;
import java.util.LinkedList;

public class HyperlinkUtil {

    /**
     * Shared by all callers; contains() scans linearly and compares URIs with equals.
     */
    private static LinkedList visitedUris = new LinkedList();

    /**
     * Determines which color the hyperlink of the given text should have, depending on whether or not
     * its target was visited. A visited hyperlink uses the folHlink color, a non-visited one
     * the hlink color.
     * 
     * @return the color of the hyperlink, cyan if the text has no hyperlink
     */
    public static Color resolveHyperlink(Shape shape, CharFormat charFmt) {
        // Returned unchanged when no hyperlink action is found for the text.
        Color cResol = Color.CYAN;
        HyperlinkAction target = findHyperlinkTarget(shape, ParagraphUtils.getHyperlinkId(charFmt));
        if (target != null) {
            // The color index defaults to the unvisited hlink entry.
            int interpret = SchemeColor.hlink.getIndex();
            URI ppURI = target.getUri();
            URI awtURI = target.getCustomUri();
            if (null != ppURI) {
                // jumps to a custom show are checked by their own uri,
                // slide, file and presentation jumps by the custom uri, others not at all
                String url = ppURI.toString();
                if (url.startsWith("ppaction://hlinkshowjump")
                        || url
                                .startsWith("ppaction://customshow")) {
                    awtURI = ppURI;
                } else if (!(url
                        .startsWith("ppaction://hlinksldjump")
                        || url
                                .startsWith("ppaction://hlinkfile")
                        || url
                                .startsWith("ppaction://hlinkpres")))
                    awtURI = null;
            }
            // awtURI may be null here; contains(null) matches only a stored null, so such links
            // keep the hlink color.
            if (isVisited(awtURI)) {
                interpret = SchemeColor.folHlink.getIndex();
            }
            // A non-null target means findHyperlinkTarget saw a container for this shape, so
            // getContainer() is not expected to be null.
            Color theTheme = shape.getContainer().getColor(interpret);
            cResol = theTheme;
        }
        return cResol;
    }

    /**
     * Looks up the hyperlink action stored in the document under the given id.
     * 
     * @return the matching HyperlinkAction, null otherwise
     */
    private static HyperlinkAction findHyperlinkTarget(Shape shape,
                                                       int hUid) {

        HyperlinkAction target = null;

        if (shape.getContainer() != null) {
            DrawingDocument container = shape.getContainer().getDocument();
            if (container instanceof ShowDoc) {
                // Only a ShowDoc container is searched; others yield null. The stored object is
                // cast, so a value that is not a HyperlinkAction throws ClassCastException.
                target = (HyperlinkAction) ((ShowDoc) container).getAction(Integer.valueOf(hUid));
            }
        }
        return target;
    }

    /**
     * Determines whether or not an URI was already visited.
     * 
     * @param uri - the uri that is tested
     * @return true if the uri is in the visited list, false otherwise
     */
    public static boolean isVisited(URI uri) {
        return visitedUris.contains(uri);
    }

    /**
     * Checks whether the given text carries a hyperlink that resolves to an action of the document.
     * 
     * @return true if such a hyperlink exists
     */
    public static boolean hasHyperlink(Shape shape, CharFormat charFmt) {
        boolean hasHLinks = false;
        int hUid = ParagraphUtils.getHyperlinkId(charFmt);
        // -1 marks text without a hyperlink id, so the lookup is skipped.
        if (hUid != -1) {
            HyperlinkAction link = findHyperlinkTarget(shape, hUid);

            if (link != null) {
                hasHLinks = true;
            }
        }
        return hasHLinks;
    }
}
