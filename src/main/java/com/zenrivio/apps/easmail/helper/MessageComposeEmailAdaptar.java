/*
 * Renders suggestion rows for the message compose list, reusing a recycled row view and inflating
 * the compose item layout only when none is supplied. Each non-null, non-empty string from the
 * inherited emailList is shown as it stands.
 */
package com.zenrivio.apps.easmail.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

import java.util.ArrayList;

/**
 * This Adapter is use in MessageCompose Activity suggestion list
 *
 */
public class MessageComposeEmailAdaptar extends ServerEmailAdapter {

	public MessageComposeEmailAdaptar(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.message_compose_email_listitem, null);
		}

		String eamil = emailList.get(position);
		if (eamil != null) {
			if (!eamil.equals("")) {
				TextView textView = (TextView) v.findViewById(R.id.serverEmails);
				textView.setText(eamil);

				// Position 4, the fifth row, turns dark blue only when its trimmed text equals the
				// see-more option string. Every other non-empty row is set back to dark gray so a
				// recycled view does not carry the blue over.
				if (position == 4
						&& textView
								.getText()
								.toString()
								.trim()
								.equals(getContext().getResources().getString(
										R.string.msg_compose_see_more_option))) {
					textView.setTextColor(getContext().getResources()
							.getColor(R.color.dark_blue));
				} else {
					textView.setTextColor(getContext().getResources()
							.getColor(R.color.dark_gray));
				}
			}
		}

		return v;
	}

}
