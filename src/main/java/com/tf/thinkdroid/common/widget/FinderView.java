/*
 * Builds three rows in code: the keyword field with previous, next and options buttons; a replace
 * field with its button, hidden until replace mode; and a spinner beside a message line. Edits,
 * key actions, focus changes and button clicks become calls on whichever listeners are set, and
 * each call is skipped while its listener is null. A search step shows the spinner and empties the
 * message until the caller reports back through showMessageAndHideProgress or clearResult. Hiding
 * the view resets that result and tells the selection and close listeners.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The find (and replace) bar of the viewers: a keyword field with previous, next and options buttons, a
 * replace row shown in replace mode, and a line for the search's message. It tells its listeners what the
 * user does.
 */
public class FinderView extends LinearLayout implements View.OnClickListener {

    public interface OnKeywordChangeListener {
        void onKeywordChange(CharSequence newKeyword);
    }

    public interface OnReplaceListener {
        void onReplaceKeywordChange(CharSequence newKeyword);

        void onReplace();
    }

    public interface OnOptionsListener {
        void onChangeChecked(int position, boolean isChecked);
    }

    public interface OnClearSelectionListener {
        void onClearSelection();
    }

    public interface OnNextListener {
        void onNext();
    }

    public interface OnPreviousListener {
        void onPrevious();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnKeyboardOpenListener {
        void onKeyboardOpen();
    }

    public interface OnKeyboardCloseListener {
        void onKeyboardClose();
    }

    private final EditText findText;
    private final EditText replaceText;
    private final LinearLayout replaceRow;
    private final TextView message;
    private final ProgressBar progress;
    /**
     * Parallel lists indexed by option position: a title and its checked state. addOptionsMenu
     * keeps them the same length, and the dialog writes back into checked.
     */
    private final List<String> options = new ArrayList<String>();
    private final List<Boolean> checked = new ArrayList<Boolean>();
    private boolean replaceViewMode;
    /**
     * Starts true, so replace mode is allowed until setEditMode(false).
     */
    private boolean editMode = true;

    private OnKeywordChangeListener keywordListener;
    private OnReplaceListener replaceListener;
    private OnOptionsListener optionsListener;
    private OnClearSelectionListener clearSelectionListener;
    private OnNextListener nextListener;
    private OnPreviousListener previousListener;
    private OnCloseListener closeListener;
    private OnKeyboardOpenListener keyboardOpenListener;
    private OnKeyboardCloseListener keyboardCloseListener;
    private View.OnFocusChangeListener editTextFocusListener;

