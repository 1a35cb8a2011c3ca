/*
 * Coalesces scroll events: each run takes one off the view's pending scroll count under
 * scrollLock. Only the run that brings the count to zero queues a ScrollResetTask on the view's
 * timer.
 */
package com.tf.thinkdroid.write.viewer;

import java.util.TimerTask;

class ScrollDebounceTask extends TimerTask
{
  final AndroidRootView view;

  ScrollDebounceTask(AndroidRootView v)
  {
    view = v;
  }

  public void run()
  {
    // The lock keeps the decrement and the zero test together: with a count of 3, three runs leave
    // 2, 1 and 0, and only the third schedules the reset.
    synchronized (view.scrollLock)
    {
      view.scrollTaskCount--;
      if (view.scrollTaskCount == 0)
      {
        view.scrollTimer.schedule(new ScrollResetTask(this), 0);
      }
    }
  }
}
