/*
 * Specialises the shared slide activity for viewing: after the base setup it builds an action bar
 * in viewer mode, and it maps each menu and slide show control id to the action object that runs
 * it. Each id added to the action bar also has an action registered under the same id in
 * initializeActionMap. Print is offered on the bar only where printing is supported, though its
 * action is registered either way.
 */
package com.tf.thinkdroid.show;

import android.content.res.Resources;
import android.os.Bundle;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.common.widget.IActionbarManager;

import tfm.action2.FullScreenAction;
import tfm.action2.FullScreenExitAction;
import tfm.action2.NextSlideAction;
import tfm.action2.NoteEditAction;
import tfm.action2.NotePreviewAction;
import tfm.action2.PreferencesAction;
import tfm.action2.PreviousSlideAction;
import tfm.action2.PrintAction;
import tfm.action2.SaveCopyAction;
import tfm.action2.ShareFileAction;
import tfm.action2.ToggleControlsAction;
import tfm.action2.ToggleScrollAction;
import tfm.actionbar.BaseActionbarManager;

/**
 * The presentation viewer: the {@link ShowActivity} that the manifest starts for presentations, with its
 * action bar, its options menu and the actions that they and the slide show controls run.
 */
public class ShowViewerActivity extends ShowActivity {

    /**
     * The presentation's layout comes without the platform's action bar set up: it is made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutId, boolean useWindowFeature, boolean useLayoutTab) {
        super.onCreate(savedInstanceState, layoutId, useWindowFeature, useLayoutTab);
        // The bar is made only when the base setup reported no error and gave no manager already,
        // so a failed open gets no bar and an existing one is not replaced.
        if (!isErrorOccured() && getActionbarManager() == null) {
            createActionbarManager();
        }
    }

    @Override
    protected void createActionbarManager() {
        IActionbarManager manager = BaseActionbarManager.create(this);
        // Stored before it is filled, so getActionbarManager returns it, as the check in onCreate
        // and ShowStartupListener's enabling of the slide show button rely on.
        setActionbarManager(manager);
        Resources res = getResources();
        manager.setViewerMode(true);
        // The slide show button is the one icon button; the other items are options menu items.
        // ShowStartupListener enables it once the whole document is read.
        manager.addIconButton(Integer.valueOf(R.id.show_action_slideshow), res.getString(R.string.show_label_slideshow),
                res.getDrawable(R.drawable.menu_fullscreen), true);
        manager.addOptionsMenuItem(R.id.show_action_send, res.getString(R.string.send), res.getDrawable(R.drawable.menu_file), true);
        manager.addOptionsMenuItem(R.id.show_action_save_to, res.getString(R.string.save_to), null, true);
        // Print appears only where printing is supported; its action is registered in
        // initializeActionMap either way.
        if (PrintSupportUtil.isPrintSupported(this)) {
            manager.addOptionsMenuItem(R.id.show_action_print, res.getString(R.string.print), res.getDrawable(R.drawable.menu_print), true);
        }
        manager.addOptionsMenuItem(R.id.show_action_view_note, res.getString(R.string.show_label_note), null, true);
        manager.addOptionsMenuItem(R.id.show_action_page_scrolling, res.getString(R.string.horizontal_page_scrolling), null, true);
        manager.addOptionsMenuItem(R.id.show_action_preferences, res.getString(R.string.preferences),
                res.getDrawable(R.drawable.menu_preferences), true);
        // Called after every item is added, so the bar is shown with its full set.
        manager.showActionbarItems();
    }

    @Override
    protected void initializeActionMap() {
        // Each action is built with the id it is stored under. The exit, next, previous, note and
        // menu ids serve the slide show controls and have no item on the action bar.
        putAction(R.id.show_action_slideshow, new FullScreenAction(this, R.id.show_action_slideshow));
        putAction(R.id.show_action_slideshow_exit, new FullScreenExitAction(this, R.id.show_action_slideshow_exit));
        putAction(R.id.show_action_slideshow_next, new NextSlideAction(this, R.id.show_action_slideshow_next));
        putAction(R.id.show_action_slideshow_prev, new PreviousSlideAction(this, R.id.show_action_slideshow_prev));
        putAction(R.id.show_action_slideshow_note, new NotePreviewAction(this, R.id.show_action_slideshow_note));
        putAction(R.id.show_action_slideshow_menu, new ToggleControlsAction(this, R.id.show_action_slideshow_menu));
        putAction(R.id.show_action_view_note, new NoteEditAction(this, R.id.show_action_view_note));
        putAction(R.id.show_action_page_scrolling, new ToggleScrollAction(this, R.id.show_action_page_scrolling));
        putAction(R.id.show_action_send, new ShareFileAction(this, R.id.show_action_send));
        putAction(R.id.show_action_save_to, new SaveCopyAction(this, R.id.show_action_save_to));
        putAction(R.id.show_action_print, new PrintAction(this, R.id.show_action_print));
        putAction(R.id.show_action_preferences, new PreferencesAction(this, R.id.show_action_preferences));
    }

    /**
     * After the layout was made again, the slide list is drawn again.
     */
    @Override
    protected void lazyInitUI() {
        // Only the slide list is refreshed here; nothing else is rebuilt.
        updateSlidesView();
    }
}
