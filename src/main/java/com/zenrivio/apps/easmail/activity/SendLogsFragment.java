/*
 * Lets the user send a log report with a subject, a description and an optional ID, attached to
 * whichever of three fixed log files exist on external storage, and guards the clipboard while the
 * screen is in the background. onCreate picks the clipboard service for the SDK level.
 * onCreateView checks which files exist and builds the form. onClick checks the input, builds the
 * log message, hands it to MessagingController and clears the form. onPause saves the clipboard
 * text and, when copy-paste is not allowed, replaces it with a policy message; onResume puts the
 * saved text back when it finds that message. Samsung SII devices skip this clipboard swap and
 * instead have copy-paste disabled on the three input fields.
 */
package com.zenrivio.apps.easmail.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.File;

/**
 * Fragment to send logs. Deals with managing all the components of
 * sendLogsFragment.
 */
@TargetApi(11)
public class SendLogsFragment extends Fragment implements View.OnClickListener {

    /**
     * Last plain text read from the clipboard in onPause. Being static, it outlives the fragment,
     * and when the clipboard holds no plain text it keeps the value from an earlier pause, which
     * is then saved again.
     */
    private static String mClipboardString = "";
    /**
     * Clipboard service for SDK levels below Honeycomb. onCreate sets only one of this field and
     * the next, and onPause and onResume fetch it again if it is null.
     */
    private static ClipboardManager mClipBoardMgr;
    private static android.content.ClipboardManager mClipBoardMgr11;

    /**
     * Form values captured on send. They are stored in these static fields just before the log
     * message is built and are kept until the next send.
     */
    public static String logSubjectValue = null;
    public static String logDescriptionValue = null;
    public static String logOptionalId = null;

    private Activity mActivity;

    private View view;
    private TextView attachmentLog1FileContainer;
    private TextView attachmentLog2FileContainer;
    private TextView appStateFileContainer;
    private Button logOkButton;
    /**
     * Whether each log file existed when the view was created. These flags decide which attachment
     * rows are shown and whether a send with an empty description is allowed.
     */
    private boolean firstLogFilePath;
    private boolean secondLogFilePath;
    private boolean appFilePath;
    private EditText logDescriptionField;
    private MultiAutoCompleteTextView logOptionalIdField;
    private MultiAutoCompleteTextView logSubjectField;
    Context context;

