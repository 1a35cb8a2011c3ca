/*
 * Draws a small indicator image at the top-right corner of each shape on the current slide that
 * carries a hyperlink id, and lets the controller hook touch handling onto the same view. init
 * must run first, because it looks up the link view that the other steps draw on and registers a
 * measure listener that redraws on layout changes. show, resume and start all lead to
 * refreshLayout, which recomputes the fit scale, then the centring offset that depends on it, and
 * then redraws. bind only records the slide index; drawing waits for the next refresh.
 */
package app.slides;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;

import com.tf.drawing.IClientData;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.view.animation.SlideShowHyperLinkScreen;

public class HyperlinkOverlay implements SlideViewHandler {
    /**
     * Static, so one value is shared by every instance; refreshLayout and show both reset it to
     * false.
     */
    static boolean linkVisible = false;
    ShowActivity activity;
    float scale = 1.0f;
    int slideIndex = 0;
    int offsetX = 0;
    int offsetY = 0;
    private HyperlinkTouchListener touchListener = new HyperlinkTouchListener(this);

    private SlideShowHyperLinkScreen linkScreen;

    public HyperlinkOverlay(ShowActivity a) {
        this.activity = a;
    }

    /**
     * Returns -1 when the shape has no client data, no id, or an id of -1, and the id otherwise;
     * drawLinks treats any value of 0 or more as a link. The client data is cast to ShowClientData
     * without a check.
     */
    int getHyperlinkId(Shape shape) {
        IClientData data = shape.getClientData();
        if (data != null && ((ShowClientData) data).getHyperlinkId() != null && ((ShowClientData) data).getHyperlinkId().intValue() != -1) {
            return ((ShowClientData) data).getHyperlinkId().intValue();
        }
        return -1;
    }

    public static void setLinkVisible(boolean visible) {
        linkVisible = visible;
    }

    /**
     * The order matters: the centre offset is computed at the scale just set, and drawLinks reads
     * both values.
     */
    final void refreshLayout() {
        computeScale();
        computeOffset();
        drawLinks();
        setLinkVisible(false);
    }

    private void computeOffset() {
        Point server = SlideGeometry.computeCenterOffset(this.activity, this.scale, this.linkScreen);
        this.offsetX = server.x;
        this.offsetY = server.y;
    }

    private void computeScale() {
        float scale = SlideGeometry.computeFitScale(this.activity, getOrientation());
        this.scale = scale;
    }

    private int getOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    private void clearLinks() {
        this.linkScreen.clearIndicators();
    }

    @Override
    public void release() {
    }

    @Override
    public void init(int slideIndex) {
        this.slideIndex = slideIndex;
        this.linkScreen = (SlideShowHyperLinkScreen) this.activity.findViewById(R.id.show_ui_slideshow_screen).findViewById(R.id.show_hyperlink_view);
        this.linkScreen.setMeasureChangedListener(new OverlayMeasureListener(this));
    }

    @Override
    public void attach() {
    }

    @Override
    public void bind(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    @Override
    public void pause() {
    }

    @Override
    public void hide() {
        clearLinks();
        this.linkScreen.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setLinkVisible(false);
        this.linkScreen.setVisibility(View.VISIBLE);
        refreshLayout();
    }

    @Override
    public void attachTouch() {
        this.linkScreen.setOnTouchListener(this.touchListener);
    }

    @Override
    public void resume() {
        show();
    }

    @Override
    public void start() {
        show();
    }

    public void drawLinks() {
        Shape temp;
        RectangularBounds bounds;
        float x;
        float y;
        // Indicators from the previous draw are cleared before this slide's shapes are scanned, so
        // a redraw never stacks duplicates.
        ShapeList shapes = this.activity.getCore().getDocumentSession().getDocument().getSlide(this.slideIndex).getShapeList();
        this.linkScreen.clearIndicators();
        for (int i = 0; i < shapes.size(); i++) {
            temp = shapes.get(i);
            if (getHyperlinkId(temp) >= 0) {
                bounds = (RectangularBounds) temp.getBounds();
                // The anchor is the shape's right edge and top edge, converted to pixels.
                x = DensityUtil.toPixels(bounds.getX() + bounds.getWidth());
                y = DensityUtil.toPixels(bounds.getY());
                Bitmap bmp = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.show_indicator_hyperlink);
                // Subtracting the bitmap width right-aligns the icon with the shape: with x of
                // 600, scale 0.5, offsetX 40 and a 32-pixel-wide image, the icon's left edge lands
                // at 300 + 40 - 32 = 308.
                float offsetX = ((x * this.scale) + ((float) this.offsetX)) - ((float) bmp.getWidth());
                float offsetY = (this.scale * y) + ((float) this.offsetY);
                if (PopupUtils.isTablet(this.activity)) {
                    this.linkScreen.addIndicator(bmp, offsetX, offsetY);
                } else {
                    // On non-tablets the image is halved in both dimensions and the full-size
                    // bitmap is recycled, so the half width is used for the alignment instead.
                    int w = bmp.getWidth() / 2;
                    Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, bmp.getHeight() / 2, false);
                    bmp.recycle();
                    offsetX = ((x * this.scale) + ((float) this.offsetX)) - ((float) w);
                    this.linkScreen.addIndicator(scaled, offsetX, (this.scale * y) + ((float) this.offsetY));
                }
            }
        }
    }
}
