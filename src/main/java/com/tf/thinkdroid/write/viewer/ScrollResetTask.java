/*
 * Runs once scroll debouncing settles: if the view's scroll state is 1, it sets the rendering mode
 * to 0 and tells the view its layout changed.
 */
package com.tf.thinkdroid.write.viewer;

import java.util.TimerTask;

class ScrollResetTask extends TimerTask
{
  final ScrollDebounceTask debounceTask;

  ScrollResetTask(ScrollDebounceTask t)
  {
    debounceTask = t;
  }

  public void run()
  {
    // The view is reached through the debounce task that scheduled this one; with any other scroll
    // state, nothing changes.
    if (debounceTask.view.scrollState == 1)
    {
      debounceTask.view.renderingMode = 0;
      debounceTask.view.onLayoutChanged();
    }
  }
}
