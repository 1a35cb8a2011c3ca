/*
 * Hosts the mail client's settings screens in a sliding-pane activity. The settings list sits in
 * panel1, and one detail fragment at a time is swapped into panel2 on tablets or into panel1 on
 * phones. Each public add method sets the static currentView depth, writes an action and extras
 * onto the activity's own launch Intent, replaces the detail fragment under the tag "SETTINGS
 * DETAIL" and pushes that transaction on the back stack. onBackPressed reads currentView to decide
 * whether to close the pane, pop the stack, rebuild the list or finish. The public static fields
 * share the live container, the account UUID and the depth with other code.
 */
package com.zenrivio.apps.easmail.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupCheckSettingsFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupCompositionFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupIncomingFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupNotificationPref;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupOptionsFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupOutOfOfficeFragment;
import com.zenrivio.apps.easmail.activity.setup.DisplayFontSettings;
import com.zenrivio.apps.easmail.activity.setup.LogEventsFragment;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.NavigationListFragment;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.thinkfree.ThinkFreeDialogueFragment;
import com.zenrivio.apps.easmail.uicomponents.SettingsTabletActionBar;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

/**
 *
 *  This class handle the settings related fragment and act as container for the
 *  views.
 *
 */
public class SettingsContainer extends ScSliderActivity {
    /**
     * Extra keys that the detail-opening methods below put back onto this activity's own Intent,
     * so the launch Intent carries values for the screen being opened.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CHECK_INCOMING = "checkIncoming";
    private static final String EXTRA_CHECK_OUTGOING = "checkOutgoing";
    private static final String EXTRA_EDIT_SETTINGS = "editSettings";
    /**
     * Read from the launch Intent in onCreate and written back under EXTRA_ACCOUNT by the
     * incoming, check-settings and options methods; being static, the last created container's
     * value wins.
     */
    public static String accountUuid;
    /**
     * Selectors for addAccountNameStorageOption; each maps to an Intent action string of the same
     * name.
     */
    public final static int ACCOUNTNAME = 0;
    public final static int STORAGELOCATION = 1;
    /**
     * Compared with the account's protocol version in addOutOfOfficeSettings; an exact match of
     * "2.5" refuses the out-of-office screen.
     */
    public static final String SUPPORTED_PROTOCOL_EX2003 = "2.5";
    /**
     * Public static handle to the most recently created container; it is reassigned in every
     * onCreate and cleared when that container is destroyed.
     */
    public static SettingsContainer settingsContainer;
    private FragmentManager fragmentManager;
    private SettingsCommonFragment settingsCommonFragment;
    private Account mAccount;
    private SharedPreferences preferences;
    /**
     * Navigation depth read by onBackPressed: 0 means the list is showing, 1 means a detail
     * fragment is showing, and 2 means the check-settings fragment is stacked over a detail. It is
     * static, so it outlives any single instance.
     */
    public static int currentView=0;
    /**
     * Built during field initialisation with this activity as its context; used only for the
     * out-of-office refusal message.
     */
    private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(SettingsContainer.this);

    /**
     * Fragment manager used by every add method; fragmentManager below is fetched again in
     * initializeLayout and used only there.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Detail fragments are cached in these fields, so choosing the same entry again reuses the
     * instance. The font, log-events and SettingsCommonFragment screens are instead created fresh
     * on each call.
     */
    public AccountSetupIncomingFragment accountSetupIncomingFragment;
    public AccountSetupCompositionFragment accountSetupCompositionFragment;
    public ChangePasscodeFragment changePasscodeFragment;
    public AccountSetupNotificationPref changeNotificationSetUp;
    public AccountSetupCheckSettingsFragment accountSetupCheckSettingsFragment;
    public SettingsListFragment settingsListFragment;
    public AccountSetupOptionsFragment accountSetupOptionsFragment;
    public ThinkFreeDialogueFragment thinkFreeDialogueFragment;
    public SendLogsFragment sendLogsFragment;
    public AccountSetupOutOfOfficeFragment accountSetupOutOfOfficeFragment;
    public AccountSetupContactPreferences accountSetupContactPreferences;
    /**
     * panel1 always exists; panel2 is looked up only on tablets, so it stays null on phones.
     */
    private ViewGroup panel1, panel2;
    /**
     * Phone-only editor for the account name. It is created once per activity and dismissed in
     * onDestroy if still showing.
     */
    private Dialog accountNameDialog;
    private EditText accountNameDialogText = null;
    private TextView accountNameSubTitle = null;
    private Button cancelButton = null;
    private Button saveButton = null;
    private SettingsTabletActionBar settingsTabletActionBar;

