/*
 * Hosts the message compose screen by placing a single MessageComposeFragment in the sliding-pane
 * layout and forwarding back presses, key presses, user interaction, encryption callbacks and
 * restored state to it. On creation it stores MessageContainer's current view in mPrevCurrView,
 * marks the current view as 4, and publishes itself through the static messagecomposecontainer
 * field. On pause, a handler message checks whether the app went to the background and, if so,
 * resets the calendar container view to 0. It also keeps only the first two visible, enabled items
 * of any action-mode menu.
 */
package com.zenrivio.apps.easmail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;

import java.util.LinkedHashSet;

public class MessageComposeContainer extends ScSliderActivity
{
	public static int mPrevCurrView = -1;
	private MessageComposeFragment messageComposeFragment;
	
	private ImageView mNavigationMenu;
	private FragmentManager fragmentManager;
	
	public static MessageComposeContainer messagecomposecontainer = null;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(icicle);
		
		// The previous value must be read before it is overwritten with 4.
		mPrevCurrView = MessageContainer.currentView;
		MessageContainer.currentView = 4;
		
		initializeLayout();
	
		messagecomposecontainer = this;
	}
	
	private void initializeLayout()
	{
		setContentView(R.layout.message_compose_container);
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
		
		fragmentManager = getSupportFragmentManager();
		// After a recreation, the fragment manager restores the fragment under this tag, so it is
		// reused instead of a second copy being added.
		messageComposeFragment = (MessageComposeFragment) fragmentManager.findFragmentByTag("MESSAGE_COMPOSE");
		if (messageComposeFragment == null)
		{
			messageComposeFragment = new MessageComposeFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.panel1, messageComposeFragment,
					"MESSAGE_COMPOSE");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// An open navigation pane takes the back press first; the fragment handles it only when
		// the pane is closed.
		if(Utility.mPanelOpen)
		{
			mSlidingLayout.closePane();
		}
		else
		{
			messageComposeFragment.doOnBackPressed();
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();			
		// mSlidingLayout is the inherited field that onBackPressed uses to close the pane; it is
		// looked up again on each resume.
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
		mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);
	}
	
	/**
	 * The handler is bound to the looper of the thread that creates the activity, so the
	 * background check queued in onPause runs after onPause returns rather than inside it.
	 */
	Handler home_handler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				if (Utility.isApplicationSentToBackground(MessageComposeContainer.this)) 
				{
					CalendarContainer_New.currentCalendarContainerView = 0;
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		home_handler.sendEmptyMessage(1);
	}		
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The fragment sees the key first; when it returns true, the default handling is skipped.
		if (messageComposeFragment.doOnKeyDown(keyCode, event))
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();
		messageComposeFragment.doOnUserInteraction();
	}
	     
    @Override
	public void onActionModeStarted(ActionMode mode) 
    {                  
		/*
		 * Keeps only the first two visible and enabled items of the
		 * action mode menu, hiding the rest.
		 */
		super.onActionModeStarted(mode);			

		// A LinkedHashSet keeps menu order, so array index 2 onward holds the third and later
		// qualifying items.
		LinkedHashSet<MenuItem> menuItem = new LinkedHashSet<MenuItem>();
		Menu menu = mode.getMenu();
		MenuItem item = menu.getItem(0);
		if (null != item) {
			// Make sure the first item is shown and enabled.
			if (!item.isVisible()) {
				// A hidden first item is forced visible and enabled so that it counts as one of
				// the two kept.
				item.setEnabled(true);
				item.setVisible(true);
			}

		}

		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			if (mi.isVisible() && mi.isEnabled()) {
				menuItem.add(mi);

			}

		}

		Object[] menuItenArray = menuItem.toArray();
		// Example: with items A visible and enabled, B hidden, and C and D visible and enabled,
		// the set is {A, C, D} and only D is hidden; items already hidden or disabled are left as
		// they are.
		for (int i = 2; i < menuItenArray.length; i++) {
			MenuItem mi = (MenuItem) menuItenArray[i];
			mi.setVisible(false);

		}
	}
    
    public void onEncryptionKeySelectionDone()
    {
    	// The encryption callbacks are passed straight to the fragment without any handling here.
    	messageComposeFragment.onEncryptionKeySelectionDone();
    }

    public void onEncryptDone() 
    {
    	messageComposeFragment.onEncryptDone();
    }

    public void updateEncryptLayout()
    {
    	messageComposeFragment.updateEncryptLayout();
    }
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
    {	
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so the fragment set in initializeLayout
		// already exists here.
		messageComposeFragment.doOnRestoreInstanceState(savedInstanceState);
	}
}
