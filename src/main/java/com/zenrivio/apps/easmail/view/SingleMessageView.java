/*
 * Shows a message's header block as two stacked text views: a subject line, and a multi-line text
 * of recipients and date. The constructor builds and styles both views once, and setHeaders fills
 * them from a Message and can be called again for each message shown.
 */
package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;

import java.text.DateFormat;

/** The headers of a message: its subject, recipients (To, Cc) and date. */
public class SingleMessageView extends LinearLayout {
    private final TextView mSubject;
    private final TextView mHeaders;

    /**
     * The size of 17 set here is only a starting value, because each setHeaders call replaces both
     * text sizes with the configured font sizes.
     */
    public SingleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(8, 4, 8, 4);
        mSubject = new TextView(context);
        mSubject.setTextSize(17);
        mSubject.setTextColor(context.getResources().getColor(R.color.black));
        addView(mSubject);
        mHeaders = new TextView(context);
        mHeaders.setTextColor(context.getResources().getColor(R.color.dark_gray));
        addView(mHeaders);
    }

    public void setHeaders(Message message, Account account) {
        Context c = getContext();
        // A null or empty subject shows the general no-subject string instead.
        mSubject.setText(message.getSubject() == null || message.getSubject().length() == 0
                ? c.getString(R.string.general_no_subject) : message.getSubject());
        StringBuilder sb = new StringBuilder();
        // The To line is always written. The Cc line and the date follow only when present, each
        // on its own line, so a message with Cc recipients and a sent date gives three lines.
        sb.append(c.getString(R.string.message_to_label)).append(' ')
                .append(Address.toFriendly(message.getRecipients(Message.RecipientType.TO), null));
        Address[] cc = message.getRecipients(Message.RecipientType.CC);
        if (cc.length > 0) {
            sb.append('\n').append(c.getString(R.string.message_view_cc_label)).append(' ')
                    .append(Address.toFriendly(cc, null));
        }
        if (message.getSentDate() != null) {
            sb.append('\n').append(DateFormat.getDateTimeInstance().format(message.getSentDate()));
        }
        mHeaders.setText(sb.toString());
        // the sizes of the display settings
        mSubject.setTextSize(com.zenrivio.apps.easmail.K9.getFontSizes().getMessageViewSubject());
        mHeaders.setTextSize(com.zenrivio.apps.easmail.K9.getFontSizes().getMessageViewTo());
    }
}