    @Override
    public void onCreate(Bundle icicle) {
         // Window features must be requested before any content view is set, which happens later
         // through initializeLayout; requesting them afterwards throws at runtime.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
         requestWindowFeature(Window.FEATURE_PROGRESS);
         super.onCreate(icicle);
         settingsContainer = this;
         accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
         // The account edited here is the default account, not one looked up by accountUuid; both
         // the name dialog and the out-of-office check act on it.
         mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
         preferences = Preferences.getPreferences(this).getPreferences();
         accountNameDialog = new Dialog(SettingsContainer.this);
         accountNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         // When the access check fails, the app is locked and the activity finishes without
         // building a layout. The list fragment, action bar and panels then stay null.
         if(!Utility.isValidAccess()){
             EASLogin.lockApplication(SettingsContainer.this);
             finish();
         } else{
             initializeLayout();
         }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // Finishing on resume when the shared back-pressed flag is set closes this screen whenever
        // the user returns to it in that state.
        if(Utility.isBackPressed())
            finish();
    }

    @Override
    public void onDestroy() {
        if (accountNameDialog != null && accountNameDialog.isShowing())
            accountNameDialog.dismiss();
        // The static handle is cleared only if it still points here, so a newer container created
        // before this one is destroyed keeps its reference.
        if (settingsContainer == this)
            settingsContainer = null;
        super.onDestroy();
    }

    /*
     * Get the tablet Action Bar object.
     */
    public SettingsTabletActionBar getTabletActionBar( ){
        // Set in initializeLayout; null if the access check in onCreate failed and the layout was
        // never built.
        return settingsTabletActionBar;
    }

