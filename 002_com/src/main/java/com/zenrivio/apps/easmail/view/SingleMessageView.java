package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;

import java.text.DateFormat;

/** The headers of a message: its sender, recipients, subject and date. */
public class SingleMessageView extends LinearLayout {
    private final TextView mHeaders;

    public SingleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaders = new TextView(context);
        addView(mHeaders);
    }

    public void setHeaders(Message message, Account account) {
        StringBuilder sb = new StringBuilder();
        sb.append(Address.toFriendly(message.getFrom(), null)).append('\n');
        sb.append(Address.toFriendly(message.getRecipients(Message.RecipientType.TO), null)).append('\n');
        sb.append(message.getSubject() == null ? "" : message.getSubject());
        if (message.getSentDate() != null) {
            sb.append('\n').append(DateFormat.getDateTimeInstance().format(message.getSentDate()));
        }
        mHeaders.setText(sb.toString());
    }
}
