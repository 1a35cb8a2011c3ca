/*
 * Runs render calls for int indexes one at a time, first in first out, on its own HandlerThread.
 * schedule adds an index unless it is -1 or already queued, and posts message 777 only when the
 * vector goes from empty to one task. Each 777 message renders the head task, removes it and posts
 * another while tasks remain, so a single chain of messages drains the queue.
 */
package app.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.Vector;

public class RenderQueue implements Handler.Callback {
    private final BackgroundRenderer renderer;
    private final Handler handler;
    private Vector tasks;

    public RenderQueue(BackgroundRenderer renderer, int priority) {
        if(renderer == null) {
            throw new IllegalArgumentException("The background renderer argument is null");
        }

        StringBuilder sb = new StringBuilder(64);

        sb.append(getClass().getSimpleName()).append("(");
        if (renderer != null) sb.append(renderer.getClass().getSimpleName());
        sb.append(")");

        HandlerThread thread = new HandlerThread(sb.toString(), priority);
        thread.start();

        this.renderer = renderer;
        this.handler = new Handler(thread.getLooper(), this);
        this.tasks = new Vector();
    }

    public void schedule(int newIndex) {
        if (newIndex == -1) return;

        if (tasks.size() > 0) {
            // The head is the task being rendered, since it is removed only after render returns,
            // so scheduling the index in progress is ignored.
            RenderTask last = (RenderTask) tasks.get(0);
            if (last != null && last.index == newIndex) return;

            synchronized (tasks) {
                for (Iterator i = tasks.iterator(); i.hasNext();) {
                    RenderTask t = (RenderTask) i.next();
                    if (t.index == newIndex) {
                        return;
                    }
                }
            }
        }

        tasks.add(new RenderTask(newIndex));
        // A size of 1 means the queue was empty and no message chain is running; with more tasks,
        // the running chain reaches the new one.
        if(tasks.size() == 1) {
                handler.sendMessageAtTime(Message.obtain(handler, 777), SystemClock.uptimeMillis());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 777:
                BackgroundRenderer renderer = this.renderer;
                RenderTask task = null;
                try {
                    // On an empty vector get throws, and nothing is rendered.
                    task = (RenderTask)tasks.get(0);
                } catch(ArrayIndexOutOfBoundsException aioobe) {
                    break;
                }
                try {
                    renderer.render(task.index);
                } catch (Throwable e) {
                    renderer.onRenderError(task.index, e);
                }
                // The task is removed whether or not render threw, so a failed index is not
                // retried.
                tasks.remove(task);
                if (tasks.size() > 0) handler.sendMessageAtTime(Message.obtain(handler, 777), SystemClock.uptimeMillis());
                break;
        }
        // Returning true for every message keeps Handler's own handleMessage from running.
        return true;
    }
}
