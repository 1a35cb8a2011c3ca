package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * This class is a bottom bar for Messages which handles the actions on tapping.
 */
public class MessageBottomBar implements BottomInterface, OnClickListener {

	/** The m message list. */
	public MessageListFragment mMessageList;

	/**
	 * @return the mMessageList
	 */
	public MessageListFragment getmMessageList() {
		return mMessageList;
	}

	/**
	 * @param mMessageList
	 *            the mMessageList to set
	 */
	public void setmMessageList(MessageListFragment mMessageList) {
		this.mMessageList = mMessageList;
	}

	private MessageTabletClickInteface tabletClickInterface;

	private BottomComponent mBtmComponent;

	/**
	 * Instantiates a new message bottom bar.
	 * 
	 * @param context
	 *            the context
	 * @param btmBarView
	 *            the btm bar view
	 * @param tabletClickInterface
	 *            the tablet click interface
	 */
	public MessageBottomBar(Context context, final View btmBarView,
			MessageTabletClickInteface tabletClickInterface) {

		// btmBarView must be a BottomComponent, or this cast throws ClassCastException.
		mBtmComponent = (BottomComponent) btmBarView;

		this.tabletClickInterface = tabletClickInterface;

	}

	@Override
	public void setBottomButtons() {

		// The order matches fouritemsfirst to fouritemsfourth: refresh, folder list, search, more.
		int[] imgList = { R.drawable.navigation_refresh,
				R.drawable.collections_collection, R.drawable.action_search,
				R.drawable.more_selection };

		int[] selectImgList = { R.drawable.content_read,
				R.drawable.content_discard, R.drawable.content_remove };

		mBtmComponent.fiveItemsLayout.setVisibility(View.GONE);

		// set 4 tabs on bottom bar when nothing is selected
		if (MessageListFragment.mSelectedCount == 0) {
			mBtmComponent.fourItemsLayout.setVisibility(View.VISIBLE);
			mBtmComponent.threeItemsLayout.setVisibility(View.GONE);
			mBtmComponent.imgFourItemsFirst.setImageResource(imgList[0]);
			mBtmComponent.imgFourItemsSecond.setImageResource(imgList[1]);
			mBtmComponent.imgFourItemsThird.setImageResource(imgList[2]);
			mBtmComponent.imgFourItemsFourth.setImageResource(imgList[3]);
		}

		else {
			mBtmComponent.fourItemsLayout.setVisibility(View.GONE);

			mBtmComponent.threeItemsLayout.setVisibility(View.VISIBLE);
			mBtmComponent.imgThreeItemsFirst.setImageResource(selectImgList[0]);
			mBtmComponent.imgThreeItemsSecond
					.setImageResource(selectImgList[1]);
			mBtmComponent.imgThreeItemsThird.setImageResource(selectImgList[2]);
		}
	}

	/**
	 * Click listener for the bottom bar icons.
	 * 
	 * @param view
	 *            the view
	 */
	@Override
	public void onClick(View view) {

		/* clicks are ignored while the top panel is open or a refresh touch
		   is pending; both flags are reset instead */
		if (!Utility.mPanelOpen && !MessageListFragment.mRefreshTouch) {

			// Only the four-item ids act here. Other ids, including the three-item buttons, fall
			// through with no action.
			switch (view.getId()) {

			case R.id.fouritemsfirst:
				tabletClickInterface.onRefreshClick();
				break;
			case R.id.fouritemssecond:
				tabletClickInterface.onFolderListClick();
				break;
			case R.id.fouritemsthird:
				tabletClickInterface.onSearchMailClick();
				break;
			case R.id.fouritemsfourth:
				tabletClickInterface.onMoreOptionClick();
				break;
			}

		} else {
			// Because both flags are cleared, the next click after this one is handled normally.
			MessageListFragment.mRefreshTouch = false;
			Utility.mPanelOpen = false;
		}
	}

} // MessageBottomBar
