/*
 * Posted work that asks the root view for a new layout and, if requested, has the activity bring
 * the current selection range into view.
 */
package com.tf.thinkdroid.write.viewer;

class ScrollToCursorTask implements Runnable
{
  final AndroidRootView rootView;
  final boolean scrollToCursor;

  ScrollToCursorTask(AndroidRootView rootView, boolean scrollToCursor)
  {
    this.rootView = rootView;
    this.scrollToCursor = scrollToCursor;
  }

  public void run()
  {
    // Layout is requested first, so the scroll that follows works from the updated layout.
    rootView.requestLayout();

    if (scrollToCursor)
    {
      // Passes the document's current selection range, read at run time rather than when the task
      // was created.
      rootView.getWriteActivity().ensureVisibility(rootView.getWriteActivity().getDocument().getSelection().getRange(), false);
    }
  }
}
