/*
 * Turns a touch on a shown slide into a hyperlink action. On a press while no link is open,
 * onTouch shifts the point by the overlay's offset and finds the shape under it. It reads a
 * hyperlink id from the shape's client data or, failing that, from the character run under the
 * touch, found by laying the text out again. That id names a HyperlinkAction in the document. A
 * jump action is followed inside the show via jump, and any other link's custom URI opens in a
 * viewer activity. The host overlay supplies the activity, scale, offsets and slide index.
 */
package app.slides;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import app.action.Action;
import app.action.HyperlinkAction;
import tfm.action2.SlideTextUtils;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.Shape;
import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.TextboxShape;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.common.app.TFApplication;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.TextRange;

import java.awt.Insets;
import java.awt.Rectangle;

class HyperlinkTouchListener implements View.OnTouchListener {

    /**
     * The overlay this listener serves. Its scale, offsets, slide index and activity drive the hit
     * testing.
     */
    final HyperlinkOverlay host;

    HyperlinkTouchListener(HyperlinkOverlay host) {
        this.host = host;
    }

    /**
     * Returns the hyperlink id for a touched textbox, or -1. Shapes without an outline level (null
     * or -1) have no link, and shape type 75 asks the host. Otherwise an id stored for the whole
     * shape in its client data wins, and a missing or -1 id falls back to the text run under the
     * point.
     */
    private int getHyperlinkId(Shape shape, float x, float y) {
        if ((shape instanceof TextboxShape)) {
            TextboxShape textboxshape = (TextboxShape) shape;
            Integer outlineLevel = SlideTextUtils.getOutlineLevel(textboxshape);
            if (outlineLevel == null || outlineLevel.intValue() == -1) {
                return -1;
            }
            if (textboxshape.getShapeType() == 75) {
                return host.getHyperlinkId(textboxshape);
            }
            IClientData iclientdata = textboxshape.getClientData();
            if (iclientdata != null) {
                Integer hyperlinkId = ((ShowClientData) iclientdata).getHyperlinkId();
                if (hyperlinkId == null || hyperlinkId.intValue() == -1) {
                    return getTextboxHyperlinkId(shape, x, y, textboxshape);
                } else {
                    return hyperlinkId.intValue();
                }
            } else {
                return getTextboxHyperlinkId(shape, x, y, textboxshape);
            }
        } else {
            return -1;
        }
    }

    /**
     * Reads attribute 25 (the link) from the character format of the run at the touched text index.
     * The result is -1 when the format lacks that attribute.
     */
    private Integer getTextboxHyperlinkId(Shape shape, float x, float y, TextboxShape textboxshape) {
        // The client textbox is cast to ShowClientTextbox to reach its story.
        ShowClientTextbox showclienttextbox = (ShowClientTextbox) textboxshape.getClientTextbox();
        TextStory textstory = showclienttextbox.getTextStory();
        int textIndex = hitTestTextIndex(shape, x, y, textstory);
        CharFormat charformat = textstory.getCharacterRun(textIndex).getCharFormat();
        Integer hyperlinkId = -1;
        if (charformat.hasAttribute(ParagraphUtils.HYPERLINK)) {
            hyperlinkId = (Integer) charformat.getAttribute(ParagraphUtils.HYPERLINK);
        }
        return hyperlinkId;
    }