    public FinderView(Context context) {
        this(context, null);
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout findRow = new LinearLayout(context);
        findText = new EditText(context);
        // The ids let onClick tell the buttons apart and let the editor action below find the next
        // button.
        findText.setId(R.id.findview_find_textview);
        findText.setSingleLine(true);
        findText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        findRow.addView(findText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        findRow.addView(button(R.id.findview_prev_btn, "<"));
        findRow.addView(button(R.id.findview_next_btn, ">"));
        findRow.addView(button(R.id.findview_option_btn, "..."));
        addView(findRow);

        replaceRow = new LinearLayout(context);
        replaceText = new EditText(context);
        replaceText.setId(R.id.findview_replace_textview);
        replaceText.setSingleLine(true);
        replaceRow.addView(replaceText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        replaceRow.addView(button(R.id.findview_replace_btn, context.getString(R.string.replace)));
        replaceRow.setVisibility(GONE);
        addView(replaceRow);

        LinearLayout messageRow = new LinearLayout(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        messageRow.addView(progress);
        message = new TextView(context);
        message.setId(R.id.findview_message);
        messageRow.addView(message);
        addView(messageRow);

        // One watcher class serves both fields, and its flag picks the listener.
        findText.addTextChangedListener(new Watcher(false));
        replaceText.addTextChangedListener(new Watcher(true));
        findText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft keyboard's search action comes with a null event. A hardware Enter comes
                // as a down and an up, and only the down counts, so one press searches once.
                // Returning true consumes both, so the keyboard's default handling doesn't run.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Goes through onClick, so the same checks hold: there must be a next listener
                    // and a non-empty keyword.
                    onClick(findViewById(R.id.findview_next_btn));
                }
                return true;
            }
        });
        findText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained is taken as the keyboard opening and focus lost as it closing. Only
                // the find field has this listener, so the replace field's focus changes report
                // nothing.
                if (hasFocus && keyboardOpenListener != null) {
                    keyboardOpenListener.onKeyboardOpen();
                } else if (!hasFocus && keyboardCloseListener != null) {
                    keyboardCloseListener.onKeyboardClose();
                }
                // The general focus listener is told after the keyboard listeners, for gains and
                // losses alike.
                if (editTextFocusListener != null) {
                    editTextFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    private Button button(int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // Every button shares this view's onClick, which tells them apart by id.
        button.setOnClickListener(this);
        return button;
    }

    private final class Watcher implements TextWatcher {
        private final boolean replace;

        Watcher(boolean replace) {
            this.replace = replace;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after each edit with the field's whole text, not the changed range.
            if (replace) {
                if (replaceListener != null) {
                    replaceListener.onReplaceKeywordChange(s);
                }
            } else if (keywordListener != null) {
                keywordListener.onKeywordChange(s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next and previous do nothing with an empty keyword. The spinner goes up before the
        // listener runs, so a listener that reports at once through showMessageAndHideProgress
        // still ends with the spinner hidden.
        if (id == R.id.findview_next_btn && nextListener != null && findText.length() > 0) {
            showProgress();
            nextListener.onNext();
        } else if (id == R.id.findview_prev_btn && previousListener != null && findText.length() > 0) {
            showProgress();
            previousListener.onPrevious();
        } else if (id == R.id.findview_replace_btn && replaceListener != null) {
            replaceListener.onReplace();
        } else if (id == R.id.findview_option_btn && !options.isEmpty()) {
            showOptions();
        }
    }

    private void showOptions() {
        // Copies the stored states into the array the dialog needs, so the dialog opens with the
        // last choices.
        boolean[] states = new boolean[checked.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = checked.get(i).booleanValue();
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(options.toArray(new String[options.size()]), states,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Each toggle is stored at once, before the listener hears of it.
                                // The OK button has no listener and only closes the dialog.
                                checked.set(which, Boolean.valueOf(isChecked));
                                if (optionsListener != null) {
                                    optionsListener.onChangeChecked(which, isChecked);
                                }
                            }
                        })
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Adds a checkable search option; its position is what the options listener is told.
     */
    public void addOptionsMenu(int position, String title) {
        // Pads both lists up to the position. Example: with no options, addOptionsMenu(2, "Case")
        // gives titles [null, null, "Case"] and states [false, false, false]. A later call for
        // position 0 only sets its title. Adding at an existing position replaces the title but
        // keeps its checked state.
        while (options.size() <= position) {
            options.add(null);
            checked.add(Boolean.FALSE);
        }
        options.set(position, title);
    }

    /**
     * Shows or hides the replace row (only in edit mode).
     */
    public void changeReplaceView(boolean replaceView) {
        // Example: changeReplaceView(true) while edit mode is off leaves the row hidden and
        // isReplaceViewMode false.
        replaceViewMode = replaceView && editMode;
        replaceRow.setVisibility(replaceViewMode ? VISIBLE : GONE);
    }

    public boolean isReplaceViewMode() {
        return replaceViewMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode also closes the replace row; entering it does not reopen the row.
        if (!editMode) {
            changeReplaceView(false);
        }
    }

    public void setDisableExtractUI(boolean disable) {
        // Both fields get the search action. When disable is true they also get the flag that
        // keeps the keyboard's full-screen extract editor from showing in landscape.
        int options = EditorInfo.IME_ACTION_SEARCH | (disable ? EditorInfo.IME_FLAG_NO_EXTRACT_UI : 0);
        findText.setImeOptions(options);
        replaceText.setImeOptions(options);
    }

    private void showProgress() {
        // Clears the old message so it isn't shown next to the spinner.
        message.setText(null);
        progress.setVisibility(VISIBLE);
    }

    public void showMessageAndHideProgress(String text) {
        progress.setVisibility(GONE);
        message.setText(text);
    }

    public void clearResult() {
        progress.setVisibility(GONE);
        message.setText(null);
    }

    /**
     * Hiding the bar clears its result and the selection of the matches, and tells the close listener.
     */
    @Override
    public void setVisibility(int visibility) {
        // Computed before the super call, because getVisibility returns the new value afterwards.
        // Only a change from VISIBLE to hidden counts, so repeated hide calls don't repeat the
        // callbacks.
        boolean closing = getVisibility() == VISIBLE && visibility != VISIBLE;
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Focusing the keyword field also sets off its focus listener, which tells the
            // keyboard open listener.
            findText.requestFocus();
        } else if (closing) {
            // The order on closing is: the result line is reset, then the selection of matches is
            // cleared, then the close listener runs.
            clearResult();
            if (clearSelectionListener != null) {
                clearSelectionListener.onClearSelection();
            }
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setOnKeywordChangeListener(OnKeywordChangeListener listener) {
        keywordListener = listener;
    }

    public void setOnReplaceListener(OnReplaceListener listener) {
        replaceListener = listener;
    }

    public void setOnOptionsListener(OnOptionsListener listener) {
        optionsListener = listener;
    }

    public void setOnClearSelectionListner(OnClearSelectionListener listener) {
        clearSelectionListener = listener;
    }

    public void setOnNextListener(OnNextListener listener) {
        nextListener = listener;
    }

    public void setOnPreviousListener(OnPreviousListener listener) {
        previousListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnEditTextFocusListener(View.OnFocusChangeListener listener) {
        editTextFocusListener = listener;
    }

    public void setOnKeyboardOpenListener(OnKeyboardOpenListener listener) {
        keyboardOpenListener = listener;
    }

    public void setOnKeyboardCloseListener(OnKeyboardCloseListener listener) {
        keyboardCloseListener = listener;
    }
}
