/*
 * Draws the animated slide show: a cached base bitmap holds the slide without the shapes in
 * hiddenShapes, and each running effect is drawn over it in its own bitmap at its current
 * progress. setSlide rebuilds the timeline and hides the shapes that enter later. prepare and
 * nextStep run timeline steps, each adding Running entries and hiding their shapes from the base.
 * tick moves progress on from uptime, and end decides whether a finished shape stays hidden. Any
 * change to the hidden set or the running list sets baseDirty, so base() re-renders on the next
 * draw or copy.
 */
package com.lordedor.show.animation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShapeUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.SlideShapes;

/**
 * The slide show's renderer: the slide's shapes that are on the slide now (those an entrance has
 * not brought in yet are left out, those an exit took away too) are drawn into the frame's base,
 * and the shapes an effect is running on are drawn over it at the effect's progress. Each click
 * runs the next step of the slide's timeline; steps that need no click run by themselves.
 */
public class ShowSlideRenderer extends SlideRenderer {

    /** An effect running on a shape. */
    private static final class Running {
        final AnimationTimeline.Effect effect;
        final Shape shape;
        final ShapeAnimation animation = new ShapeAnimation();
        /**
         * Uptime in milliseconds at which progress starts counting; runStep has already added the
         * effect's delay to it.
         */
        final long start;

        /**
         * Only the preset class and transition are set here; runStep sets the bounds and tick sets
         * the progress.
         */
        Running(AnimationTimeline.Effect effect, Shape shape, long start) {
            this.effect = effect;
            this.shape = shape;
            this.start = start;
            animation.setPresetClass(effect.presetClass);
            animation.setTransition(AnimationTimeline.toTransitionType(effect));
        }
    }

    private final ShowActivity activity;

    private final EntranceEffect entrance = new EntranceEffect();

    private final ExitEffect exit = new ExitEffect();

    private AnimationTimeline timeline = new AnimationTimeline();

    /**
     * Index of the next step to run, from 0 up to the step count; runStep increments it, and
     * reaching the count makes hasNextStep false.
     */
    private int stepIndex;

    /** The ids of the shapes not on the slide now. */
    private final Set hiddenShapes = new HashSet();

    /**
     * draw paints these in list order, so later effects land on top; tick walks the list backwards
     * so it can remove finished ones by index.
     */
    private final List running = new ArrayList();

    /**
     * Fitted frame of the slide without hidden shapes; null when allocation failed or after
     * release.
     */
    private Bitmap base;

    /**
     * Set by anything that changes what the base shows; base() clears it after re-rendering.
     */
    private boolean baseDirty = true;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ShowSlideRenderer(ShowActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public synchronized void setSlide(SlideBase slide) {
        // Must run before prepare, since prepare and nextStep read the timeline built here.
        super.setSlide(slide);
        timeline = AnimationTimeline.build(slide);
        stepIndex = 0;
        running.clear();
        hiddenShapes.clear();
        // Shapes that enter later start out of the base; end removes them once their entrance
        // finishes, so the first frame shows the slide before any entrance.
        hiddenShapes.addAll(timeline.getEnteringShapes());
        baseDirty = true;
    }

    public AnimationTimeline getTimeline() {
        return timeline;
    }

    /** The index of the next step to run. */
    public synchronized int getStepIndex() {
        return stepIndex;
    }

    /** Whether a step is left that a click runs. */
    public synchronized boolean hasNextStep() {
        return stepIndex < timeline.getStepCount();
    }

    /** Whether an effect is running. */
    public synchronized boolean isAnimating() {
        return !running.isEmpty();
    }

    /** Whether the shape of the id is on the slide now (not waiting for its entrance, not gone). */
    public synchronized boolean isShapeShown(long shapeId) {
        // The id is narrowed to int because the set holds Integer keys, and a Long would never
        // equal them.
        return !hiddenShapes.contains(Integer.valueOf((int) shapeId));
    }

    @Override
    public synchronized void prepare() {
        baseDirty = true;
        // the steps that start with the slide run at once
        while (stepIndex < timeline.getStepCount() && !timeline.getStep(stepIndex).onClick) {
            runStep(SystemClock.uptimeMillis());
        }
    }

    /**
     * Runs the next step: effects still running from the previous one are ended first. Returns
     * false when no step is left.
     */
    public synchronized boolean nextStep() {
        if (!hasNextStep()) {
            return false;
        }
        // Effects still running are ended first, so their shapes reach their final state (exits
        // hidden, others shown) before the new step's effects start.
        finishRunning();
        runStep(SystemClock.uptimeMillis());
        while (stepIndex < timeline.getStepCount() && !timeline.getStep(stepIndex).onClick) {
            // Each following step that needs no click starts at the current uptime plus the length
            // of the step run just before it. Example: a clicked step lasting 500 ms makes the
            // next step's effects start 500 ms from now, plus their own delay.
            runStep(SystemClock.uptimeMillis() + timeline.getStep(stepIndex - 1).length());
        }
        return true;
    }

    private void runStep(long start) {
        AnimationTimeline.Step step = timeline.getStep(stepIndex++);
        for (int i = 0; i < step.effects.size(); i++) {
            AnimationTimeline.Effect effect = (AnimationTimeline.Effect) step.effects.get(i);
            Shape shape = findShape(effect.shapeId);
            // An effect whose shape id matches no shape on the slide is skipped.
            if (shape == null) {
                continue;
            }
            Running r = new Running(effect, shape, start + effect.delay);
            // Bounds are taken at scale 1, in slide units; draw applies fit() to both the base and
            // the overlays.
            r.animation.setBounds(ShapeUtils.fillBounds(shape, new RectF(), 1f));
            running.add(r);
            // the shape leaves the base while its effect runs
            hiddenShapes.add(Integer.valueOf(effect.shapeId));
        }
        // The base must be redrawn without the shapes that are now animating.
        baseDirty = true;
    }

    private Shape findShape(int shapeId) {
        // The shape list is fetched again on every lookup; null is returned when no shape has the
        // id.
        List shapes = SlideShapes.listShapes(slide, true);
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            if (shape.getShapeID() == shapeId) {
                return shape;
            }
        }
        return null;
    }

