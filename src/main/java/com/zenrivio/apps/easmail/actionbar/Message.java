package com.zenrivio.apps.easmail.actionbar;

import java.util.HashMap;

/** A message between the calendar screen's action bars and their host: an id and parameters. */
public class Message {
	HashMap<String, Object> parameters = new HashMap<String, Object>();
	public MessageID messageID;

	public void setParameters(HashMap<String, Object> parameters) {
		this.parameters = parameters;
	}

	public void setMessageID(MessageID messageID) {
		this.messageID = messageID;
	}

	public HashMap<String, Object> getParameters() {
		return parameters;
	}

	public MessageID getMessageID() {
		return messageID;
	}
}
