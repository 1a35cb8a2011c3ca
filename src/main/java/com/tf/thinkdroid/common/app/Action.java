package com.tf.thinkdroid.common.app;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

/**
 * An action of a viewer activity, registered there under its id. A click on a view or a menu item
 * runs {@link #execute(ActionParams)}, which performs the action; subclasses override
 * {@link #perform(ActionParams)} or {@link #doAction(ActionParams)}. The static helpers keep the
 * values that actions hand on in their {@link ActionParams}.
 */
public abstract class Action implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private static final String KEY_WHICH = "thinkdroid.action.which";
    private static final String KEY_RESULT_DATA = "thinkdroid.action.resultData";
    private static final String KEY_KIND = "thinkdroid.action.kind";
    private static final String KEY_URI = "thinkdroid.action.uri";
    private static final String KEY_FILE_NAME = "thinkdroid.action.fileName";
    private static final String KEY_INTENT = "thinkdroid.action.intent";
    private static final String KEY_KEY_EVENT = "thinkdroid.action.keyEvent";

    private final ActionFrameWorkActivity activity;
    private final int actionId;
    private boolean enabled = true;

    public Action(ActionFrameWorkActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    public static Integer getWhich(ActionParams params) {
        return params == null ? null : (Integer) params.get(KEY_WHICH);
    }

    /**
     * The answer of an activity that the action started: the result code as 'which', and the result data.
     */
    static void putActivityResult(ActionParams params, int resultCode, Intent data) {
        params.put(KEY_WHICH, Integer.valueOf(resultCode));
        params.put(KEY_RESULT_DATA, data);
    }

    public static Intent getResultData(ActionParams params) {
        return params == null ? null : (Intent) params.get(KEY_RESULT_DATA);
    }

    public static void setActionKind(ActionParams params, String kind) {
        if (params != null) {
            params.put(KEY_KIND, kind);
        }
    }

    public static Uri getUri(ActionParams params) {
        return params == null ? null : (Uri) params.get(KEY_URI);
    }

    public static void setUri(ActionParams params, Uri uri) {
        params.put(KEY_URI, uri);
    }

    public static String getFileName(ActionParams params) {
        return params == null ? null : (String) params.get(KEY_FILE_NAME);
    }

    public static void setFileName(ActionParams params, String fileName) {
        params.put(KEY_FILE_NAME, fileName);
    }

    public static Intent getIntent(ActionParams params) {
        return params == null ? null : (Intent) params.get(KEY_INTENT);
    }

    public static void putIntent(ActionParams params, Intent intent) {
        params.put(KEY_INTENT, intent);
    }

    public static void putKeyEvent(ActionParams params, KeyEvent event) {
        params.put(KEY_KEY_EVENT, event);
    }

    public ActionFrameWorkActivity getFrameworkActivity() {
        return activity;
    }

    public ActionFrameWorkActivity getActivity() {
        return activity;
    }

    public int getActionId() {
        return actionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the state of this action and of the action bar item with its id.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (activity.getActionbarManager() != null) {
            activity.getActionbarManager().setEnabled(actionId, enabled);
        }
    }

    /**
     * Brings the state of this action up to date.
     */
    public void updateState() {
        updateEnabled();
    }

    public void updateEnabled() {
    }

    /**
     * Performs this action with the given values.
     */
    public void execute(ActionParams params) {
        perform(params);
    }

    protected void perform(ActionParams params) {
        doAction(params);
    }

    protected void doAction(ActionParams params) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        execute(new ActionParams(1));
        return true;
    }

    @Override
    public void onClick(View v) {
        execute(new ActionParams(1));
    }
}
