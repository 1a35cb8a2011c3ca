/*
 * Sets up a shared BottomComponent as a five-button message-view bar and turns its clicks into
 * MessageTabletClickInteface callbacks. setBottomButtons assigns fixed icons, shows only the
 * five-item layout and hides its more button and first-item background. Previous and next always
 * fire. Read, move and delete fire only while server search is off.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.view.View;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * Helper class to manage MessageViewBottomBar, which is basically
 * 5 images.
 */
public class MessageViewBottomBar implements BottomInterface, View.OnClickListener{
	
	private BottomComponent mBtmComponent;
	private MessageTabletClickInteface tabletClickInterface;
	
	public MessageListFragment mMessageList;
	
	public MessageListFragment getmMessageList() {
		return mMessageList;
	}

	public void setmMessageList(MessageListFragment mMessageList) {
		this.mMessageList = mMessageList;
	}

	public MessageViewBottomBar(Context context, View v, MessageTabletClickInteface tabletClickInterface) {
		// The passed view must be a BottomComponent, or this cast throws ClassCastException.
		mBtmComponent = (BottomComponent) v;
		this.tabletClickInterface = tabletClickInterface;
	}
	
	/** 
	 * Set the bottom buttons
	 */
	public void setBottomButtons() {
		// Icons in slot order, first to fifth: up, read, import/export, discard, down. They match
		// the previous, read, move, delete and next handling in onClick.
		int[] imgList = {R.drawable.xhd_nav_up, R.drawable.content_read_new, R.drawable.content_import_export, R.drawable.content_discard, R.drawable.xhd_nav_down};
		
		mBtmComponent.imgFiveItemsFirst.setImageResource(imgList[0]);
		mBtmComponent.imgFiveItemsSecond.setImageResource(imgList[1]);
		mBtmComponent.imgFiveItemsThird.setImageResource(imgList[2]);
		mBtmComponent.imgFiveItemsFourth.setImageResource(imgList[3]);
		mBtmComponent.imgFiveItemsFifth.setImageResource(imgList[4]);
		
		// Only one of the three layouts is shown at a time. Here the three- and four-item layouts
		// are hidden.
		mBtmComponent.fiveItemsLayout.setVisibility(View.VISIBLE);
		mBtmComponent.threeItemsLayout.setVisibility(View.GONE);
		mBtmComponent.fourItemsLayout.setVisibility(View.GONE);
		// Hide the more option button in message view controls.
		mBtmComponent.imgFiveItemsMore.setVisibility(View.GONE);

		// INVISIBLE hides the first slot's background but keeps its space in the layout.
		mBtmComponent.imgFiveItemsFirstBackground.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fiveitemsfifth:
			tabletClickInterface.onNextClick();
			break;
		case R.id.fiveitemsfirst:
			tabletClickInterface.onPreviousClick();
			break;
		default:
			// While server search is enabled, the read, move and delete slots do nothing. Ids
			// other than the five slots are always ignored.
			if (!Utility.isServerSearchEnabled_Flag()) {
			switch (v.getId()) {
				case R.id.fiveitemssecond:
				tabletClickInterface.onReadMailClick();
				break;
			case R.id.fiveitemsthird:
				tabletClickInterface.onMoveClick();
				break;
			case R.id.fiveitemsfourth:
				tabletClickInterface.onDeleteClick();
				break;
			default:
				break;
			}
			}
			break;
	}
}
}
