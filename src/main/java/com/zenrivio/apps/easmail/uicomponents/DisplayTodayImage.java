/*
 * Compound view that inflates a layout showing today's day of the month. When built in code, it
 * sends a go-to-today message to its host when tapped. The one-argument constructor sizes itself
 * from the bottom-bar dimensions with weight 1 and sends clicks on the inbox layout to the
 * context, if that context is a MessageHandler. The XML constructor only inflates the layout and
 * sets the date. Its own process and request do nothing.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.R;

import java.util.Calendar;

/**
 * Custom view class with compound layout for displaying date
 *
 */

public class DisplayTodayImage extends LinearLayout implements MessageHandler {
	Context context;
	MessageHandler handler;
	/**
	 * Captured once, when the view is created, as the unpadded day number (the 5th gives "5"); it
	 * is never refreshed afterwards.
	 */
	String date =""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	/**
	 * Constructor for overriding LinearLayout class methods
	 * @param context
	 */
	public DisplayTodayImage(Context context) {
		super(context);
		// If the context is not a MessageHandler, handler stays null and taps send nothing.
		if (context instanceof MessageHandler) {
			handler = (MessageHandler) context;
		}
		// Clears the flag that lets a LinearLayout skip drawing.
		setWillNotDraw(false);
		LayoutParams params=new LayoutParams((int)getResources().getDimension(R.dimen.bottom_bar_item_width),(int)getResources().getDimension(R.dimen.bottom_bar_item_height));
		// Weight 1 makes it share the bar's width equally with other weighted siblings.
		params.weight = 1.0f;
		setLayoutParams(params);
		LayoutInflater layoutInflater = ((LayoutInflater)	context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		 // Attaching to this view makes the inflated children its own, so the findViewById calls
		 // below find them.
		 layoutInflater.inflate(R.layout.display_today_date_compund_layout,this,true);

		 /** Update date value to the UI */
		TextView title=(TextView)findViewById(R.id.date_today);
		title.setText(date);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.inbox);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.setMessageID(MessageID.CALENDAR_GOTO_TODAY);
				if (handler != null) {
					handler.process(msg);
				}
			}
		});
	}

	/**
	 * Constructor for overriding LinearLayout class methods
	 * @param context
	 * @param attrs
	 */
	public DisplayTodayImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This path sets context but not handler and adds no click listener, so taps do nothing.
		this.context=context;
		LayoutInflater layoutInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		layoutInflater.inflate(R.layout.display_today_date_compund_layout,this,true);

		/** Update date value to the UI */
		TextView title=(TextView)findViewById(R.id.date_today);
		title.setText(date);

	}
	/**
	 * Messages sent to this view are ignored.
	 */
	@Override
	public void process(Message msg) {

	}

	@Override
	public void request(Message msg) {

	}

}
