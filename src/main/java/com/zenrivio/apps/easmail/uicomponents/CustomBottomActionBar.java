/*
 * Builds a bottom bar whose items sit in a LinearLayout, each an image with a click listener taken
 * from a BottomAction. addAction appends an item made by inflateAction, which tags the view with
 * its action so removeAction can find and remove it. Other methods append a calendar scroller or a
 * today image instead of a plain item.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;

import java.util.LinkedList;

public class CustomBottomActionBar extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private View view;
	private LayoutInflater layoutInflater;
	private LinearLayout customLayout;
	

	public CustomBottomActionBar(Context context) {
		super(context);
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is also inflated straight into this view; customLayout is taken from the
		// second copy, topLayout, which is added after it.
		layoutInflater.inflate(R.layout.custom_bottom_action_bar, this);

		final RelativeLayout topLayout = (RelativeLayout) layoutInflater
				.inflate(R.layout.custom_bottom_action_bar, null, true);
		addView(topLayout);
		customLayout = (LinearLayout) topLayout
				.findViewById(R.id.custom_bottom_bar);
	}

	@Override
	public void onClick(View arg0) {

	}

	public void addActions(ActionList actionList) {
		int actionCount = actionList.size();
		for (int i = 0; i < actionCount; i++) {
			addAction(actionList.get(i));
		}
	}

	public void addAction(BottomAction action) {
		int index = customLayout.getChildCount();
		addAction(action, index);
	}

	/**
	 * inflateAction replaces the view inflated here by inflating its own item layout.
	 */
	private void addAction(BottomAction action, int index) {
		view = layoutInflater.inflate(R.layout.custom_action_bar_item,
				customLayout, false);
		customLayout.addView(inflateAction(action), index);
	}

	public void removeAllActions() {
		customLayout.removeAllViews();
	}

	public void removeActionAt(int position) {
		customLayout.removeViewAt(position);
	}

	/**
	 * Removes children tagged with an equal BottomAction. The today image from
	 * addTodayCalendarImage is not matched, because its tag goes on a view that is never added.
	 */
	public void removeAction(BottomAction action) {
		int childCount = customLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = customLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof BottomAction && tag.equals(action)) {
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

	private View inflateAction(BottomAction action) {
		// Inflating against customLayout without attaching gives the view
		// LinearLayout.LayoutParams, which the cast on the next line relies on. A weight of 1.0
		// gives each item an equal share of the bar's spare space, so four items get a quarter
		// each.
		view = layoutInflater.inflate(R.layout.custom_bottom_action_bar_item,
				customLayout, false);
		((LinearLayout.LayoutParams)view.getLayoutParams()).weight =1.0f;
		ImageView labelView = (ImageView) view.findViewById(R.id.custom_item);
		labelView.setImageResource(action.getDrawable());

		labelView.setOnClickListener(action.getClickListener());

		
		view.setTag(action);
		
		return view;
	}

	public void addFrameAction(BottomAction action) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.calendar_scroller, customLayout,
				false);
		CalendarScrollerCustom cal_Scroller = new CalendarScrollerCustom(
				context);

		customLayout.addView(cal_Scroller, index);
	}

	public void addTodayCalendarImage(BottomAction action) {

		int index = customLayout.getChildCount();
		view = layoutInflater.inflate(R.layout.custom_bottom_action_bar_item,
				customLayout, false);
		// The tag is set on the inflated item view, while the view actually added is dispToday.
		view.setTag(action);
		
		DisplayTodayImage dispToday = new DisplayTodayImage(context);
		customLayout.addView(dispToday, index);
	}


	public interface BottomAction {
		public int getDrawable();

		public OnClickListener getClickListener();

	}
	
	public static class BottomIntentAction extends AbstractAction {

		public BottomIntentAction(Context context, OnClickListener clickListener, int mdrawable) {	
			super(mdrawable,clickListener);
			
		}

	
	}

	/**
	 * Stores one drawable resource id and one click listener, both fixed at construction and
	 * returned unchanged by the getters.
	 */
	public abstract static class AbstractAction implements BottomAction {

		private final int mDrawable;
		private final OnClickListener mclickListener;
		

		public AbstractAction(int drawable, OnClickListener clickListener) {
			this.mDrawable = drawable;
			this.mclickListener = clickListener;

		}
		

		@Override
		public int getDrawable() {
			return mDrawable;
		}

		@Override
		public OnClickListener getClickListener() {
			return mclickListener;
		}

		
	}

	/**
	 * An ordered list that addActions walks from first to last.
	 */
	public static class ActionList extends LinkedList<BottomAction> {
		private static final long serialVersionUID = 1L;
		
	}

	

}