    /**
     * Hit-tests the laid out text at the given point and returns the text index found there.
     */
    private int hitTestTextIndex(Shape shape, float x, float y, TextStory textstory) {
        Rectangle rectangle = new Rectangle();
        IClientBounds iclientbounds = shape.getBounds();
        // Only absolute bounds supply a rectangle. Any other bounds leave an empty one at 0,0,
        // which the textbox rect then refines.
        if (iclientbounds instanceof AbsoluteBounds) {
            AbsoluteBounds shapebounds = (AbsoluteBounds) iclientbounds;
            rectangle = shapebounds.getRectangle(shape);
        }
        // Narrows the shape rectangle to its text area before layout.
        rectangle = shape.getTextboxRect().getTextRect(shape, new Rectangle((int) rectangle.getX(), (int) rectangle.getY(),
                (int) rectangle.getWidth(), (int) rectangle.getHeight()));
        TextFormat textformat = shape.getTextFormat();
        // The insets (twips) are subtracted from the text area's width and height (points), both
        // in pixels, before layout, as the slide draws it. The same insets later position the
        // laid-out text. The origin is converted too, and the hit point is divided by host.scale.
        float insetWidth = DensityUtil.toPixels(textformat.getLeftInset() + textformat.getRightInset());
        float insetHeight = DensityUtil.toPixels(textformat.getTopInset() + textformat.getBottomInset());
        float textWidth = DensityUtil.convert((float) rectangle.getWidth()) - insetWidth;
        float textHeight = DensityUtil.convert((float) rectangle.getHeight()) - insetHeight;
        // The RootView is laid out only to answer rangeAt, and it is released before returning.
        RootView rootview = new RootView(host.activity, textstory, textWidth, textHeight, host.scale);
        rootview.layout();
        // Where the laid-out text sits inside the area, given the insets and anchor. This offset
        // is added to the origin below.
        float textOffset[] = SlideTextUtils.computeNotePreviewBounds(rootview, new Insets(textformat.getTopInset(),
            textformat.getLeftInset(), textformat.getBottomInset(), textformat.getRightInset()), textformat.getAnchor(),
            textWidth, textHeight);

        float originX = DensityUtil.convert((float) rectangle.getX());
        float originY = DensityUtil.convert((float) rectangle.getY());
        originX += textOffset[0];
        originY += textOffset[1];
        // Maps the touch into layout coordinates (unscaled) less the text origin. For example,
        // touch x 300 with origin 100 and offset 20 at scale 2 gives 150 - 120 = 30.
        float layoutX = x / host.scale - originX;
        float layoutY = y / host.scale - originY;
        Point point = new Point(Math.round(layoutX), Math.round(layoutY));
        TextRange range = rootview.rangeAt(point.x, point.y);
        rootview.release();
        return range.getIndex();
    }

    /**
     * Shifts view coordinates into the overlay's space by its offsets. Fractions are truncated.
     */
    private Point toLocalPoint(float x, float y) {
        float localX = x - host.offsetX;
        float localY = y - host.offsetY;
        return new Point((int) localX, (int) localY);
    }

    /**
     * Returns the host's current slide, not the whole document.
     */
    private SlideBase getDocument(ShowActivity showactivity) {
        ShowDoc showdoc = showactivity.getCore().getDocument().getShowDoc();
        return showdoc.getSlide(host.slideIndex);
    }

    /**
     * Delegates to SlideGeometry with the host scale. null means no shape lies under the point.
     */
    private Shape findShapeAt(ShowActivity showactivity, SlideBase slide, float x, float y) {
        return SlideGeometry.findShapeAt(showactivity, slide, host.scale, x, y);
    }

    /**
     * The hyperlink action with the id; null when the id has none or no hyperlink action.
     */
    private HyperlinkAction getHyperlinkAction(ShowCore showcore, int hyperlinkId) {
        Action action = showcore.getDocument().getShowDoc().getAction(Integer.valueOf(hyperlinkId));
        return action instanceof HyperlinkAction ? (HyperlinkAction) action : null;
    }

    /**
     * The link at the point: a web address (a String) or a jump in the show (the action's URI
     * "ppaction://hlinksldjump" or "ppaction://hlinkshowjump?jump=..."), else null.
     */
    private Object getHyperlinkAt(ShowActivity showactivity, float x, float y) {
        Shape shape = findShapeAt(showactivity, getDocument(showactivity), x, y);
        if (shape == null) {
            return null;
        }
        int hyperlinkId = getHyperlinkId(shape, x, y);
        HyperlinkAction action = getHyperlinkAction(showactivity.getCore(), hyperlinkId);
        if (action == null) {
            return null;
        }
        java.net.URI actionUri = action.getUri();
        // A ppaction scheme marks a jump inside the show. It is returned as the action itself so
        // that onTouch can tell it apart from a String web link.
        if (actionUri != null && "ppaction".equals(actionUri.getScheme())) {
            return action;
        }
        // Any other action yields its custom URI as text, or null when it has none.
        java.net.URI uri = action.getCustomUri();
        return uri != null ? uri.toString() : null;
    }