    File externalSource;
    /**
     * Opened when the fragment instance is constructed, so K9.app must already be set; the static
     * editor below writes to the same "STORAGE_STATUS" file.
     */
    SharedPreferences pref = K9.app.getSharedPreferences("STORAGE_STATUS",
            Context.MODE_PRIVATE);
    static SharedPreferences.Editor prefEdit = K9.app.getSharedPreferences("STORAGE_STATUS",
            Context.MODE_PRIVATE).edit();
    private Account mAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity is set in onAttach, which runs before onCreate, so it is non-null here.
        if (Utility.isSDKVersionHoneyCombAndAbove()) {
            mClipBoardMgr11 = (android.content.ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            mClipBoardMgr = (ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }

        // onCreateView replaces this default account with the account named by
        // SettingsContainer.accountUuid, and onClick sends with that one.
        mAccount = Preferences.getPreferences(mActivity).getDefaultAccount();
        externalSource = Environment.getExternalStorageDirectory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.send_log_layout, container, false);
        context = getActivity();
        mAccount = Preferences.getPreferences(K9.app).getAccount(
                SettingsContainer.accountUuid);

        // Existence is checked once per view creation. For example, with an external storage root
        // of /storage/emulated/0 the first log is looked up at
        // /storage/emulated/0/secure_Container_log1.txt. A file created later is not noticed until
        // the view is rebuilt.
        appFilePath = new File(
                externalSource.getAbsolutePath() + "/" + "secure_Container_app"
                        + ".txt").exists();
        firstLogFilePath = new File(externalSource.getAbsolutePath() + "/"
                + "secure_Container_log1" + ".txt").exists();
        secondLogFilePath = new File(externalSource.getAbsolutePath() + "/"
                + "secure_Container_log2" + ".txt").exists();
        // Must run after the three flags are set, since it uses them to show or hide the
        // attachment rows.
        intitalizeLayout();
        return view;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // On Samsung SII devices the clipboard is left alone; intitalizeLayout disables copy-paste
        // on the fields instead.
        if (!Utility.isSamsungSIIDevice()) {
            if (Utility.isSDKVersionHoneyCombAndAbove()) {
                ClipData.Item item = null;
                if (mClipBoardMgr11 == null) {
                    mClipBoardMgr11 = (android.content.ClipboardManager) mActivity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Only a plain-text first item is read; any other clip type leaves
                // mClipboardString unchanged.
                ClipData clip = mClipBoardMgr11.getPrimaryClip();
                ClipDescription clipDesc = null;
                if (clip != null)
                    clipDesc = clip.getDescription();
                if (clipDesc != null
                        && clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    if (clip != null)
                        item = clip.getItemAt(0);
                    if (item != null)
                        mClipboardString = item.coerceToText(K9.app).toString();
                }

            } else {
                if (mClipBoardMgr == null) {
                    mClipBoardMgr = (ClipboardManager) mActivity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                }
                if (mClipBoardMgr.getText() != null)
                    mClipboardString = mClipBoardMgr.getText().toString();
            }

            // The policy message itself is never saved, so a second pause while it is still on the
            // clipboard does not overwrite the user's real text.
            if (mClipboardString != null
                    && !mClipboardString
                            .contains(getString(R.string.emm_copy_paste_policy))) {
                /* Save the content of clipboard to local variable */
                Utility.setmClipText(mClipboardString);
            }

            // When copy-paste is not allowed, the clipboard is overwritten with the policy
            // message, so pasting anywhere while this screen is away yields that message instead
            // of the user's text.
            if (!Utility.getCopyPasteStatus()) {
                if (Utility.isSDKVersionHoneyCombAndAbove()) {
                    ClipData clip = ClipData.newPlainText("text",
                            getString(R.string.emm_copy_paste_policy));
                    mClipBoardMgr11.setPrimaryClip(clip);
                } else {
                    mClipBoardMgr.setText(getString(R.string.emm_copy_paste_policy));
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // Unlike onPause, the current clip goes into a local variable, so the static saved text is
        // not changed here.
        String ClipboardString = null;
        if (!Utility.isSamsungSIIDevice()) {
            if (Utility.isSDKVersionHoneyCombAndAbove()) {
                ClipData.Item item = null;
                if (mClipBoardMgr11 == null) {
                    mClipBoardMgr11 = (android.content.ClipboardManager) mActivity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                }
                ClipData clip = mClipBoardMgr11.getPrimaryClip();
                ClipDescription clipDesc = null;
                if (clip != null)
                    clipDesc = clip.getDescription();
                if (clipDesc != null
                        && clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    if (clip != null)
                        item = clip.getItemAt(0);
                    if (item != null)
                        ClipboardString = item.coerceToText(K9.app).toString();
                }
            } else {
                if (mClipBoardMgr == null) {
                    mClipBoardMgr = (ClipboardManager) mActivity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                }
                if (mClipBoardMgr.getText() != null)
                    ClipboardString = mClipBoardMgr.getText().toString();
            }

            // A null read (no clip, or a clip that is not plain text) or a clipboard that still
            // shows the policy message means the text saved in onPause should be restored.
            if (ClipboardString == null
                    || ClipboardString
                            .contains(getString(R.string.emm_copy_paste_policy))) {
                if (Utility.isSDKVersionHoneyCombAndAbove()) {
                    // Restores only over a text clip that was read: when the saved text is
                    // non-empty or the clip contains the policy message.
                    if (ClipboardString != null
                            && (!mClipboardString.equals("")
                            || ClipboardString
                                    .contains(getString(R.string.emm_copy_paste_policy)))) {
                        ClipData clip = ClipData.newPlainText("text",
                                Utility.getmClipText());
                        mClipBoardMgr11.setPrimaryClip(clip);
                    }
                } else {
                    // Below Honeycomb the restore happens whenever the check above passes.
                    mClipBoardMgr.setText(Utility.getmClipText());
                }
            }
        }
    }

    private void intitalizeLayout() {
        // "memoryFull" is reset to false at the end of this method, so the low-space warning
        // appears at most once each time the flag is raised.
        boolean deviceStorageCheck = pref.getBoolean("memoryFull", false);
        if (deviceStorageCheck) {
            Toast.makeText(mActivity,
                    getString(R.string.insufficient_SD_card_space),
                    Toast.LENGTH_LONG).show();
        }
        logOkButton = (Button) view.findViewById(R.id.ok_action_button);
        attachmentLog1FileContainer = (TextView) view
                .findViewById(R.id.attachments_container_log1);
        logOkButton.setOnClickListener(this);
        // The rows show fixed file names. They are hidden below until the matching file is known
        // to exist.
        attachmentLog1FileContainer.setText("secure_Container_log1" + ".txt");

        attachmentLog2FileContainer = (TextView) view
                .findViewById(R.id.attachments_container_log2);
        attachmentLog2FileContainer.setText("secure_Container_log2" + ".txt");

        appStateFileContainer = (TextView) view
                .findViewById(R.id.attachments_container_app_state);
        appStateFileContainer.setText("secure_Container_app" + ".txt");

        logSubjectField = (MultiAutoCompleteTextView) view
                .findViewById(R.id.log_subject_field);
        logDescriptionField = (EditText) view
                .findViewById(R.id.log_description_field);
        logOptionalIdField = (MultiAutoCompleteTextView) view
                .findViewById(R.id.optional_id_field);

        // Typing in any of the three fields turns the OK button light blue; nothing in this class
        // sets the colour back.
        logSubjectField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                logOkButton.setBackgroundColor(getActivity()
                        .getApplicationContext().getResources()
                        .getColor(R.color.light_blue_color));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        logDescriptionField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                logOkButton.setBackgroundColor(getActivity()
                        .getApplicationContext().getResources()
                        .getColor(R.color.light_blue_color));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        logOptionalIdField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                logOkButton.setBackgroundColor(getActivity()
                        .getApplicationContext().getResources()
                        .getColor(R.color.light_blue_color));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // All rows start hidden, and each is then shown only if its file existed when onCreateView
        // ran.
        appStateFileContainer.setVisibility(View.GONE);
        attachmentLog2FileContainer.setVisibility(View.GONE);
        attachmentLog1FileContainer.setVisibility(View.GONE);

        if (Utility.isSamsungSIIDevice()) {
            if (Utility.isSDKVersionHoneyCombAndAbove()) {
                Utility.disableCopyPaste(logDescriptionField);
                Utility.disableCopyPaste(logSubjectField);
                Utility.disableCopyPaste(logOptionalIdField);
            }
        }

        if (firstLogFilePath == true) {
            attachmentLog1FileContainer.setVisibility(View.VISIBLE);
        }
        if (secondLogFilePath == true) {
            attachmentLog2FileContainer.setVisibility(View.VISIBLE);
        }
        if (appFilePath == true) {
            appStateFileContainer.setVisibility(View.VISIBLE);
        }

        // Each commit writes the shared file at once. This clears the low-space flag and the
        // stored error text after the warning check above.
        prefEdit.putBoolean("memoryFull", false).commit();
        prefEdit.putString("errorString", "").commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // To send the logs
        case R.id.ok_action_button: {
            try {
                // A report needs at least one log file or a non-empty description. For example,
                // with no files present and a blank description, only the feedback toast appears
                // and nothing is sent.
                if (!(appFilePath) && !(firstLogFilePath)
                        && !(secondLogFilePath)
                        && logDescriptionField.length() == 0) {
                    Toast.makeText(mActivity,
                            getString(R.string.generic_feedback_notification),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Subject and optional ID may be empty. These static fields are updated before
                    // the comma check, so they change even when the send is then refused.
                    logSubjectValue = logSubjectField.getText().toString();
                    logDescriptionValue = logDescriptionField.getText()
                            .toString();
                    logOptionalId = logOptionalIdField.getText().toString();

                    /* check if logOptionalId contains ',' */
                    if (logOptionalId.contains(",")) {
                        // A comma in the optional ID blocks sending. For example, "12,34" shows
                        // this toast and leaves the form as typed.
                        Toast.makeText(mActivity,
                                R.string.log_optional_id_separator_check,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The message is built for the account set in onCreateView and passed to
                        // MessagingController. The form is cleared only after sendMessage returns.
                        Message message = MessageComposeFragment
                                .createLogMessage(mAccount);
                        MessagingController.getInstance(
                                mActivity.getApplication()).sendMessage(
                                mAccount, message, null);
                        if (logOptionalIdField != null) {
                            logOptionalIdField.refreshDrawableState();
                            logOptionalIdField.setText("");
                        }
                        if (logSubjectField != null) {
                            logSubjectField.refreshDrawableState();
                            logSubjectField.setText("");
                        }
                        if (logDescriptionField != null) {
                            logDescriptionField.refreshDrawableState();
                            logDescriptionField.setText("");
                        }
                        // Reload the settings list on phones
                        if (!Utility.isTablet()) {
                            ((SettingsContainer) getActivity())
                                    .reloadSettingsList();
                        }
                    }
                }
            } catch (MessagingException e) {
                // If a MessagingException escapes the try, it is only printed and the form is left
                // filled, because the clearing steps come after the send call.
                e.printStackTrace();
            }
            // Runs on every press, whether the send went ahead, was refused or threw.
            Utility.hideSoftKeyBoard(getActivity());
            break;
        }
        }
    }

    public static void addLogsToView(Context context, Account account) {
        // Start the send logs screen.
        Intent intent = new Intent(context, SendLogsFragment.class);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreate and the clipboard handling read mActivity, and onAttach is
        // the first callback that supplies the activity.
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the form is emptied every
        // time the screen returns.
        if (logOptionalIdField != null) {
            logOptionalIdField.refreshDrawableState();
            logOptionalIdField.setText("");
        }
        if (logSubjectField != null) {
            logSubjectField.refreshDrawableState();
            logSubjectField.setText("");
        }
        if (logDescriptionField != null) {
            logDescriptionField.refreshDrawableState();
            logDescriptionField.setText("");
        }
    }
}
