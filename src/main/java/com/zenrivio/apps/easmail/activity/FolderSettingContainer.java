/*
 * Hosts the folder list and a folder sync settings pane inside a sliding-pane activity, and
 * refuses to start unless Utility reports valid access. On tablets initializeLayout puts the list
 * in panel1 and the settings fragment in panel2 in one transaction. On handsets only the list is
 * added; openFolderSetting later swaps a settings fragment into panel1 on the back stack, and
 * onBackPressed pops it again. Key, intent and sync events go to the fragments, and the static
 * MessageContainer.currentView is saved in previousView, set to 3 while this screen shows, and
 * written back on back press.
 */
package com.zenrivio.apps.easmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.FolderSyncSettingsFragment;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.MessageTabletActionBar;

public class FolderSettingContainer extends ScSliderActivity {
	/**
	 * Holds the MessageContainer.currentView value captured in initializeLayout, which
	 * onBackPressed writes back; it is static, so a newer instance overwrites it.
	 */
	public static int previousView = -1;
	private FragmentManager fragmentManager;
	
	private ViewGroup panel1;
    /**
     * Looked up only on tablets, so it stays null on handsets; onNewIntent, onKeyUp and onKeyDown
     * use that null as their handset test.
     */
    private ViewGroup panel2;
    private FolderListFragment mfolderListFragment;
    /**
     * On tablets this is created with the layout; on handsets only openFolderSetting creates it
     * and onBackPressed clears it, so null there means the list is showing.
     */
    private FolderSyncSettingsFragment mfolderSyncSettings;
    public static FolderSettingContainer folderSettingContainer;
    private MessageTabletActionBar actionBar; 
    private ImageView mNavigationMenu;
	@Override
	public void onCreate(Bundle icicle) {
		// Window features have to be requested before any content view is set, which is why these
		// calls come before super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(icicle);
		// Without valid access the application is locked and the activity finishes before the
		// layout is built, so no fragment or pane field is assigned.
		if (!Utility.isValidAccess()) {
			EASLogin.lockApplication(FolderSettingContainer.this);
			finish();
		} else {
			initializeLayout();
			folderSettingContainer = this;	
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// On handsets only the list fragment receives the intent; on tablets the settings fragment
		// gets it as well.
		if (panel2 == null) {
			mfolderListFragment.onNewIntent(intent);
		} else {
			mfolderListFragment.onNewIntent(intent);
			mfolderSyncSettings.doOnNewIntent(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		MessageContainer.currentView = previousView;
		// On tablets both panes belong to this activity, so back closes it; on handsets back first
		// leaves an opened settings fragment.
		if (Utility.isTablet()) {
			finish();
		} else {
			if (mfolderSyncSettings == null) {
				finish();	
			} else {
				mfolderSyncSettings.doOnBackPressed();
				getSupportFragmentManager().beginTransaction();
				// Pops the transaction added by openFolderSetting, bringing the list back into
				// panel1; currentView is reset to 3 because it was just set to previousView.
				getSupportFragmentManager().popBackStack();
				mfolderSyncSettings = null;
				MessageContainer.currentView = 3;
			}
		}
	}

	
  	@Override
  	protected void onPause()
  	{
  		super.onPause();
  		// The background check is posted to the handler, so it runs after onPause has returned
  		// rather than inside it.
  		home_handler.sendEmptyMessage(1);
  	}
  	
  	/**
  	 * This handler resets the current view when the application
  	 * has been sent to the background.
  	 */
  	Handler home_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
				// Only when the whole application has gone to the background is currentView reset,
				// to 1; otherwise it is left as is.
				if(Utility.isApplicationSentToBackground(FolderSettingContainer.this)) //Check whether application is in background or foreground
				{
					MessageContainer.currentView = 1;
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
    @Override
    public void onResume() {
        super.onResume();
        // mSlidingLayout is inherited and is looked up again on each resume for onKeyDown and
        // sliderOpenClose.
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
    }
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (Utility.isTablet() || panel2 == null) {
    		mfolderListFragment.doOnKeyUp(keyCode, event);
    	}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean volKey = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			volKey = true;
		}
		// While the slideable pane is open, a non-volume key only closes it and is consumed;
		// volume keys still reach default handling.
		if (mSlidingLayout.isSlideable() && mSlidingLayout.isOpen()) {
        	if (volKey) {
        		return super.onKeyDown(keyCode, event);
        	}
        	mSlidingLayout.closePane();
        	return true;
        	
        } else {
        	if (Utility.isTablet() || panel2 == null) {
        		mfolderListFragment.doOnKeyDown(keyCode, event);
        	}
    		return super.onKeyDown(keyCode, event);	
        }
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	private void initializeLayout() {
		setContentView(R.layout.threepane_message_container);
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
		// This must run before currentView is overwritten with 3, or back would restore 3 instead
		// of the earlier view.
		previousView = MessageContainer.currentView;
		MessageContainer.currentView = 3;
		panel1 = (ViewGroup) findViewById(R.id.panel1);
		
		mfolderListFragment = new FolderListFragment();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager .beginTransaction();
		if (Utility.isTablet()) {
			panel2 = (ViewGroup) findViewById(R.id.panel2);
			mfolderSyncSettings = new FolderSyncSettingsFragment();
			Bundle bundle = new Bundle();
			// Passes the same value 3 that this activity writes to currentView, under the key
			// CURRENT_VIEW.
			bundle.putInt("CURRENT_VIEW", 3);
			mfolderSyncSettings.setArguments(bundle);
			fragmentTransaction.add(R.id.panel1, mfolderListFragment,"FOLDER_LIST");
			fragmentTransaction.replace(R.id.panel2, mfolderSyncSettings);
			actionBar = (MessageTabletActionBar)this.findViewById(R.id.actionBar);
		} else {
			fragmentTransaction.add(R.id.panel1, mfolderListFragment,
					"FOLDER_LIST");
		}
		
		// The initial transaction also goes on the back stack.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		
		
	}

	/**
	 * Handset path: replaces the list in panel1 with a new settings fragment, and the back stack
	 * entry is what onBackPressed later pops.
	 */
	void openFolderSetting() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mfolderSyncSettings = new FolderSyncSettingsFragment();
		ft.replace(R.id.panel1, mfolderSyncSettings);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void updateFolderList() {
		mfolderListFragment.refreshFolders();
	}
    public MessageTabletActionBar getTabletActionBar() {
		return actionBar;
	}
    public void  onSyncClick()
    {
    	mfolderListFragment.onSyncClick();
    }
	/**
	 * Toggles the sliding pane and mirrors its new state in the static Utility.mPanelOpen flag.
	 */
	@Override
	public void sliderOpenClose() {
		if(mSlidingLayout.isOpen()) {
			mSlidingLayout.closePane();
			Utility.mPanelOpen = false;
		}else {
			mSlidingLayout.openPane();
			Utility.mPanelOpen = true; 
		}
	}
}