    /**
     * Follows a jump within the show: to the slide of "presentation://slide?id=", or to the next,
     * previous, first, last or last viewed slide, or out of the show. Returns whether it jumped.
     */
    static boolean jump(ShowActivity activity, HyperlinkAction action) {
        String act = action.getUri().toString();
        SlideShowController controller = activity.getSlideShowController();
        int count = activity.getCore().getSession().getSlideCount();
        int target = -1;
        // A slide jump needs the custom URI's query "id=N". The session maps slide id N to an
        // index, and a non-numeric N leaves target at -1, so nothing happens.
        if (act.startsWith("ppaction://hlinksldjump")) {
            java.net.URI custom = action.getCustomUri();
            String query = custom != null ? custom.getQuery() : null;
            if (query != null && query.startsWith("id=")) {
                try {
                    target = activity.getCore().getSession().getSlideIndex(Integer.parseInt(query.substring(3)));
                } catch (NumberFormatException e) {
                    target = -1;
                }
            }
        } else if (act.startsWith("ppaction://hlinkshowjump")) {
            // Relative jumps count from the controller's current index. For example, previousslide
            // at index 0 gives -1, which the range check below rejects.
            int current = controller.getSlideIndex();
            if (act.endsWith("jump=nextslide")) {
                target = current + 1;
            } else if (act.endsWith("jump=previousslide")) {
                target = current - 1;
            } else if (act.endsWith("jump=firstslide")) {
                target = 0;
            } else if (act.endsWith("jump=lastslide")) {
                target = count - 1;
            } else if (act.endsWith("jump=lastslideviewed")) {
                // This case skips the range check. It jumps only when the core reports a last
                // viewed slide and the controller accepts its index.
                return activity.getCore().showLastViewedSlide() && controller.jumpTo(activity.getCore().getActiveSlideIndex());
            } else if (act.endsWith("jump=endshow")) {
                activity.endFullScreenMode();
                return true;
            }
        }
        // An unknown jump kind leaves target at -1 and returns false. So does any target outside
        // 0..count-1; for example, nextslide on the last of 5 slides gives 5.
        if (target < 0 || target >= count) {
            return false;
        }
        // The core moves first, then the controller, whose result is returned.
        activity.getCore().gotoSlide(target, true, false, true);
        return controller.jumpTo(target);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        // Only presses count, and only while no link viewer is open. linkVisible is static, so
        // every overlay shares it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !HyperlinkOverlay.linkVisible) {
            try {
                Object link;
                Point point = toLocalPoint(event.getX(), event.getY());
                ShowActivity showactivity = (ShowActivity) view.getContext();
                link = getHyperlinkAt(showactivity, point.x, point.y);
                if (link instanceof HyperlinkAction) {
                    // A jump returns its own result as the consumed flag and skips the viewer.
                    return jump(showactivity, (HyperlinkAction) link);
                }
                if (link == null || !(link instanceof String)) {
                    return consumed;
                }
                // The flag is set before launching, so later presses are ignored until it is
                // cleared.
                HyperlinkOverlay.setLinkVisible(true);
                Context context = host.activity.getApplicationContext();
                // The application's own view intent is preferred; otherwise a plain ACTION_VIEW
                // intent is built. Either one is started for result with request code 12289.
                if (context instanceof TFApplication) {
                    Intent intent = ((TFApplication) context).createViewUriIntent(Uri.parse(String.valueOf(link)));
                    host.activity.startActivityForResult(intent, 12289);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((String) link));
                    host.activity.startActivityForResult(intent, 12289);
                }
                consumed = true;
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return consumed;
    }
}
