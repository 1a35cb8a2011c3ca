/*
 * A serializable holder of out-of-office settings: a start and end time, three int switches for
 * internal, known external and unknown external senders, an internal and an external message, and
 * a body type. It only stores what callers set, and the Date fields and the millisecond fields are
 * kept apart, so setting one pair leaves the other unchanged.
 */
package com.zenrivio.apps.easmail.activity.setup;

import java.io.Serializable;
import java.util.Date;

public class OutOfOfficeDetails implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 6426875532255524180L;
	
	private Date startDate;
	private Date endDate;
	/**
	 * The three audience switches are ints starting at 0, and their setters store any value
	 * without checking it.
	 */
	private int appliesToInternalEnabled = 0;
	private int appliesToExternalKnownEnabled = 0;
	private int appliesToExternalUnknownEnabled = 0;
	/**
	 * Messages and body type start as empty strings rather than null, though the setters accept
	 * null.
	 */
	private String internalMessage ="", externalMessage="";
	private String bodyType = "";
	/**
	 * Millisecond copies of the period start at 0 and are independent of startDate and endDate;
	 * nothing here derives one from the other.
	 */
	private long startDateInMillisec;
	private long endDateInMillisec;
	
	/**
	 * Leaves both dates null and both millisecond values 0 until the setters run.
	 */
	public OutOfOfficeDetails() {
		
	}
	
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public int getAppliesToInternalEnabled() {
		return appliesToInternalEnabled;
	}
	public void setAppliesToInternalEnabled(int appliesToInternalEnabled) {
		this.appliesToInternalEnabled = appliesToInternalEnabled;
	}
	public int getAppliesToExternalKnownEnabled() {
		return appliesToExternalKnownEnabled;
	}
	public void setAppliesToExternalKnownEnabled(int appliesToExternalKnownEnabled) {
		this.appliesToExternalKnownEnabled = appliesToExternalKnownEnabled;
	}
	public int getAppliesToExternalUnknownEnabled() {
		return appliesToExternalUnknownEnabled;
	}
	public void setAppliesToExternalUnknownEnabled(
			int appliesToExternalUnknownEnabled) {
		this.appliesToExternalUnknownEnabled = appliesToExternalUnknownEnabled;
	}
	public String getInternalMessage() {
		return internalMessage;
	}
	public void setInternalMessage(String internalMessage) {
		this.internalMessage = internalMessage;
	}
	public String getExternalMessage() {
		return externalMessage;
	}
	public void setExternalMessage(String externalMessage) {
		this.externalMessage = externalMessage;
	}
	public String getBodyType() {
		return bodyType;
	}
	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	/**
	 * @return the startDateInMillisec
	 */
	public long getStartDateInMillisec() {
		return startDateInMillisec;
	}

	/**
	 * @param startDateInMillisec the startDateInMillisec to set
	 */
	public void setStartDateInMillisec(long startDateInMillisec) {
		this.startDateInMillisec = startDateInMillisec;
	}

	/**
	 * @return the endDateInMillisec
	 */
	public long getEndDateInMillisec() {
		return endDateInMillisec;
	}

	/**
	 * @param endDateInMillisec the endDateInMillisec to set
	 */
	public void setEndDateInMillisec(long endDateInMillisec) {
		this.endDateInMillisec = endDateInMillisec;
	}
	
}
