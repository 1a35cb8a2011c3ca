/*
 * Collects tasks in a priority queue and, on the first call to handle(Task), posts a
 * RepaintStarter to the UI thread so a background RepaintTask drains them. handle(boolean) marks
 * the dispatcher finished, clearing queued tasks when cancel is true, and handle(Callback) stores
 * the listener called once draining ends.
 */
package tfm.repaint;

import android.os.AsyncTask;

import com.tf.thinkdroid.write.WriteActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import tfm.dispatch.Callback;
import tfm.dispatch.DispatchHandler;
import tfm.dispatch.Task;

public class RepaintDispatcher implements DispatchHandler
{
  WriteActivity activity;

  AsyncTask task;

  BlockingQueue pendingRequests = new PriorityBlockingQueue();

  Callback listener;

  volatile boolean finished;

  private volatile boolean scheduled = false;

  public RepaintDispatcher(WriteActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handle(Task s)
  {
    if (!scheduled)
    {
      scheduled = true;
      activity.runOnUiThread(new RepaintStarter(this));
    }
    pendingRequests.offer(s);
  }

  @Override
  public void handle(Callback cb)
  {
    this.listener = cb;
  }

  @Override
  public void handle(boolean cancel)
  {
    finished = true;
    if (cancel)
    {
      pendingRequests.clear();
    }
  }
}
