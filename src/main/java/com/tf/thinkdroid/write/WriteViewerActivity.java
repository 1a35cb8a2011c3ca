/*
 * Configures the viewer variant of the write activity. It inflates the viewer layout, registers
 * the open, find, fit-zoom and print actions, and fills the action bar and the options menu. The
 * action bar first gets only a title and a find button; initOptionMenu adds the file submenu and
 * the other items. The loading thread reports completion through documentLoaded, which sets the
 * title on the UI thread. speak reads the current selection's text before handing it on.
 */
package com.tf.thinkdroid.write;

import android.content.res.Resources;
import android.os.Bundle;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelException;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;

import app.write.action.DocumentLoader;
import app.write.action.PrintAction;
import app.write.action.ToggleFinderAction;
import app.write.action.ZoomFitAction;
import tfm.actionbar.BaseActionbarManager;
import tfm.contextmenu.ContextMenuController;

/**
 * The word-processor viewer: the {@link WriteActivity} that the manifest starts for documents, with its
 * action bar, its options menu and the actions that they run.
 */
public class WriteViewerActivity extends WriteActivity {

    /** Set once every page is formatted and the options menu is built. */
    public boolean mIsInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.write_viewer, true, false);
    }

    @Override
    protected void createActionbarManager() {
        // The manager must be set before initActionbar reads it back through getActionbarManager.
        setActionbarManager(BaseActionbarManager.create(this));
        initActionbar();
    }

    @Override
    protected void initializeActionMap() {
        // This runs first so the base actions exist before the viewer's own are added.
        super.initializeActionMap();
        putAction(R.id.write_action_open, new DocumentLoader(this, R.id.write_action_open));
        putAction(R.id.write_action_show_find_dialog, new ToggleFinderAction(this, R.id.write_action_show_find_dialog));
        putAction(R.id.write_action_zoom_fit_to_display, new ZoomFitAction(this, R.id.write_action_zoom_fit_to_display));
        putAction(R.id.write_action_show_print_dialog, new PrintAction(this, R.id.write_action_show_print_dialog));
        initContextMenuActionMap();
    }

    /**
     * The title and the find button; the options menu follows once the document is laid out.
     */
    @Override
    public void initActionbar() {
        IActionbarManager manager = getActionbarManager();
        Resources res = getResources();
        manager.setViewerMode(true);
        manager.addIconButton(Integer.valueOf(R.id.write_action_show_find_dialog), res.getString(R.string.find),
                res.getDrawable(R.drawable.btn_find), true);
    }

    /**
     * The actions whose state follows the document.
     */
    @Override
    public void initActionbarMap() {
        // The list is filled once: when the id list already exists, a repeat call adds nothing, so
        // ids are not duplicated.
        if (getActionIDs() == null) {
            putActionID(R.id.write_action_send);
            putActionID(R.id.write_action_show_properties_activity);
            putActionID(R.id.write_action_show_find_dialog);
        }
    }

    @Override
    public void initOptionMenu() {
        IActionbarManager manager = getActionbarManager();
        Resources res = getResources();
        manager.addOptionsMenuItem(R.id.write_menu_file, res.getString(R.string.file), res.getDrawable(R.drawable.menu_file));
        manager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_send, res.getString(R.string.send), null, true);
        manager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_properties_activity,
                res.getString(R.string.share), null, true);
        // The print entry is added only where printing is supported, although the print action is
        // registered regardless.
        if (PrintSupportUtil.isPrintSupported(this)) {
            manager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_print_dialog,
                    res.getString(R.string.print), null, true);
        }
        manager.addOptionsMenuItem(R.id.write_action_show_zoom_dialog, res.getString(R.string.zoom),
                res.getDrawable(R.drawable.menu_zoom), true);
        manager.addOptionsMenuItem(R.id.write_action_texttospeech, res.getString(R.string.texttospeech),
                res.getDrawable(R.drawable.menu_texttospeech), true);
        manager.addOptionsMenuItem(R.id.write_action_find_definition, res.getString(R.string.dictionary), null, true);
        manager.addOptionsMenuItem(R.id.write_action_show_preferences_activity, res.getString(R.string.preferences),
                res.getDrawable(R.drawable.menu_preferences), true);
        // Items are shown and the bar is invalidated only after all entries are added.
        manager.showActionbarItems();
        manager.invalidate();
    }

    /** Called from the loading thread: the title is set on the UI thread. */
    @Override
    public void documentLoaded() {
        // Posting to the UI thread is needed because the action bar is a view and documentLoaded
        // runs on the loading thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IActionbarManager manager = getActionbarManager();
                // Without a manager, the title is not updated.
                if (manager != null) {
                    manager.setActionbarTitle(getFileName());
                    manager.invalidate();
                }
            }
        });
    }

    @Override
    public ContextMenuController getContextMenuHandler() {
        // Created on first request and reused afterwards.
        if (mContextMenuHandler == null) {
            mContextMenuHandler = new ContextMenuController();
        }
        return mContextMenuHandler;
    }

    /**
     * Speaks the selected text (or stops speaking).
     */
    @Override
    public void speak() {
        WriteDocument document = getDocument();
        String text = null;
        if (document != null) {
            TextRange range = document.getSelection().getCurrentRange();
            // The range's block id selects the text model that holds the selection.
            TextModel textModel = document.getTextModel(range.getBlockId());
            try {
                // The length is end minus start, so a range from 10 to 25 reads 15 characters from
                // offset 10.
                text = textModel.getText(range.getStart(), range.getEnd() - range.getStart());
            } catch (ModelException e) {
                // On a model error the text stays null and is still passed to speak.
                e.printStackTrace();
            }
        }
        speak(text, true);
    }
}
