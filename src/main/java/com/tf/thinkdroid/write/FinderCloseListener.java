package com.tf.thinkdroid.write;

import com.tf.thinkdroid.common.widget.FinderView;

/** Closing the find bar hides it and gives the focus back to the document. */
class FinderCloseListener implements FinderView.OnCloseListener {
    private final WriteActivity activity;

    FinderCloseListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        FinderView finder = activity.getFinderView();
        finder.setVisibility(android.view.View.GONE);
        // the matches are no longer marked
        activity.getDocument().getStory().setTabRanges(null);
        if (activity.getRootView() != null) {
            activity.getRootView().requestFocus();
        }
    }
}
