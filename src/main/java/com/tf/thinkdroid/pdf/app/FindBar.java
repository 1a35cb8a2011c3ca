/*
 * A horizontal bar built in code: a text field that stretches, followed by previous and next
 * buttons, all of them acting on the RenderView's FindManager. init must have run before a button
 * is pressed, because onClick uses the view directly.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search field over the page (view tfp_findbar) with buttons for the previous and the next
 * hit. Enter starts the search; closing it drops the highlights.
 */
public class FindBar extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener {
	private RenderView view;
	private final EditText field;
	private final ImageButton prev;
	private final ImageButton next;

	public FindBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		field = new EditText(context);
		field.setSingleLine(true);
		field.setHint(ResourceLookup.getStringId("tfp_find_hint"));
		field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		field.setOnEditorActionListener(this);
		// Width 0 with weight 1 lets the field take all the room the two buttons leave.
		addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		prev = new ImageButton(context);
		prev.setImageResource(ResourceLookup.getDrawableId("tfp_btn_find_prev"));
		prev.setOnClickListener(this);
		addView(prev);
		next = new ImageButton(context);
		next.setImageResource(ResourceLookup.getDrawableId("tfp_btn_find_next"));
		next.setOnClickListener(this);
		addView(next);
	}

	public void init(RenderView view) {
		this.view = view;
	}

	public void open() {
		setVisibility(VISIBLE);
		field.requestFocus();
	}

	public void close() {
		setVisibility(GONE);
		if (view != null) {
			// Redraws the page so the highlights that reset cleared disappear from the screen.
			view.getFindManager().reset();
			view.invalidate();
		}
	}

	public void onClick(View v) {
		FindManager fm = view.getFindManager();
		String text = field.getText().toString();
		// A button starts a new search when none is active or the text differs from the active
		// search, for example field "cats" against an active "cat". Only a repeat of the same text
		// steps to the next or previous hit.
		if (!fm.isActive() || !text.equals(fm.getSearchText())) {
			fm.find(text);
		} else if (v == next) {
			fm.findNext();
		} else {
			fm.findPrevious();
		}
	}

	/**
	 * Any editor action runs find, not only the search action; returning true consumes it.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (view != null) {
			view.getFindManager().find(field.getText().toString());
		}
		return true;
	}
}
