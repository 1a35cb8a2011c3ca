/*
 * Hosts the contact screen: a list fragment in panel1 and a details fragment in panel2, plus a
 * custom top action bar and, on phones only, a bottom action bar. On phones only one panel is
 * shown at a time; opening a contact hides panel1 and shows panel2, and Back reverses that. Every
 * bar change goes through showContactActionBar, showSearchBar, cancelSearch or
 * showContactSpecificationBar, each of which clears the existing actions before adding its own.
 * Search state is shared with ContactListFragment through its isSearchLayoutVisible flag and
 * stored search text. On landscape phones and tablets the search field lives in the action bar,
 * and rotation moves the text between the two fields.
 */
package com.zenrivio.apps.easmail.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar;

/**
 * Implements OnEditorActionListener so the IME action of the action-bar search field, wired up in
 * showSearchBar, runs the list fragment's search.
 */
public class ContactContainer extends ScSliderActivity implements TextView.OnEditorActionListener {

    /**
     * Taken from getSupportFragmentManager in initializeLayout and used for every add and replace
     * into panel1 and panel2.
     */
    private FragmentManager fragmentManager;
    /**
     * Set as the last step of onCreate and cleared in onDestroy only while it still points at that
     * instance, so destroying an older instance does not wipe a newer one's reference.
     */
    public static ContactContainer contactContainer;
    public LinearLayout fragmentContainer;
    /**
     * Holds the contact list fragment; on phones its visibility is toggled against panel2.
     */
    private LinearLayout panel1;
    /**
     * Holds the contact details fragment; consumes all touches, see initializeLayout.
     */
    private LinearLayout panel2;
    public CustomActionBar customActionBar;
    private LinearLayout customLayout;
    private CustomBottomActionBar customBottomActionBar;
    private LinearLayout customBottomLayout;
    public LinearLayout mSearchContainer;
    private Context context;
    /**
     * False after onCreate; set true once the details fragment is added to panel2.
     */
    public boolean isDataInDetailView;
    /**
     * Looked up only on tablets, so it stays null on phones; every use is guarded by
     * Utility.isTablet().
     */
    private TextView textInDetailVIew;
    /**
     * Keeps the opened contact only while the initial contact sync is running; otherwise it is
     * reset to null.
     */
    public ContactDetails contactDetailToShow = null;
    /**
     * Set true by openDetailsSpecifications and false by contactDetailsSpecifications; read by the
     * phone Back path while panel2 is visible.
     */
    private boolean isFinish = false;
    private ImageView mNavigationMenu;
    // Whether the search bar is open in the action bar
    public boolean isSearchbarInLandscapeOpen = false;
    public boolean AddedFromServer = false;
    public boolean EditedFromServer = false;
    public boolean deletedFromServer = false;

    /**
     * One-shot flag consumed by onResume, which resets it, marks the list search as hidden and, on
     * phones, returns to the list panel.
     */
    public static boolean comingfromContactTopBar = false;
    /**
     * Static, so it is shared across instances; rebound in initializeLayout to the fragment the
     * FragmentManager restored, and replaced by replaceContactSpecification.
     */
    public static ContactListFragment contactListFragment;
    public ContactSpecificationsFragment contactSpecificationsFragment;
    // Enable Add and Edit In Client Flag
    public static boolean contactAddFlag = false;
    public static boolean contactEditFlag = false;
    public static ContactDetails tempContactDetails = new ContactDetails();

    /**
     * All seven listeners are recreated by showContactActionBar; showSearchBar and cancelSearch
     * reuse them, so showContactActionBar must have run first, which initializeLayout ensures.
     */
    private View.OnClickListener addContactListener;
    private View.OnClickListener searchButtonListener;
    private View.OnClickListener cancelSearchListener;
    private View.OnClickListener searchListener;
    private View.OnClickListener refreshListener;
    private View.OnClickListener moreOptionListener;
    private View.OnClickListener moreOptionRefreshListener;

