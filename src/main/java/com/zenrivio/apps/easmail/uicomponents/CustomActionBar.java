/*
 * Builds a top action bar view whose right side is a row of action items held in customLayout.
 * Callers describe each item with an Action, usually an IntentAction, and add items one at a time
 * or as an ActionList. Each added item view is tagged with its Action so removeAction can find it
 * later. A search action inflates a search box instead and exposes its button and text field
 * through public fields. The static menuLayout and searchView let other code reach a bar's
 * navigation layout and search state without holding a reference to the bar.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.LinkedList;

public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private View view;
	private LayoutInflater layoutInflater;
	private LinearLayout customLayout;
	private TextView contentTitle;
	private TextView itemTitle;
	/**
	 * These static fields are shared by every instance. menuLayout points at whichever bar was
	 * constructed last until that bar is detached from its window, and nothing in this class
	 * resets searchView to false.
	 */
	public static boolean searchView = false;
	public View searchContainer;
	public static RelativeLayout menuLayout;
	private RelativeLayout ownMenuLayout;
	public Button mSearchButton;
	public EditText mSearchText;
	public Button mCancelSearch;

	public CustomActionBar(Context context) {
		super(context);

		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is also inflated directly into this view; the title, menu and item fields
		// below are all looked up in the second copy, topLayout.
		layoutInflater.inflate(R.layout.custom_action_bar, this);

		final RelativeLayout topLayout = (RelativeLayout) layoutInflater
				.inflate(R.layout.custom_action_bar, null, true);
		ownMenuLayout = (RelativeLayout) topLayout
				.findViewById(R.id.left_navigation_layout);
		// Publishes this bar's navigation layout through the static field; the bar constructed
		// last wins.
		menuLayout = ownMenuLayout;
		addView(topLayout);
		contentTitle = ((TextView) topLayout.findViewById(R.id.contenttitle));
		itemTitle = ((TextView) topLayout.findViewById(R.id.itemtitle));
		customLayout = (LinearLayout) topLayout.findViewById(R.id.custom_bar);
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle.setText(contentTitle);
	}

	public String getContentTitle() {
		return this.contentTitle.getText().toString();

	}

	public void setItemTitle(String item) {
		this.itemTitle.setText(item);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Takes back the shared field only when no other bar holds it, so attaching this bar does
		// not take the field from another bar.
		if (menuLayout == null) {
			menuLayout = ownMenuLayout;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the shared field only if it still points at this bar's layout, leaving another
		// bar's value in place.
		if (menuLayout == ownMenuLayout) {
			menuLayout = null;
		}
		super.onDetachedFromWindow();
	}

	public void addActions(ActionList actionList) {
		int actionCount = actionList.size();
		for (int i = 0; i < actionCount; i++) {
			addAction(actionList.get(i), false);
		}
	}

	public void addAction(Action action, boolean isSearchView) {
		// The index equals the current child count, so the new item goes last.
		int index = customLayout.getChildCount();
		addAction(action, index, isSearchView);
	}

	public void addAction(Action action, int index, boolean isSearchView) {

		// The index is not used in this branch: inflate with attachToRoot true appends the search
		// item to customLayout and returns customLayout itself, so the lookups below search the
		// whole bar.
		if (isSearchView) {
			searchView = true;
			view = layoutInflater.inflate(
					R.layout.custom_action_bar_search_item, customLayout, true);
			searchContainer = view.findViewById(R.id.search_container);
			mSearchButton = (Button) view.findViewById(R.id.searchButton);
			mSearchText = (EditText) view.findViewById(R.id.searchMail);
			mCancelSearch = (Button) view.findViewById(R.id.btnCancelSearch);

			// Attach listeners to UI buttons

			((Button) view.findViewById(R.id.searchButton))
					.setOnClickListener(action.getSearchButtonListener());

		} else {
			// The item is inflated into the shared view field first because inflateAction reads
			// that field. Inflating against customLayout without attaching gives it the right
			// layout params, and it is then inserted at index.
			view = layoutInflater.inflate(R.layout.custom_action_bar_item,
					customLayout, false);
			customLayout.addView(inflateAction(action), index);

			// changes for NEXUS_5
			if (Utility.isNexus5()) {
				// Runs after inflateAction and adjusts the same item view that was just added.
				ImageView item = (ImageView) view.findViewById(R.id.custom_item);
				item.setPadding(10, 5, 0, 0);
			}

			// changes for NEXUS_5 end

		}
	}

	public void removeAllActions() {
		customLayout.removeAllViews();
	}

	public void removeActionAt(int position) {
		customLayout.removeViewAt(position);
	}

	/**
	 * Tags are compared with equals, so only items added with this Action, or one equal to it, are
	 * removed; views without an Action tag are left alone.
	 */
	public void removeAction(Action action) {
		int childCount = customLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = customLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof Action && tag.equals(action)) {
					customLayout.removeView(view);
				}
			}
		}
	}

	public int getActionCount() {
		return customLayout.getChildCount();
	}

	public View getActionBarItem(int position) {
		return customLayout.getChildAt(position);
	}

	/**
	 * Shows only the image child, hides the text button, and tags the view with the action so
	 * removeAction can match it; view must already hold a freshly inflated item.
	 */
	private View inflateAction(Action action) {

		ImageView labelView = (ImageView) view.findViewById(R.id.custom_item);
		final Button textIcon = (Button) view.findViewById(R.id.custom_button);
		textIcon.setVisibility(View.GONE);
		labelView.setImageResource(action.getDrawable());

		labelView.setOnClickListener(action.getClickListener());

		view.setTag(action);

		return view;
	}

	/**
	 * Appends a new CalendarScrollerCustom at the end of the bar; the item inflated into view is
	 * not the one added.
	 */
	public void addFrameAction(Action action) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.calendar_scroller, customLayout,
				false);
		CalendarScrollerCustom cal_Scroller = new CalendarScrollerCustom(
				context);

		customLayout.addView(cal_Scroller, index);
	}

	public void addTodayCalendarImage(Action action) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.custom_bottom_action_bar_item,
				customLayout, false);
		DisplayTodayImage dispToday = new DisplayTodayImage(context);
		customLayout.addView(dispToday, index);
	}

	public void addTodayCalendarImageLAndscape(Action action) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.custom_action_bar_item,
				customLayout, false);
		DisplayTodayImage dispToday = new DisplayTodayImage(context);
		customLayout.addView(dispToday, index);
	}

	public void addTextImg(Action action, String text) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.custom_action_bar_item,
				customLayout, false);
		customLayout.addView(inflateActionText(action, text), index);

	}

	/**
	 * Text counterpart of inflateAction: hides the image and sets the button label by keyword,
	 * matched regardless of case, so "Snooze" gives labelSnooze. Any other text keeps the layout's
	 * own label, and text must not be null.
	 */
	private View inflateActionText(Action action, String text) {
		Button labelView = (Button) view.findViewById(R.id.custom_button);
		final ImageView textIcon = (ImageView) view
				.findViewById(R.id.custom_item);
		textIcon.setVisibility(View.GONE);
		if (text.equalsIgnoreCase("dismiss"))
			labelView.setText(R.string.labelClear);
		if (text.equalsIgnoreCase("clear"))
			labelView.setText(R.string.batch_deselect_all);
		if (text.equalsIgnoreCase("snooze"))
			labelView.setText(R.string.labelSnooze);

		labelView.setTextColor(getResources().getColor(R.color.white));

		labelView.setOnClickListener(action.getClickListener());

		view.setTag(action);

		return view;
	}

	/**
	 * Plain actions supply a drawable and a click listener, while search actions supply the search
	 * listeners; addAction wires only getSearchButtonListener to the search button.
	 */
	public interface Action {
		public int getDrawable();

		public OnClickListener getClickListener();

		public OnClickListener getSearchButtonListener();

		public OnClickListener getCancelSearchListener();

		public OnClickListener getSearchContactListener();
	}

	public static class IntentAction extends AbstractAction {

		public IntentAction(Context context,
				OnClickListener clickListener, int mdrawable) {
			super(mdrawable, clickListener);

		}

		public IntentAction(OnClickListener searchListener,
				OnClickListener cancelListener,
				OnClickListener searchContactListener) {
			super(searchListener, cancelListener, searchContactListener);

		}
	}

	/**
	 * Each constructor fills one group of fields and sets the other to null or 0. A plain action
	 * therefore returns null from the search getters, and a search action returns drawable 0 and a
	 * null click listener.
	 */
	public abstract static class AbstractAction implements Action {

		private final int mDrawable;
		private final OnClickListener mclickListener;
		private final OnClickListener msearchButtonListener;
		private final OnClickListener mcancelSearchListener;
		private final OnClickListener msearchContactListener;

		public AbstractAction(int drawable,
				OnClickListener clickListener) {
			this.mDrawable = drawable;
			this.mclickListener = clickListener;
			msearchButtonListener = null;
			mcancelSearchListener = null;
			msearchContactListener = null;

		}

		public AbstractAction(OnClickListener searchButtonListener,
				OnClickListener cancelSearchListener,
				OnClickListener searchContactListener) {
			mclickListener = null;
			mDrawable = 0;
			this.msearchButtonListener = searchButtonListener;
			this.mcancelSearchListener = cancelSearchListener;
			this.msearchContactListener = searchContactListener;

		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}

		@Override
		public OnClickListener getClickListener() {
			return mclickListener;
		}

		@Override
		public OnClickListener getSearchButtonListener() {
			return msearchButtonListener;
		}

		@Override
		public OnClickListener getCancelSearchListener() {
			return mcancelSearchListener;
		}

		@Override
		public OnClickListener getSearchContactListener() {
			return msearchContactListener;
		}
	}

	/**
	 * An ordered list that addActions walks from first to last, so the items appear in list order.
	 */
	public static class ActionList extends LinkedList<Action> {
		private static final long serialVersionUID = 1L;
	}

}
