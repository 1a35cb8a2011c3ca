package com.zenrivio.apps.easmail.calendar.helper;

import java.io.Serializable;

/**
 * This must stay Serializable because CalendarEventInfo, which is Serializable, holds a list of
 * these. The int status is stored exactly as given by callers.
 */
public class EventAttendee implements Serializable {

	private String mAttendeeEmail;
	private int mAttendeeStatus;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * accessor method for mAttendeeEmail field.
	 * @return mAttendeeEmail
	 */
	public String getAttendeeEmail() {
		return mAttendeeEmail;
	}
	
	/**
	 * accessor method for mAttendeeEmail field.
	 * @param attendeeEmail  mAttendeeEmail
	 */
	public void setAttendeeEmail(String attendeeEmail) {
		mAttendeeEmail = attendeeEmail;
	}
	
	/**
	 * accessor method for mAttendeeStatus field.
	 * @return mAttendeeStatus
	 */
	public int getAttendeeStatus() {
		return mAttendeeStatus;
	}
	
	/**
	 * accessor method for mAttendeeStatus field.
	 * @param attendeeStatus mAttendeeStatus
	 */
	public void setAttendeeStatus(int attendeeStatus) {
		mAttendeeStatus = attendeeStatus;
	}
	
}
