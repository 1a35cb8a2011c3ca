package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProviderHandler extends Handler {

    private final AsyncDataProvider owner;

    ProviderHandler(AsyncDataProvider owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    protected void deliverResult(int resKey, Object data) {
        DataCallback callback = owner.callback;
        if(callback != null) {
            callback.onResult(resKey, data);
        }
    }

    protected void deliverError(int resKey, Throwable error) {
        DataCallback callback = owner.callback;
        if(callback != null) {
            callback.onError(resKey, error);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Blocks here while the class-wide lock flag is set, before anything is loaded.
        AsyncDataProvider.awaitUnlock();

        super.handleMessage(message);
        // The message content is ignored; the request is picked from the queue each time.
        Request req = owner.nextRequest();

        if (req != null && owner.currentKey != req.key) {
            int resKey = req.key;
            owner.currentKey = resKey;
            DataLoader loader = owner.loader;
            Object data = null;
            Throwable th = null;

            if (loader != null) {
                try {
                    data = loader.load(resKey);
                } catch (Throwable e) {
                    th = e;
                }

                owner.currentKey = -1;
                // A failed load is queued again at a lower priority, up to priority 2
                synchronized (owner.requests) {
                    boolean queued = owner.requests.remove(req);
                    // For example, a failed priority 0 request is retried at 1, then at 2, then
                    // dropped.
                    if (queued && data == null && req.type < 2) {
                        req = new Request(req.type + 1, resKey);
                        owner.requests.add(req);
                    }
                }

                // Delivered once the load is off the queue, so that a request still queued for
                // the key is a later one. A null result with no exception delivers nothing.
                if(data != null) {
                    deliverResult(resKey, data);
                }

                else if (th != null) {
                    deliverError(resKey, th);
                }

                // Re-posts itself while requests remain, which keeps the queue draining after
                // enqueue's single message.
                if (owner.requests.size() > 0) sendMessage(Message.obtain(this, -1));
            }
        }
    }
}