    /** Ends the effects running: each shape is left as its effect leaves it. */
    private void finishRunning() {
        for (int i = 0; i < running.size(); i++) {
            end((Running) running.get(i));
        }
        // The list is cleared only after every entry has been ended, so the index loop is not
        // disturbed.
        running.clear();
        baseDirty = true;
    }

    private void end(Running r) {
        Integer id = Integer.valueOf(r.effect.shapeId);
        // An exit leaves its shape hidden; any other preset class puts the shape back into the
        // base, which is how an entrance reveals a shape that setSlide hid.
        if (r.effect.presetClass == PresetClass.Exit) {
            hiddenShapes.add(id);
        } else {
            hiddenShapes.remove(id);
        }
    }

    @Override
    public synchronized boolean tick(long now) {
        if (running.isEmpty()) {
            // With nothing running, a pending re-render still reports a changed frame.
            return baseDirty;
        }
        boolean changed = false;
        for (int i = running.size() - 1; i >= 0; i--) {
            Running r = (Running) running.get(i);
            // Progress is the share of the duration elapsed since start, capped at 1 and 0 before
            // start; a zero duration counts as 1 ms. Example: start 1000, duration 400, now 1300
            // gives 0.75.
            double progress = now <= r.start ? 0 : Math.min(1.0, (now - r.start) / (double) Math.max(1, r.effect.duration));
            if (progress != r.animation.getProgress()) {
                r.animation.setProgress(progress);
                changed = true;
            }
            // A finished effect leaves the list and its shape's final state goes into the base.
            if (progress >= 1.0) {
                end(r);
                running.remove(i);
                baseDirty = true;
                changed = true;
            }
        }
        return changed;
    }

    /** The scale fitting the slide into the view. */
    private float fit() {
        // With no slide, a 720 by 540 size is used.
        Dimension size = slide != null ? slide.getSize() : new Dimension(720, 540);
        float w = DensityUtil.scale((float) size.getWidth());
        float h = DensityUtil.scale((float) size.getHeight());
        if (viewWidth <= 0 || viewHeight <= 0 || w <= 0 || h <= 0) {
            return 1f;
        }
        // Keeps the aspect ratio by taking the smaller ratio. Example: if DensityUtil.scale gives
        // 720 and 540, a 1080 by 1080 view gives min(1.5, 2.0) = 1.5. It falls back to 1 while the
        // view size is unset.
        return Math.min(viewWidth / w, viewHeight / h);
    }

    private int[] frameSize() {
        Dimension size = slide != null ? slide.getSize() : new Dimension(720, 540);
        float scale = fit();
        // Each side is rounded and kept at least 1 so createBitmap never gets zero; 720 by 540 at
        // 1.5 gives 1080 by 810.
        int w = Math.max(1, Math.round(DensityUtil.scale((float) size.getWidth()) * scale));
        int h = Math.max(1, Math.round(DensityUtil.scale((float) size.getHeight()) * scale));
        return new int[] { w, h };
    }

