/*
 * Draws a shape's text story onto a canvas. It finds the shape's transformed text rectangle and
 * removes the text format's margins to get the area for text. It then lays the story out in a
 * RootView, asks SlideTextUtils for the offset that places the laid-out text according to the
 * anchor, and draws it translated there. The textbox must be a ShowClientTextbox, since
 * drawTextbox casts it, and nothing is drawn when the story is empty.
 */
package app.render;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;

import tfm.action2.SlideTextUtils;
import shape.geometry.ShapeMarker;

public class TextboxRenderer implements ShapeMarker {

    Context context;

    public TextboxRenderer(Context context) {
        super();
        this.context = context;
    }

    /**
     * Subclasses may override this to supply a different view; the view it returns is already laid
     * out.
     */
    protected RootView createRootView(Context context, TextStory textStory, float width, float height) {
        RootView oRoot = new RootView(context, textStory, width, height, 1);
        oRoot.layoutContent();
        return oRoot;
    }

    void drawTextbox(Context context, Canvas canvas, Shape shape, TextFormat textFormat, IClientTextbox textbox, int width, int height, CancelCheck cc) {

        TextStory textStory = ((ShowClientTextbox) textbox).getTextStory();

        if (hasText(textStory)) {

            Rectangle bounds = shape.getTextboxRect().getTextRectTransformed(shape, new Rectangle(0, 0, width, height), true);

            // padding
            float paddingV = DensityUtil.toPixels(textFormat.getTopMargin() + textFormat.getBottomMargin());
            // Vertical and horizontal margin sums are converted to pixels and subtracted from the
            // rectangle, so a 200-pixel-wide rectangle with 10-pixel side margins leaves 180.
            float paddingH = DensityUtil.toPixels(textFormat.getLeftMargin() + textFormat.getRightMargin());

            float _width = (float) bounds.width - paddingH;
            float _height = (float) bounds.height - paddingV;

            RootView oRoot = createRootView(context, textStory, _width, _height);

            oRoot.setCancelInfo(cc);

            // The insets are built in top, left, bottom, right order from the text format margins,
            // and the returned pair is used as the x and y offset inside the text rectangle.
            float[] pointXY = SlideTextUtils
                    .computeNotePreviewBounds(oRoot, new Insets(textFormat.getTopMargin(), textFormat.getLeftMargin(), textFormat.getBottomMargin(), textFormat.getRightMargin()), textFormat.getAnchor(), _width, _height);

            // The save count lets restoreToCount undo exactly this translation and leave the
            // canvas as the caller had it.
            final int sc = canvas.save();
            canvas.translate((float) (bounds.getX() + pointXY[0]), (float) (pointXY[1] + bounds.getY()));
            oRoot.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    /**
     * Check whether the text story has text or not.
     * 
     * @param textStory
     *            text story
     * @return true if it has text, otherwise false
     */
    protected boolean hasText(TextStory textStory) {
        return textStory.getLength() != 0;
    }
}