    /**
     * Default account, read in onCreate; its automatic check interval picks the refresh icon each
     * time the bar is rebuilt.
     */
    private static Account mAccount = null;
    @Override
    public void onCreate(Bundle icicle) {
        // Request various window features to enable the use of a custom title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // Window features are requested before super.onCreate and before initializeLayout calls
        // setContentView, because requestWindowFeature must run before any content is set.
        super.onCreate(icicle);

        // Must be read before initializeLayout, since showContactActionBar, which it calls, reads
        // mAccount's check interval on both phone and tablet paths.
        mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        initializeLayout();
        // Inherited field; the navigation menu button and Back use it to open and close the
        // sliding pane.
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);

        context = this;
        isDataInDetailView = false;
        // Show the Details TextView when In initial sync
        if (Utility.isTablet()) {
            // On tablets, start with no remembered contact and no highlighted row; -1 means no
            // list position is selected.
            contactDetailToShow = null;
            ContactListFragment.highlightedContactPosition = -1;
            textInDetailVIew = (TextView) findViewById(R.id.textInDetailView);
            if (isContactInitialSyncing()) {
                textInDetailVIew.setVisibility(View.VISIBLE);
                // Giving the placeholder a click listener makes it clickable, so taps on it are
                // consumed instead of reaching the views beneath while the initial sync runs.
                textInDetailVIew.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Do nothing
                    }
                });
            }
        }
        // Published only after the layout and fragments are set up.
        contactContainer = this;
    }

    private void initializeLayout() {
        // The layout must provide fragment_container, panel1, panel2, custom_bar and
        // search_container, and custom_bottom_bar on phones.
        setContentView(R.layout.three_pane_contactcontainer);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        panel1 = (LinearLayout) findViewById(R.id.panel1);
        panel2 = (LinearLayout) findViewById(R.id.panel2);
        // Returning true consumes every touch on panel2, so touches don't fall through to views
        // behind the details panel.
        panel2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        customActionBar = new CustomActionBar(this);
        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(customActionBar);
        // The bottom bar exists only on phones; on tablets customBottomLayout and
        // customBottomActionBar stay null, so all code touching them is behind
        // !Utility.isTablet().
        if (!Utility.isTablet()) {
            customBottomActionBar = new CustomBottomActionBar(this);
            customBottomLayout = (LinearLayout) findViewById(R.id.custom_bottom_bar);
            customBottomLayout.addView(customBottomActionBar);
        }
        customActionBar.setItemTitle(getString(R.string.acc_options_contacts));
        customActionBar.setContentTitle(getString(R.string.local_address_book));
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment restoredList = fragmentManager.findFragmentById(R.id.panel1);
        // After the activity is recreated, the FragmentManager has already put the old list
        // fragment back into panel1; reusing it avoids adding a second list on top.
        if (restoredList instanceof ContactListFragment) {
            contactListFragment = (ContactListFragment) restoredList;
        } else {
            contactListFragment = new ContactListFragment();
            fragmentTransaction.add(R.id.panel1, contactListFragment);
        }

        // ActionBar
        showContactActionBar();
        fragmentTransaction.commit();
        mSearchContainer = (LinearLayout) findViewById(R.id.search_container);
        mNavigationMenu = (ImageView) customActionBar.findViewById(R.id.menu_navigation);
        mNavigationMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Utility.mPanelOpen tracks the sliding pane, so one button both opens and closes
                // it.
                if (Utility.mPanelOpen) {
                    mSlidingLayout.closePane();
                } else {
                    mSlidingLayout.openPane();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the bar except while a search is shown in the action bar. Tablet, search
        // hidden: rebuilt. Phone portrait: always rebuilt. Phone landscape, search hidden:
        // rebuilt. Tablet or phone landscape with search visible: skipped, keeping the search
        // actions set by showSearchBar.
        if (Utility.isTablet() && !(ContactContainer.contactListFragment.isSearchLayoutVisible)
                || !Utility.isTablet()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || (!Utility.isTablet())
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !(ContactContainer.contactListFragment.isSearchLayoutVisible)) {
            showContactActionBar();
        }
        if (ContactContainer.comingfromContactTopBar) {
            ContactContainer.comingfromContactTopBar = false;
            ContactContainer.contactListFragment.isSearchLayoutVisible = false;
            // Only phones swap panels; on tablets both panel states are left as they are.
            if (!Utility.isTablet() && !isPanel1Visible()) {
                hidePanel2();
                showPanel1();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Closing an open navigation pane takes priority over every other Back handling.
        if (Utility.mPanelOpen)
            mSlidingLayout.closePane();
        else {
            // Tablets forward Back to the list and, if created, the details fragment, without
            // swapping panels.
            if (Utility.isTablet()) {
                contactListFragment.doOnBackPressed();
                if (contactSpecificationsFragment != null) {
                    contactSpecificationsFragment.doOnBackPressed();
                }
            } else {
                if (panel2.getVisibility() == View.VISIBLE) {
                    // When the details were opened through openDetailsSpecifications, the activity
                    // is finished; the panel swap below still runs in both cases.
                    if (isFinish)
                        finish();
                    panel2.setVisibility(View.GONE);
                    panel1.setVisibility(View.VISIBLE);
                    showContactActionBar();
                    // Re-fetches the search container, then restores the stored search text into
                    // the field for the current orientation: the list's own field in portrait, the
                    // action-bar field in landscape.
                    mSearchContainer = (LinearLayout) findViewById(R.id.search_container);
                    if (contactListFragment.isSearchLayoutVisible
                            && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mSearchContainer.setVisibility(View.VISIBLE);
                        contactListFragment.mFindContacts.setText(contactListFragment.getSearchText());
                    }
                    if (contactListFragment.isSearchLayoutVisible
                            && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mSearchContainer.setVisibility(View.GONE);
                        // For Landscape
                        showSearchBar();
                        customActionBar.mSearchText.setText(contactListFragment.getSearchText());
                    }
                } else {
                    // On phones with the list showing, the list fragment decides what Back does.
                    contactListFragment.doOnBackPressed();

                }
            }
        }
    }

    /**
     * Creates the details fragment if needed and forwards the contact, without touching isFinish
     * or contactDetailToShow, unlike the two methods below.
     */
    public void setDataInDetailView(ContactDetails contactDetails, boolean searchType) {
        getContactSpecificationsFragment();
        contactSpecificationsFragment.contactDetailsSpecifications(context, contactDetails, searchType, this);
    }

    /**
     * Clears isFinish so Back from these details returns to the list, and remembers the contact
     * only during the initial sync.
     */
    public void contactDetailsSpecifications(Context context, ContactDetails conDetails, boolean searchType) {
        isFinish = false;
        if (isContactInitialSyncing()) {
            contactDetailToShow = conDetails;
        } else {
            contactDetailToShow = null;
        }
        getContactSpecificationsFragment();
        contactSpecificationsFragment.contactDetailsSpecifications(context, conDetails, searchType, this);
    }

    /**
     * Sets isFinish so Back from these details finishes the activity on phones; fieldupdated is
     * passed through to the fragment unchanged.
     */
    public void openDetailsSpecifications(Context context, ContactDetails conDetails, boolean searchType, String fieldupdated) {
        isFinish = true;
        if (isContactInitialSyncing()) {
            contactDetailToShow = conDetails;
        } else {
            contactDetailToShow = null;
        }
        getContactSpecificationsFragment();
        contactSpecificationsFragment.openDetailsSpecifications(context, conDetails, searchType, fieldupdated, this);
    }

    /**
     * Expects contactSpecificationsFragment to exist already, normally created via
     * getContactSpecificationsFragment. A fragment not yet added is added to panel2; an added one
     * is repopulated and its call/SMS availability rechecked.
     */
    public void addContactSpecificationFragment() {

        if (contactSpecificationsFragment != null && (!contactSpecificationsFragment.isAdded())) {
            if (Utility.isTablet() && (textInDetailVIew.getVisibility() == View.VISIBLE)) {
                textInDetailVIew.setVisibility(View.GONE);
            }
            isDataInDetailView = true;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.panel2, contactSpecificationsFragment);
            // commitAllowingStateLoss lets the tablet commit go through even after the instance
            // state is saved, where commit() throws an IllegalStateException.
            if (Utility.isTablet())
                fragmentTransaction.commitAllowingStateLoss();
            else
                fragmentTransaction.commit();
        } else {
            contactSpecificationsFragment.populateContactDetails();
            contactSpecificationsFragment.checkForCallSMSFeatureAvailability();
        }
        // On phones showing details means hiding the list and switching to the details bar.
        if (!Utility.isTablet()) {
            panel1.setVisibility(View.GONE);
            panel2.setVisibility(View.VISIBLE);
            showContactSpecificationBar();
        }
    }

    /**
     * Reads the DOM_SYNC_MORE_CONTACTS flag; only the default differs. With no stored value, a
     * fresh install returns true and counts as still syncing, while an existing install returns
     * false.
     */
    public boolean isContactInitialSyncing() {
        SharedPreferences sharedPreferences = getSharedPreferences("MORE_AVAILABLE_SYNC_PREFS", Context.MODE_PRIVATE);
        if (Utility.getFreshInstallationFlag())
            return (sharedPreferences.getBoolean("DOM_SYNC_MORE_CONTACTS", true));
        else
            return (sharedPreferences.getBoolean("DOM_SYNC_MORE_CONTACTS", false));
    }

    /**
     * Lazily creates the details fragment; creating it does not add it to panel2.
     */
    public ContactSpecificationsFragment getContactSpecificationsFragment() {
        if (contactSpecificationsFragment == null) {
            contactSpecificationsFragment = new ContactSpecificationsFragment();
        }
        return contactSpecificationsFragment;
    }

    /**
     * Lazily creates the list fragment without adding it to any container.
     */
    public ContactListFragment getContactListFragment() {
        if (contactListFragment == null) {
            contactListFragment = new ContactListFragment();
        }
        return contactListFragment;
    }

    /**
     * Refresh requests are dropped while the list fragment is null or not attached.
     */
    public void refreshAdapter(int position) {
        if (contactListFragment != null && contactListFragment.isAdded())
            contactListFragment.refreshAdapter(position);
    }

    public void refreshAdapter() {
        if (contactListFragment != null && contactListFragment.isAdded())
            contactListFragment.refreshAdapter();
    }

    /**
     * Requires contactListFragment to be set; there is no null check.
     */
    public int getHighlightedPosition() {
        return contactListFragment.getHighlightedPosition();
    }

    /**
     * Returns to the list and swaps in a brand-new list fragment, so the static reference now
     * points at a fragment with fresh search state.
     */
    public void replaceContactSpecification() {
        panel2.setVisibility(View.GONE);
        panel1.setVisibility(View.VISIBLE);
        showContactActionBar();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        contactListFragment = new ContactListFragment();
        fragmentTransaction.replace(R.id.panel1, contactListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Requires the details fragment to have been created.
     */
    public void setDataInDetailViewAfterDeletingOrEditing(ContactDetails conDetails) {
        contactSpecificationsFragment.setDataInDetailViewAfterDeletingOrEditing(conDetails);
    }

    public void hideContactSpecification() {
        if (contactSpecificationsFragment != null) {
            contactSpecificationsFragment.hideContactSpecification();
        }
    }

    /**
     * Switches to the details bar even when there is no details fragment to show.
     */
    public void showContactSpecification() {
        if (contactSpecificationsFragment != null) {
            contactSpecificationsFragment.showContactSpecification();
        }
        showContactSpecificationBar();
    }

    public void hidePanel2() {
        panel2.setVisibility(View.GONE);
    }

    public void showPanel1() {
        panel1.setVisibility(View.VISIBLE);
        showContactActionBar();
    }

    public boolean isPanel1Visible() {
        return (panel1.getVisibility() == View.VISIBLE);
    }

    public void updateContactList() {
        contactListFragment.updateContactList();
    }

    /**
     * Resources already report the new orientation here. The first block saves the text from the
     * field shown before rotation into the list fragment; the action bar is then rebuilt, and the
     * last block shows that text in the field for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPanel1Visible()) {
            // Phone now in portrait: if the landscape action-bar search was open, keep its text.
            if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isSearchbarInLandscapeOpen && contactListFragment.isSearchLayoutVisible)
                    contactListFragment.setSearchText(customActionBar.mSearchText.getText().toString());

            } else if (!Utility.isTablet()
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Phone now in landscape: keep the text typed in the list's own search field.
                contactListFragment.setSearchText(contactListFragment.mFindContacts.getText().toString());
            }
        }

        showContactActionBar();
        if (isPanel1Visible()) {
            mSearchContainer = (LinearLayout) findViewById(R.id.search_container);
            if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Phone landscape with the list's search container open: move the search into the
                // action bar with the saved text and clear the list's field.
                if (mSearchContainer.getVisibility() == View.VISIBLE) {
                    mSearchContainer.setVisibility(View.GONE);

                    // For Landscape
                    showSearchBar();
                    customActionBar.mSearchText.setText(contactListFragment.getSearchText());
                    contactListFragment.mFindContacts.setText("");
                }

            } else if (!Utility.isTablet()
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Phone portrait after a landscape search: reopen the list's container and fill it
                // with the saved text.
                if (isSearchbarInLandscapeOpen && contactListFragment.isSearchLayoutVisible) {
                    mSearchContainer.setVisibility(View.VISIBLE);
                    contactListFragment.mFindContacts.setText(contactListFragment.getSearchText());
                }

            } else if (Utility.isTablet() && customActionBar.mSearchText != null
                    && customActionBar.mSearchText.getText().toString() != null && isSearchbarInLandscapeOpen) {
                // On tablets the query is saved before showSearchBar rebuilds the bar, then
                // written back.
                String searchQuery = customActionBar.mSearchText.getText().toString();
                showSearchBar();
                customActionBar.mSearchText.setText(searchQuery);
            }
        }
    }

    public void showContactActionBar() {

        // remove action items from action-bar
        if (customActionBar.getChildCount() > 0) {
            customActionBar.removeAllActions();
        }
        // Listeners delegate to the list fragment at click time, so they act on whichever fragment
        // contactListFragment points at then.
        addContactListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.addNewContact();
            }

        };

        searchButtonListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.searchButtonClick();

            }

        };

        cancelSearchListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.searchCancelClick();

            }

        };

        // Phone portrait searches inside the list fragment; tablets and landscape phones open the
        // action-bar search and the soft keyboard.
        searchListener = new View.OnClickListener() {

            public void onClick(View v) {
                if (!Utility.isTablet()
                        && (Utility.isTablet() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    contactListFragment.searchContact();
                }
                // For Landscape
                else {
                    showSearchBar();
                    contactListFragment.showSoftKeyBoard();
                }

            }

        };

        refreshListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.refreshContacts();
            }

        };

        moreOptionRefreshListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.moreOption(true);
            }

        };

        moreOptionListener = new View.OnClickListener() {

            public void onClick(View v) {
                contactListFragment.moreOption(false);
            }

        };

        final CustomActionBar.Action addcontactAction = new CustomActionBar.IntentAction(K9.app, addContactListener,
                R.drawable.add_contact_icon_blue);
        // remove action items from action-bar
        if (customActionBar.getChildCount() > 0) {
            customActionBar.removeAllActions();
        }
        // For phones this reduces to "not landscape": a phone in portrait gets add on top and
        // refresh, search and more in the bottom bar. Tablets and landscape phones take the else
        // branch, with all four actions on top.
        if (!Utility.isTablet()
                && (Utility.isTablet() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {

            CustomBottomActionBar.BottomAction refreshBottomAction;
            // Pick the enabled or disabled refresh icon.
            if (mAccount.getAutomaticCheckIntervalMinutes() == 0) {
                refreshBottomAction = new CustomBottomActionBar.BottomIntentAction(K9.app, refreshListener,
                        R.drawable.navigation_refresh_disabled);
            } else {
                refreshBottomAction = new CustomBottomActionBar.BottomIntentAction(K9.app, refreshListener,
                        R.drawable.navigation_refresh);
            }
            final CustomBottomActionBar.BottomAction searchBottomAction = new CustomBottomActionBar.BottomIntentAction(K9.app,
                    searchListener, R.drawable.action_search);
            final CustomBottomActionBar.BottomAction moreOptionBottomAction = new CustomBottomActionBar.BottomIntentAction(
                    K9.app, moreOptionListener, R.drawable.more_selection);

            // With panel2 showing, the details bar replaces the list actions.
            if (!isPanel1Visible()) {
                // Go to specification bar
                showContactSpecificationBar();
            } else {
                customBottomLayout.setVisibility(View.VISIBLE);
                customActionBar.addAction(addcontactAction, false);

                // The bottom bar is cleared first so repeated rebuilds don't stack duplicate
                // actions.
                if (customBottomActionBar.getChildCount() > 0)
                    customBottomActionBar.removeAllActions();
                customBottomActionBar.addAction(refreshBottomAction);
                customBottomActionBar.addAction(searchBottomAction);
                customBottomActionBar.addAction(moreOptionBottomAction);
            }
        } else {
            final CustomActionBar.Action searchAction = new CustomActionBar.IntentAction(K9.app, searchListener, R.drawable.action_search);
            CustomActionBar.Action refreshAction;
            // Pick the enabled or disabled refresh icon.
            if (mAccount.getAutomaticCheckIntervalMinutes() == 0) {
                refreshAction = new CustomActionBar.IntentAction(K9.app, refreshListener, R.drawable.navigation_refresh_disabled);
            } else {
                refreshAction = new CustomActionBar.IntentAction(K9.app, refreshListener, R.drawable.navigation_refresh);
            }

            final CustomActionBar.Action moreOptionAction = new CustomActionBar.IntentAction(K9.app, moreOptionListener,
                    R.drawable.more_selection);

            customActionBar.addAction(addcontactAction, false);
            customActionBar.addAction(refreshAction, false);
            customActionBar.addAction(searchAction, false);
            customActionBar.addAction(moreOptionAction, false);
            // Landscape phones carry every action on top, so the bottom bar is hidden.
            if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                customBottomLayout.setVisibility(View.GONE);
            }
            if (!isPanel1Visible()) {
                showContactSpecificationBar();
            }
        }

    }

    /**
     * Swaps the bar into search mode: a search button (added with true, unlike the rest), add, and
     * a more button whose listener calls moreOption(true). It also marks the search visible in
     * both this activity and the list fragment.
     */
    public void showSearchBar() {
        // remove action items from action-bar
        if (customActionBar.getChildCount() > 0) {
            customActionBar.removeAllActions();
        }
        final CustomActionBar.Action addAction = new CustomActionBar.IntentAction(K9.app, addContactListener, R.drawable.add_contact_icon_blue);
        final CustomActionBar.Action addActionSearch = new CustomActionBar.IntentAction(K9.app, searchButtonListener, R.drawable.action_search);

        new CustomActionBar.IntentAction(K9.app, moreOptionListener, R.drawable.more_selection);
        final CustomActionBar.Action moreOptionRefreshAction = new CustomActionBar.IntentAction(K9.app, moreOptionRefreshListener,
                R.drawable.more_selection);

        customActionBar.addAction(addActionSearch, true);
        customActionBar.addAction(addAction, false);
        customActionBar.addAction(moreOptionRefreshAction, false);

        isSearchbarInLandscapeOpen = true;

        contactListFragment.isSearchLayoutVisible = true;
        customActionBar.mSearchText.requestFocus();
        // Lets the keyboard's action key run the search through onEditorAction.
        customActionBar.mSearchText.setOnEditorActionListener(this);
        // The search and cancel buttons are wired only when CustomActionBar.searchView is set.
        if (CustomActionBar.searchView) {
            customActionBar.mSearchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    contactListFragment.searchButtonClick();

                }
            });
            customActionBar.mCancelSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelSearch();
                }

            });
        }
    }

    /**
     * Tablets and landscape phones rebuild the normal top bar, hide the keyboard and reset the
     * title; tablets also reset ContactSpecificationsFragment.mContactType. The resets below then
     * run on every device.
     */
    public void cancelSearch() {
        if (Utility.isTablet()
                || (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }

            final CustomActionBar.Action addcontactAction = new CustomActionBar.IntentAction(K9.app, addContactListener,
                    R.drawable.add_contact_icon_blue);

            final CustomActionBar.Action searchAction = new CustomActionBar.IntentAction(K9.app, searchListener, R.drawable.action_search);

            CustomActionBar.Action refreshAction;
            // Pick the enabled or disabled refresh icon.
            if (mAccount.getAutomaticCheckIntervalMinutes() == 0) {
                refreshAction = new CustomActionBar.IntentAction(K9.app, refreshListener, R.drawable.navigation_refresh_disabled);
            } else {
                refreshAction = new CustomActionBar.IntentAction(K9.app, refreshListener, R.drawable.navigation_refresh);
            }

            final CustomActionBar.Action moreOptionAction = new CustomActionBar.IntentAction(K9.app, moreOptionListener,
                    R.drawable.more_selection);

            customActionBar.addAction(addcontactAction, false);
            customActionBar.addAction(refreshAction, false);
            customActionBar.addAction(searchAction, false);
            customActionBar.addAction(moreOptionAction, false);

            // Hide Keyboard
            Utility.hideSoftKeyBoard(this);
            customActionBar.setContentTitle(getString(R.string.local_address_book));
            if (Utility.isTablet())
                ContactSpecificationsFragment.mContactType = false;
        }

        // Clears the fragment's search flags and stored text, then reloads the list without a
        // filter.
        contactListFragment.isSearchButtonPressed = false;
        contactListFragment.isCancelSearchPressed = true;
        contactListFragment.isSearchLayoutVisible = false;
        contactListFragment.setSearchText("");
        isSearchbarInLandscapeOpen = false;
        updateContactList();
    }

    /**
     * Phones only: hides the bottom bar and clears the top bar. In landscape it adds edit and
     * delete actions, unless ContactListFragment.mServerSearchFlag is set; in portrait the top bar
     * is left without actions.
     */
    public void showContactSpecificationBar() {

        if (!Utility.isTablet()) {
            customBottomLayout.setVisibility(View.GONE);

            View.OnClickListener editListener = new View.OnClickListener() {

                public void onClick(View v) {
                    contactSpecificationsFragment.editContact();
                }

            };

            View.OnClickListener deleteListener = new View.OnClickListener() {

                public void onClick(View v) {
                    contactSpecificationsFragment.deleteContact();
                }

            };
            // remove action items from action-bar
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }

            if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!(ContactListFragment.mServerSearchFlag)) {
                    final CustomActionBar.Action addcontactAction = new CustomActionBar.IntentAction(K9.app, editListener, R.drawable.edit_icon_new);
                    customActionBar.addAction(addcontactAction, false);
                    final CustomActionBar.Action searchAction = new CustomActionBar.IntentAction(K9.app, deleteListener, R.drawable.content_discard);
                    customActionBar.addAction(searchAction, false);
                }
            }

        }

    }

    /**
     * Toggles the sliding pane through the inherited closePanel and openPanel.
     */
    public void onSliderButtonClick(View v) {
        if (Utility.mPanelOpen)
            closePanel();
        else
            openPanel();
    }

    /**
     * Requires the details fragment to exist.
     */
    public void deleteContacts() {
        contactSpecificationsFragment.deleteContact();

    }

    /**
     * Any editor action from the search field runs the search and hides the keyboard; returning
     * false leaves the event unconsumed for default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // perform search
        contactListFragment.searchButtonClick();

        // hide keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    public boolean isSearchLayoutVisible() {
        return contactListFragment.isSearchLayoutVisible;
    }

    // Cancels the contact list's async tasks when the application goes to the background.
    Handler home_handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Utility.isApplicationSentToBackground(ContactContainer.this)) {
                        if (contactListFragment != null) {
                            contactListFragment.cancelAysncTasks();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
        // Posted rather than handled inline, so the check runs after the pause completes.
        home_handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (contactContainer == this) {
            contactContainer = null;
        }
    }
}
