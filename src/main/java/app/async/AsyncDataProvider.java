/*
 * Runs keyed loads one at a time on a background HandlerThread and keeps a map of results by key.
 * Callers queue keys at priority 0 to 2 through request or enqueue. ProviderHandler then takes the
 * next request from nextRequest, calls DataLoader.load, and passes the data or the thrown error to
 * DataCallback. The requests vector is shared by caller threads and the handler thread, so every
 * change to it synchronizes on the vector. The results map is filled only through putResult, and a
 * static lock flag shared by all instances makes each handler pass wait before it loads.
 */
package app.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncDataProvider {
    /**
     * Read by ProviderHandler on the handler thread; once shutdown sets it to null, a handler pass
     * loads nothing and sends no further message.
     */
    DataLoader loader;

    DataCallback callback;

    private final Handler handler;

    private ConcurrentHashMap results;

    protected Vector<Request> requests;

    /**
     * Key being loaded right now, or -1 when idle; ProviderHandler sets it before each load and
     * resets it after.
     */
    protected int currentKey = -1;

    /**
     * Static, so lock and unlock pause the handler threads of every provider, not just one.
     */
    private static boolean waiting;

    public static synchronized void lock() {
        waiting = true;
    }

    public static synchronized void unlock() {
        waiting = false;
        AsyncDataProvider.class.notifyAll();
    }

    /**
     * Blocks the caller on the class monitor while the flag is set, until unlock calls notifyAll;
     * an interrupt or any other exception is logged and swallowed, so the caller goes on.
     */
    public static synchronized void awaitUnlock() {
        try {
            if (waiting) {
                Log.d("AsyncDataProvider", "wait!");
                AsyncDataProvider.class.wait();
                Log.d("AsyncDataProvider", "wakeup!");
            }
        } catch(Exception e) {
            Log.d("AsyncDataProvider", "check interrupted!", e);
        }
    }

    /**
     * With results for keys 1, 2 and 3 and keys holding [2], the result is [1, 3]; keys must hold
     * Integer values for contains to match.
     */
    public Vector keysNotIn(Vector keys) {
        Vector result = new Vector();

        for (Iterator i = results.keySet().iterator(); i.hasNext();) {
            Integer key = (Integer) i.next();
            if (!keys.contains(key)) result.add(key);
        }

        return result;
    }

    public AsyncDataProvider(DataLoader loader, DataCallback callback, int priority) {
        StringBuilder sb = new StringBuilder(64);

        sb.append(getClass().getSimpleName()).append("(");
        if (loader != null) sb.append(loader.getClass().getSimpleName().toString()); else sb.append("null");
        sb.append("->"); if (callback != null) sb.append(callback.getClass().getSimpleName()); else sb.append("null");
        sb.append(")");

        // The thread name reads like AsyncDataProvider(LoaderClass->CallbackClass), with null for
        // a missing side; priority is the thread priority handed to HandlerThread.
        HandlerThread thread = new HandlerThread(sb.toString(), priority);
        thread.start();

        // Built on the new thread's looper, so every handleMessage, and so every load, runs on
        // that thread.
        handler = new ProviderHandler(this, thread.getLooper());

        this.loader = loader;
        this.callback = callback;
        this.results = new ConcurrentHashMap();
        this.requests = new Vector();
    }

    /**
     * Quitting drops pending messages. Nulling callback makes a load that is already running
     * finish without delivering anything; the caller waits for it to end.
     */
    public void shutdown() {
        // Taken before quit; the join below is skipped when shutdown runs on the handler thread
        // itself, which would otherwise wait for itself forever.
        Thread thread = handler.getLooper().getThread();
        handler.getLooper().quit();
        callback = null;
        loader = null;
        results.clear();
        if (thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void request(int key) {
        enqueue(1, key);
    }

    public void enqueue(int priority, int key) {
        insertRequest(priority, key);

        // A message is sent only when at most one request is queued after the insert; otherwise
        // the handler's resend after each load picks this one up. The message carries the key as
        // its what, but the handler ignores it and asks nextRequest.
        if (requests.size() < 2) {
            handler.sendMessage(Message.obtain(handler, key));
        }
    }

    public void putResult(int key, Object data) {
        results.put(key, data);
    }

    // A priority 0 request wins at once; otherwise the latest request of priority 1, then of priority 2.
    protected Request nextRequest() {
        // Example: a queue of a at priority 2, then b and c at priority 1, gives c; adding d at
        // priority 0 anywhere makes d win.
        synchronized (requests) {
            int order = 1;

            while (order <= 2) {
                int i = requests.size() - 1;
                Request result = null;

                while (i >= 0) {
                    Request next = requests.get(i);

                    if (next.type == 0) {
                        result = next;
                        break;
                    } else {
                        // Scanning from the end, the first match kept is the latest added request
                        // of this priority.
                        if (result == null && next.type == order) {
                            result = next;
                        }
                    }

                    i --;
                }

                if (result != null) {
                    return result;
                }

                order ++;
            }

            return null;
        }
    }

    public void cancel(int key) {
        removeRequests(key);
        // Asks the loader to release the key only when it is the one loading now.
        if (currentKey == key) loader.release(currentKey);
    }

    protected void insertRequest(int priority, int key) {
        // Only priorities up to 2 are accepted; 0 is the most urgent
        if(priority <= 2) {
            synchronized (requests) {
                Request req = new Request(priority, key);

                // Dropping earlier requests first keeps at most one queued request per key, so a
                // new request replaces the old priority.
                removeRequests(key);

                // Releases the running load when the new key outranks it: with the current key at
                // priority 2 and a new key at 1, 2 > 1 releases it; priority 0 always does. A
                // current key no longer queued reads as -1 and is released only by priority 0.
                if(currentKey != -1 && key != currentKey && (priorityOf(currentKey) > priority || priority == 0)) {
                    loader.release(currentKey);
                }

                // Demotes other priority 0 requests to 1 so only the newest stays most urgent; the
                // one loading keeps 0.
                if(priority == 0) {
                    for(int i = 0; i < requests.size(); i++) {
                        Request r = requests.get(i);
                        if(r.type == 0 && r.key != currentKey) {
                            r.type++;
                        }
                    }
                }

                requests.add(req);
            }
        }
    }

    public int getCurrentKey() {
        return currentKey;
    }

    protected void removeRequests(int key) {
        synchronized (requests) {
            for(int i = 0; i < requests.size(); i++) {
                if (requests.get(i).key == key) {
                    // Steps back after each removal so the element shifted into slot i is checked
                    // too.
                    requests.remove(i--);
                }
            }
        }
    }

    public int priorityOf(int key) {
        synchronized (requests) {
            for(int i = 0; i < requests.size(); i++) {
                Request req = requests.get(i);
                if (req.key == key) {
                    return req.type;
                }
            }
            return -1;
        }
    }

    /**
     * A live view of the concurrent map's keys, changing as results are put or removed.
     */
    public Set getResultKeys() {
        return results.keySet();
    }

    public Object getResult(int key) {
        return results.get(key);
    }

    public Object removeResult(int key) {
        return results.remove(key);
    }
}
