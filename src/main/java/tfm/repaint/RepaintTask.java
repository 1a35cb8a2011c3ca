/*
 * Drains the owner's pending task queue on a background thread until the owner is finished and the
 * queue is empty. A REPAINTING task becomes a region update for the page it locates, clipped to
 * the visible area, and any other kind just runs. Afterwards the owner's listener, if set, is
 * called on the UI thread.
 */
package tfm.repaint;

import android.os.AsyncTask;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.util.UnitConverter;

import java.util.concurrent.TimeUnit;

import tfm.dispatch.SizedTask;
import tfm.dispatch.Task;
import tfm.dispatch.Tracker;

class RepaintTask extends AsyncTask<Void, Void, Void>
{
  final RepaintDispatcher owner;

  RepaintTask(RepaintDispatcher owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  protected Void doInBackground(Void... nil)
  {
    try
    {
      // Once finished is set, tasks still queued are drained first, unless handle(true) already
      // cleared them.
      while (!owner.finished || owner.pendingRequests.size() > 0)
      {
        // The three-second timeout returns null when idle, so the loop can recheck finished and
        // the tracker even when no task arrives.
        Task s = (Task) owner.pendingRequests.poll(3, TimeUnit.SECONDS);
        if (s != null)
        {
          switch (s.getKind())
          {
            case REPAINTING:
              SizedTask rs = (SizedTask) s;
              AndroidRootView rootView = owner.activity.getRootView();
              PageSectionLayout pageSection = rootView.getRootPage();
              if (pageSection != null)
              {
                ViewNode page = pageSection.getPageAt(rs.getWidth(), rs.getHeight());
                if (page != null)
                {
                  float scale = rootView.getOffsetY();
                  int width = owner.activity.getWindowManager().getDefaultDisplay().getWidth();
                  int height = owner.activity.getWindowManager().getDefaultDisplay().getHeight();
                  // Page top and bottom are scaled by the root view's Y offset and converted to
                  // pixels before they are compared with scrollY.
                  int top = (int)UnitConverter.toPixels((page.getPosY() * scale));
                  int bottom = (int)UnitConverter.toPixels(((page.getHeight() + page.getPosY()) * scale));
                  int scrollY = owner.activity.getContainerView().getScrollY();
                  // repaint only when the page's top or bottom edge lies in the visible area
                  if (scrollY <= top && (scrollY + height) >= top || scrollY <= bottom
                      && (scrollY + height) >= bottom)
                  {
                    // E.g. scrollY 100, display height 800, top 300, bottom 1200: the top edge is
                    // visible, so the update gets max(100, 300) = 300 and min(900, 1200) = 900.
                    rootView.updateRegion(0, Math.max(scrollY, top), width, Math.min(scrollY + height, bottom));
                  }
                }
              }
              break;
            default:
              s.run();
              break;
          }
        }
        // A done tracker forces finished, so the loop stops as soon as the queue is empty.
        Tracker tracker = Tracker.lookup(owner.activity.getDocument());
        if (tracker != null && tracker.isDone())
          owner.finished = true;
      }
    }
    catch (InterruptedException e)
    {
      CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void nil)
  {
    if (owner.listener != null)
      owner.listener.call();
  }
}
