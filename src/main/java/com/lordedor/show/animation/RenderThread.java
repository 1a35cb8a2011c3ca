package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Draws the slide show's frames on its surface while it runs: a frame each time the renderer's
 * animations move on, and once whenever the surface comes.
 */
public class RenderThread extends Thread {

    /** The time between two frames, in milliseconds. */
    private static final long FRAME = 16;

    private final SlideShowView view;

    private final SurfaceHolder holder;

    private final SlideRenderer renderer;

    private volatile boolean running;

    public RenderThread(SlideShowView view, SurfaceHolder holder, SlideRenderer renderer) {
        super("slideshow-render");
        this.view = view;
        this.holder = holder;
        this.renderer = renderer;
        setDaemon(true);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops drawing and waits a moment for the thread to end. */
    public void stopRendering() {
        running = false;
        interrupt();
        if (Thread.currentThread() != this) {
            try {
                join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        boolean drawn = false;
        while (running) {
            boolean changed = renderer.tick(SystemClock.uptimeMillis());
            if (changed || !drawn) {
                drawn = drawFrame();
            }
            try {
                Thread.sleep(FRAME);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Draws one frame; false when the surface is not there (yet). */
    private boolean drawFrame() {
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return false;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return false;
            }
            renderer.draw(canvas);
            return true;
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    SlideShowView getView() {
        return view;
    }
}
