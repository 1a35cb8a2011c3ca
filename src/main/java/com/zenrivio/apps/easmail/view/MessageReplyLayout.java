package com.zenrivio.apps.easmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageViewFragment;
import com.zenrivio.apps.easmail.helper.Contacts;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;

public class MessageReplyLayout extends RelativeLayout {


	private TextView fromDetails;
	private TextView fromEmailAddress;

	/**
	 * Current message that we are displaying.
	 */
	private Message mMessage;

	private MessageViewFragment mMessageView;

	private Account mAccount;
	/**
	 * Context.
	 */
	private Context mContext;
	
	/**
	 * Contacts.
	 */
	private Contacts mContacts;
	/**
	 * Reply icon.
	 */
	private ImageView replyIcon;
	/**
	 * Reply all icon.
	 */
	private ImageView replyAllIcon;
	/**
	 * Forward icon.
	 */
	private ImageView forwardIcon;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context.
	 * @param attrs
	 *            AttributeSet.
	 */
	public MessageReplyLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				inflater);
		// inflate the layout
		li.inflate(R.layout.message_reply_layout, this, true);
		// Initialize various fields.
		replyIcon = (ImageView) findViewById(R.id.reply_icon);
		replyAllIcon = (ImageView) findViewById(R.id.reply_all_icon);
		forwardIcon = (ImageView) findViewById(R.id.forward_icon);
		mContacts = Contacts.getInstance(mContext);
	}
	
	private void initializeLayout() {
		fromDetails = (TextView) findViewById(R.id.from_details);
		fromEmailAddress = (TextView) findViewById(R.id.from_email_details);
		replyLayoutDetails();
	}
	
	/**
	 * Method sets the details on the header.
	 * 
	 * @param message
	 *            Message.
	 * @param account
	 *            Account.
	 * @throws MessagingException
	 *             Something went wrong.
	 */
	public void populate(final Message message, final Account account)
			throws MessagingException {

		Contacts contacts = null;
		if (K9.showContactName()) {
			contacts = mContacts;
		}
		
		final CharSequence from = Address.toFriendly(message.getFrom(),contacts);
		
		mMessage = message;
		mAccount = account;
		
		initializeLayout();
		
	}
	/**
	 * This method put the sender's details in TextView.
	 */
	public void replyLayoutDetails() {
		
		Contacts contacts = null;
		if (K9.showContactName()) {
			contacts = mContacts;
		}
		final CharSequence from = Address.toFriendly(mMessage.getFrom(),contacts);
		fromDetails.setText(from);
		
		senderEmailDetails();
	}
	
	/**
	 * This method put the sender's email detail in TextView.
	 */
	private void senderEmailDetails() {
		Address[] senders = mMessage.getFrom();
		String senderEmail = senders.length > 0 ? senders[0].getAddress() : "";
		
		fromEmailAddress.setText(senderEmail);
	}
	
	/**
	 * This method returns the reply icon.
	 * @return Reply icon.
	 */
	public ImageView getReplyIcon() {
		return replyIcon;
	}
	
	/**
	 * This method sets the reply icon.
	 * @param replyIcon Reply icon.
	 */
	public void setReplyIcon(ImageView replyIcon) {
		this.replyIcon = replyIcon;
	}
	
	/**
	 * This method returns the reply all icon.
	 * @return Reply all icon.
	 */
	public ImageView getReplyAllIcon() {
		return replyAllIcon;
	}
	/**
	 * This method sets the reply all icon.
	 * @param replyAllIcon Reply all icon.
	 */
	public void setReplyAllIcon(ImageView replyAllIcon) {
		this.replyAllIcon = replyAllIcon;
	}
	/**
	 * This method returns the forward icon.
	 * @return Forward icon.
	 */
	public ImageView getForwardIcon() {
		return forwardIcon;
	}
	/**
	 * This method sets the forward icon.
	 * @param forwardIcon Forward icon.
	 */
	public void setForwardIcon(ImageView forwardIcon) {
		this.forwardIcon = forwardIcon;
	}
}