    /** Draws the slide with its shown shapes only, at the fitted size. */
    private Bitmap renderBase(SlideBase target, Set hidden) {
        int[] size = frameSize();
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // A null result leaves only the black background in draw; base() retries while base
            // stays null.
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (target == null) {
            return bitmap;
        }
        // Maps slide coordinates onto frame pixels.
        canvas.scale(fit(), fit());
        List shapes = SlideShapes.listShapes(target, true);
        ArrayList toggled = new ArrayList();
        try {
            for (int i = 0; i < shapes.size(); i++) {
                Shape shape = (Shape) shapes.get(i);
                // Only shapes not already hidden by the document are flagged and recorded, so the
                // finally block restores exactly the flags changed here.
                if (hidden.contains(Integer.valueOf((int) shape.getShapeID())) && !shape.isHidden()) {
                    shape.setHidden(true);
                    toggled.add(shape);
                }
            }
            // This is the app.render SlideRenderer, a different class from this package's
            // SlideRenderer, hence the full name.
            new app.render.SlideRenderer(context).renderSlide(canvas, target, false, true);
        } catch (RuntimeException e) {
            // what could be drawn stays
        } finally {
            // Runs even when rendering throws, so the model's hidden flags are always put back.
            for (int i = 0; i < toggled.size(); i++) {
                ((Shape) toggled.get(i)).setHidden(false);
            }
        }
        return bitmap;
    }

    private Bitmap base() {
        if (base == null || baseDirty || base.isRecycled()) {
            Bitmap old = base;
            base = renderBase(slide, hiddenShapes);
            baseDirty = false;
            // The old bitmap is recycled only after its replacement exists and differs from it.
            if (old != null && old != base && !old.isRecycled()) {
                old.recycle();
            }
        }
        return base;
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        Bitmap frame = base();
        if (frame == null) {
            return;
        }
        // Centres the frame; the black border fills the rest, and the overlays reuse the same
        // offset.
        float left = (canvas.getWidth() - frame.getWidth()) / 2f;
        float top = (canvas.getHeight() - frame.getHeight()) / 2f;
        canvas.drawBitmap(frame, left, top, paint);
        if (running.isEmpty()) {
            return;
        }
        int state = canvas.save();
        canvas.translate(left, top);
        // Translating to the frame's corner and scaling by fit() lines the overlays' slide-unit
        // bounds up with the base.
        canvas.scale(fit(), fit());
        for (int i = 0; i < running.size(); i++) {
            drawRunning(canvas, (Running) running.get(i));
        }
        canvas.restoreToCount(state);
    }

    private void drawRunning(Canvas canvas, Running r) {
        RectF bounds = r.animation.getBounds();
        if (bounds == null || bounds.isEmpty()) {
            return;
        }
        Bitmap picture;
        try {
            // The shape is drawn into a bitmap the size of its bounds, shifted so the bounds'
            // top-left lands at the origin; if allocation fails, the shape is skipped for this
            // frame.
            picture = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())), Math.max(1, Math.round(bounds.height())),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return;
        }
        Canvas shapeCanvas = new Canvas(picture);
        shapeCanvas.translate(-bounds.left, -bounds.top);
        new com.lordedor.show.animation.ShowAnimationDrawer(activity).drawShapeInClip(shapeCanvas, r.shape, null);
        Paint effectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The canvas is saved before the effect's apply receives it and the paint, and restored
        // afterwards, so whatever apply sets stays with this shape.
        int state = canvas.save();
        Matrix matrix = r.effect.presetClass == PresetClass.Exit ? exit.apply(canvas, r.animation, effectPaint)
                : entrance.apply(canvas, r.animation, effectPaint);
        if (matrix != null) {
            canvas.drawBitmap(picture, matrix, effectPaint);
        } else {
            // With no matrix from the effect, the picture goes back at its bounds' position.
            canvas.drawBitmap(picture, bounds.left, bounds.top, effectPaint);
        }
        canvas.restoreToCount(state);
        // The picture is rebuilt on every frame, so it is recycled right away.
        picture.recycle();
    }

    @Override
    public synchronized Bitmap getCurrentBitmap() {
        Bitmap frame = base();
        // A copy is returned because base() recycles the base whenever it re-renders.
        return frame != null ? frame.copy(Bitmap.Config.ARGB_8888, false) : null;
    }

    @Override
    public Bitmap getSlideBitmap(SlideBase other) {
        // Renders the other slide with nothing hidden; the frame size and scale still come from
        // the renderer's current slide.
        return renderBase(other, new HashSet());
    }

    @Override
    public synchronized void release() {
        // hiddenShapes and the timeline are kept; base() rebuilds the base on demand, since it is
        // now null.
        running.clear();
        if (base != null && !base.isRecycled()) {
            base.recycle();
        }
        base = null;
        entrance.clear();
        exit.clear();
    }
}