    private void initializeLayout() {
        setContentView(R.layout.three_pane_settings_container);

        panel1 = (ViewGroup) findViewById(R.id.panel1);
        // Swallow clicks so they don't reach views underneath
        panel1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Reset because the static depth may still hold a value left by an earlier container.
        currentView = 0;
        // Inherited pane field that onBackPressed closes when the pane is open.
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
        settingsTabletActionBar = (SettingsTabletActionBar) findViewById(R.id.actionBar);

        settingsListFragment = new SettingsListFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On tablets the list goes in panel1 and the account-name detail is opened in panel2 at
        // once. That call commits its own transaction through fm before this one, which holds the
        // list, is committed.
        if (Utility.isTablet()) {
            panel2 = (ViewGroup) findViewById(R.id.panel2);
            // panel2 swallows stray clicks in the same way as panel1.
            panel2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            fragmentTransaction.add(R.id.panel1, settingsListFragment);
            addAccountNameStorageOption(ACCOUNTNAME);
        } else {
            fragmentTransaction.add(R.id.panel1, settingsListFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Marks the incoming-settings fragment class as opened from settings through its static flag,
     * and puts the edit action and account UUID on the Intent before the fragment is shown.
     */
    public void addIncomingMailSettings() {
        currentView = 1;
        getIntent().setAction(Intent.ACTION_EDIT);
        getIntent().putExtra(EXTRA_ACCOUNT, accountUuid);
        AccountSetupIncomingFragment.isSettingsEnabled = true;
        FragmentTransaction ft = fm.beginTransaction();
        if(accountSetupIncomingFragment==null)
          accountSetupIncomingFragment = new AccountSetupIncomingFragment();
        // This tablet/phone split recurs in every add method: tablets keep the list visible in
        // panel1 and show details in panel2, while phones replace the list itself.
        if (Utility.isTablet())
            ft.replace(R.id.panel2, accountSetupIncomingFragment,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, accountSetupIncomingFragment,"SETTINGS DETAIL");
        // Recording the replace on the back stack lets super.onBackPressed undo it when back is
        // handled at depth 2.
        ft.addToBackStack(null);
        ft.commit();
    }
    public void addCompositionSettings() {
        currentView = 1;
        getIntent().setAction(Intent.ACTION_EDIT);
        FragmentTransaction ft = fm.beginTransaction();
        if(accountSetupCompositionFragment == null )
            accountSetupCompositionFragment=new AccountSetupCompositionFragment();
        if (Utility.isTablet())
            ft.replace(R.id.panel2, accountSetupCompositionFragment,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, accountSetupCompositionFragment,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }
    /**
     * When isRemoved is true, the check-settings screen is pushed at depth 2 with the two check
     * flags as extras. When it is false, the cached incoming fragment is shown again at depth 1.
     * isRemoved is unboxed, so it must not be null.
     */
    public void addRemoveCheckSettings(final Boolean checkIncoming, final Boolean checkOutgoing,
            Boolean isRemoved) {
        FragmentTransaction ft = fm.beginTransaction();
        if (isRemoved) {
            currentView = 2;
            getIntent().setAction(Intent.ACTION_EDIT);
            getIntent().putExtra(EXTRA_ACCOUNT, accountUuid);
            getIntent().putExtra(EXTRA_CHECK_INCOMING, checkIncoming);
            getIntent().putExtra(EXTRA_CHECK_OUTGOING, checkOutgoing);
            if(accountSetupCheckSettingsFragment == null )
                accountSetupCheckSettingsFragment = new AccountSetupCheckSettingsFragment();
            if (Utility.isTablet()) {
                ft.replace(R.id.panel2, accountSetupCheckSettingsFragment,
                        "CHECK_SETTINGS DETAIL");
            } else {
                ft.replace(R.id.panel1, accountSetupCheckSettingsFragment,
                        "CHECK_SETTINGS DETAIL");
            }
            ft.addToBackStack(null);
        } else {
            // This branch pushes a new entry rather than popping. If no incoming fragment was ever
            // created, the commit carries no operations.
            currentView = 1;
            if(accountSetupIncomingFragment != null){
                if (Utility.isTablet())         	
                    ft.replace(R.id.panel2, accountSetupIncomingFragment,"SETTINGS DETAIL");
                else            	
                    ft.replace(R.id.panel1, accountSetupIncomingFragment,"SETTINGS DETAIL");
                ft.addToBackStack(null);
            }
        }
        ft.commit();
    }


    public void addSetupOptions(){
        currentView = 1;
        // Besides the edit action and account UUID, the options screen receives
        // EXTRA_EDIT_SETTINGS set to true.
        getIntent().putExtra(EXTRA_EDIT_SETTINGS, true);
        getIntent().setAction(Intent.ACTION_EDIT);
        getIntent().putExtra(EXTRA_ACCOUNT, accountUuid);
        FragmentTransaction ft = fm.beginTransaction();
        if(accountSetupOptionsFragment == null)
            accountSetupOptionsFragment = new AccountSetupOptionsFragment();
        if (Utility.isTablet())         	
            ft.replace(R.id.panel2, accountSetupOptionsFragment,"SETTINGS DETAIL");
        else            
            ft.replace(R.id.panel1, accountSetupOptionsFragment,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }

    public void addOutOfOfficeSettings(){
        // Out of office is not supported on Exchange 2003 or Lotus servers
        if(mAccount.getProtocolVersion().equals(SUPPORTED_PROTOCOL_EX2003)||mAccount.getServerType().equalsIgnoreCase("Lotus")){
            // Refused case, for example a protocol of "2.5" or a server type of "LOTUS" (the
            // server-type match ignores case). A toast is shown, the list is flagged and its
            // highlight is adjusted, and no transaction runs, so currentView keeps its previous
            // value.
            settingsListFragment.notHavingRightFragment = true;
            mNotificationTaostView.showToastMessage(getString(R.string.ooo_not_supported),
                                            SettingsContainer.this);
                settingsListFragment.changeHighlightPosition();
        }else{
            // Supported case: same pattern as the other detail screens, with EXTRA_EDIT_SETTINGS
            // set to true and the edit action.
            currentView = 1;
            getIntent().putExtra(EXTRA_EDIT_SETTINGS, true);
            getIntent().setAction(Intent.ACTION_EDIT);
            FragmentTransaction ft = fm.beginTransaction();
            if(accountSetupOutOfOfficeFragment == null)
                accountSetupOutOfOfficeFragment = new AccountSetupOutOfOfficeFragment();
            if (Utility.isTablet())         	
                ft.replace(R.id.panel2, accountSetupOutOfOfficeFragment,"SETTINGS DETAIL");
            else            
                ft.replace(R.id.panel1, accountSetupOutOfOfficeFragment,"SETTINGS DETAIL");
            ft.addToBackStack(null);
            ft.commit();
        }
    }
    public void addContactPreferenceSettings() {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        if(accountSetupContactPreferences==null)
            accountSetupContactPreferences = new AccountSetupContactPreferences();
        if (Utility.isTablet())
            ft.replace(R.id.panel2, accountSetupContactPreferences,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, accountSetupContactPreferences,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }
    /**
     * A new SettingsCommonFragment is created on every call, and the Intent action tells it which
     * option to show. A selection other than the two constants leaves the action unchanged. On
     * tablets the fragment goes in panel2; on phones, account name uses a dialog instead.
     */
    public void addAccountNameStorageOption(int selection) {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        settingsCommonFragment = new SettingsCommonFragment();
        switch (selection) {
            case ACCOUNTNAME:
                getIntent().setAction("ACCOUNTNAME");
                break;
            case STORAGELOCATION:
                getIntent().setAction("STORAGELOCATION");
                break;

        }
        if (Utility.isTablet()) {
            ft.replace(R.id.panel2, settingsCommonFragment, "SETTINGS DETAIL");
        }else if(selection == ACCOUNTNAME) {
            // The phone dialog leaves the list on screen beneath it, so the depth goes back to 0
            // and back then finishes the activity.
            currentView = 0;
            accountNameDialog.setContentView(R.layout.account_name_dialog);
            accountNameDialog.show();
            accountNameDialogText = (EditText) accountNameDialog.findViewById(R.id.account_name_title);
            // The edit box is prefilled with the current description of the default account.
            accountNameDialogText.setText(mAccount.getDescription());
            cancelButton = (Button) accountNameDialog.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accountNameDialog.dismiss();
                }
            });
            saveButton = (Button) accountNameDialog.findViewById(R.id.saveButton);
            saveButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAccount.setDescription(accountNameDialogText.getText().toString());
                    // An empty name falls back to the account's email address, so the account is
                    // never left without a label.
                    if(mAccount.getDescription().equalsIgnoreCase("")){
                        mAccount.setDescription(mAccount.getEmail());
                    }
                    // Global settings and then the account are saved before any view is refreshed,
                    // so the refreshed views read the new name.
                    SharedPreferences.Editor editor = preferences.edit();
                    K9.save(editor);
                    mAccount.save(Preferences.getPreferences(SettingsContainer.this));
                    final String tag = getResources().getString(R.string.navigation_list_fragment);
                    // The navigation drawer list is refreshed only if a fragment with that tag is
                    // attached; the settings list is always told the new name.
                    NavigationListFragment listFragment = (NavigationListFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if(listFragment != null)
                        listFragment.changeAccountName();
                    settingsListFragment.updateAccountName(mAccount.getDescription());
                    accountNameDialog.dismiss();
                }
            });

        } else {
            ft.replace(R.id.panel1, settingsCommonFragment, "SETTINGS DETAIL");
        }

        ft.addToBackStack(null);
        ft.commit();
    }

    public void addAppDiagnostics() {
    }
    public void addLogEventPreference() {
    }

    /**
     * Send-logs screen, cached like most other details and shown at depth 1.
     */
    public void addSendLogsPreference() {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        if(sendLogsFragment == null)
        	sendLogsFragment = new SendLogsFragment();
        if (Utility.isTablet())
            ft.replace(R.id.panel2, sendLogsFragment, "SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, sendLogsFragment, "SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }
    public void addDisplayPreference() {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        // A new instance is created on each call rather than cached.
        DisplayFontSettings displayfontsettingsFragment = new DisplayFontSettings();
        if (Utility.isTablet())
            ft.replace(R.id.panel2, displayfontsettingsFragment,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, displayfontsettingsFragment,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }

    public void addChangePasscodePreference() {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        if(changePasscodeFragment == null)
            changePasscodeFragment = new ChangePasscodeFragment();
        if(Utility.isTablet())
            ft.replace(R.id.panel2,changePasscodeFragment,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, changePasscodeFragment,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }
    public void addNotificationOption() {
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        if(changeNotificationSetUp == null)
            changeNotificationSetUp = new AccountSetupNotificationPref();
        if(Utility.isTablet())
            ft.replace(R.id.panel2, changeNotificationSetUp,"SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, changeNotificationSetUp,"SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Available only on tablets. On phones this does nothing and currentView is left unchanged.
     */
    public void addViewLogsPreference(){
        if(Utility.isTablet()){
        	currentView = 1;
            FragmentTransaction ft = fm.beginTransaction();
            LogEventsFragment logEventsFragment = new LogEventsFragment();
            ft.replace(R.id.panel2, logEventsFragment, "SETTINGS DETAIL");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public void addAboutPreference(){
        currentView = 1;
        FragmentTransaction ft = fm.beginTransaction();
        if(thinkFreeDialogueFragment == null)
            thinkFreeDialogueFragment = new ThinkFreeDialogueFragment();
        if(Utility.isTablet())
            ft.replace(R.id.panel2, thinkFreeDialogueFragment, "SETTINGS DETAIL");
        else
            ft.replace(R.id.panel1, thinkFreeDialogueFragment, "SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Puts the list back into panel1 by pushing a new replace rather than popping. Phones use this
     * when back is pressed at depth 1.
     */
    public void reloadSettingsList() {
        currentView = 0;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.panel1, settingsListFragment, "SETTINGS DETAIL");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // An open sliding pane takes the first back press and closes it; navigation state is left
        // untouched.
        if(Utility.mPanelOpen)
            mSlidingLayout.closePane();
        else{
            // Tablets: depth 2 pops back to the detail beneath it, and any other depth finishes,
            // since the list is always visible beside the detail. Before finishing, valid access
            // is set to true, which is the flag onCreate checks.
            if(Utility.isTablet()){
                if(currentView == 2){
                    super.onBackPressed();
                    currentView = 1;
                }else {
                    Utility.setValidAccess(true);
                    finish();
                }
            } else{
                // Phone trace: list to incoming (1) to check settings (2). The first back pops to
                // incoming (1), the second rebuilds the list (0), and the third marks access valid
                // and finishes.
                if(currentView == 0){
                    Utility.setValidAccess(true);
                    finish();
                }
                else if(currentView == 1){
                    reloadSettingsList();
                    currentView = 0;
                }
                else if(currentView == 2){
                    super.onBackPressed();
                    currentView = 1;
                }
            }
        }
    }
}
