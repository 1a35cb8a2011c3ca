package com.tf.thinkdroid.show.widget;

import java.awt.Dimension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowActivity;

import app.render.SlideRenderer;
import app.show.refresh.SlideViewSource;
import tfm.document.ShowDocumentSession;

/**
 * The view of one slide in the slide screen. Its slide is rendered off the UI thread into a bitmap
 * that the view's provider hands out; until then the view shows a white page.
 * <p>
 * The rendering states: 0 idle, 1 queued, 2 rendering, 3 rendered (or failed).
 */
public class SlideView extends View {

    public static final byte STATE_IDLE = 0;
    public static final byte STATE_QUEUED = 1;
    public static final byte STATE_RENDERING = 2;
    public static final byte STATE_DONE = 3;

    private final ShowDocumentSession session;

    private final SlideViewSource provider;

    private int slideId = -1;

    private volatile byte renderingState;

    /** Whether the view draws the bitmap while it is being rendered (the reading mode). */
    private volatile boolean directRendering;

    private boolean emptySlideView;

    /** The rendered slide, kept once the provider has handed it over. */
    private Drawable drawable;

    private volatile SlideRenderer renderer;

    private Shape targetShape;

    private final Paint pagePaint = new Paint();

    private final Paint borderPaint = new Paint();

    private final Rect pageRect = new Rect();

    public SlideView(Context context, ShowDocumentSession session, SlideViewSource provider) {
        super(context);
        this.session = session;
        this.provider = provider;
        pagePaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (context instanceof ShowActivity) {
            setOnTouchListener(((ShowActivity) context).getInputHandler());
        }
    }

    // the slide

    public int getSlideId() {
        return slideId;
    }

    /** Shows another slide (-1 for none); what was rendered for the previous one is dropped. */
    public void setSlideId(int slideId) {
        if (this.slideId != slideId) {
            this.slideId = slideId;
            this.drawable = null;
            this.renderingState = STATE_IDLE;
            this.emptySlideView = slideId == -1;
            if (slideId != -1) {
                setContentDescription(describe());
            }
        }
    }

    public SlideBase getSlide() {
        return session != null && slideId != -1 ? session.findSlide(slideId) : null;
    }

    private String describe() {
        int index = session != null ? session.getSlideIndex(slideId) : -1;
        return index >= 0 ? "slide " + (index + 1) : null;
    }

    /** The width of the slide in pixels, unscaled. */
    public int getSlideWidth() {
        Dimension size = slideSize();
        return Math.round(DensityUtil.scale((float) size.getWidth()));
    }

    /** The height of the slide in pixels, unscaled. */
    public int getSlideHeight() {
        Dimension size = slideSize();
        return Math.round(DensityUtil.scale((float) size.getHeight()));
    }

    private Dimension slideSize() {
        return session != null ? session.getDocument().getSlideSize() : new Dimension(720, 540);
    }

    // rendering

    public byte getRenderingState() {
        return renderingState;
    }

    public void setRenderingState(byte state) {
        this.renderingState = state;
    }

    public boolean isDirectRendering() {
        return directRendering;
    }

    public void setDirectRendering(boolean directRendering) {
        this.directRendering = directRendering;
    }

    /** Shows a blank page (true) until a slide is set and rendered. */
    public void setEmptySlideView(boolean empty) {
        this.emptySlideView = empty;
        if (empty) {
            drawable = null;
            renderingState = STATE_IDLE;
        }
        postInvalidate();
    }

    public boolean isEmptySlideView() {
        return emptySlideView;
    }

    /** Queues the slide for rendering at once. */
    public void requestRendering() {
        if (slideId != -1 && provider != null) {
            provider.attachSlideView(slideId, this);
        }
    }

    /**
     * Renders the view's slide into the bitmap of the drawable, scaled to the bitmap; runs on the
     * provider's thread. Returns false when the slide could not be drawn.
     */
    public boolean renderSlideDrawable(BitmapDrawable target) {
        SlideBase slide = getSlide();
        Bitmap bitmap = target.getBitmap();
        if (slide == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (slide.isUnloaded()) {
            slide.load();
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min(bitmap.getWidth() / (float) getSlideWidth(), bitmap.getHeight() / (float) getSlideHeight());
        canvas.scale(scale, scale);
        SlideRenderer slideRenderer = new SlideRenderer(getContext());
        renderer = slideRenderer;
        try {
            return slideRenderer.render(canvas, slide);
        } catch (RuntimeException e) {
            return false;
        } finally {
            renderer = null;
        }
    }

    /** Stops a rendering under way. */
    public void cancelRenderer() {
        SlideRenderer r = renderer;
        if (r != null) {
            r.setCancelled(true);
        }
    }

    /** Drops what was rendered, so that the slide is rendered again. */
    public void invalidateCache() {
        drawable = null;
        renderingState = STATE_IDLE;
        if (provider != null && slideId != -1) {
            provider.unloadBitmap(slideId);
        }
        invalidate();
    }

    /** Marks the shape the pointer is on (none: null); drawn as a frame over the slide. */
    public void setTargetShape(Shape shape) {
        this.targetShape = shape;
        invalidateShapeTracker();
    }

    public Shape getTargetShape() {
        return targetShape;
    }

    /** Redraws the mark of the shape the pointer is on. */
    public void invalidateShapeTracker() {
        invalidate();
    }

    /** Forgets the slide; the view goes back to its provider's pool. */
    public void unload() {
        cancelRenderer();
        drawable = null;
        targetShape = null;
    }

    public void destroy() {
        unload();
        slideId = -1;
    }

    // drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSlideWidth();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getSlideHeight();
        }
        setMeasuredDimension(width, height);
    }

    /** The page's rectangle: the slide fitted into the view and centred. */
    public Rect getPageRect() {
        int w = getWidth();
        int h = getHeight();
        float sw = getSlideWidth();
        float sh = getSlideHeight();
        if (w <= 0 || h <= 0 || sw <= 0 || sh <= 0) {
            pageRect.setEmpty();
            return pageRect;
        }
        float scale = Math.min(w / sw, h / sh);
        int pw = Math.round(sw * scale);
        int ph = Math.round(sh * scale);
        int left = (w - pw) / 2;
        int top = (h - ph) / 2;
        pageRect.set(left, top, left + pw, top + ph);
        return pageRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect page = getPageRect();
        if (page.isEmpty()) {
            return;
        }
        canvas.drawRect(page, pagePaint);
        if (emptySlideView || slideId == -1) {
            return;
        }
        if (provider != null) {
            // a later render's result replaces the one shown: the provider may hand that bitmap on
            Drawable loaded = provider.getLoadedDrawable(slideId);
            if (loaded != null) {
                drawable = loaded;
            }
            if (drawable == null && directRendering) {
                Drawable pending = provider.getPendingDrawable(slideId);
                if (pending != null) {
                    drawPage(canvas, pending, page);
                    return;
                }
            }
        }
        if (drawable != null) {
            drawPage(canvas, drawable, page);
        } else if (renderingState == STATE_IDLE) {
            requestRendering();
        }
        if (targetShape != null) {
            canvas.drawRect(page, borderPaint);
        }
    }

    private static void drawPage(Canvas canvas, Drawable d, Rect page) {
        Rect old = d.copyBounds();
        d.setBounds(page);
        d.draw(canvas);
        d.setBounds(old);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawable == null && renderingState == STATE_IDLE && slideId != -1) {
            requestRendering();
        }
    }
}
