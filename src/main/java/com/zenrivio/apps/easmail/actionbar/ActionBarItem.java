/*
 * Mutable holder for one action bar entry: drawable and text resource ids, background color, item
 * type, enabled state, action kind, and the MessageID sent on click. Each field stays 0 or null
 * until its setter runs.
 */
package com.zenrivio.apps.easmail.actionbar;

public class ActionBarItem {

	private int resourceId;
	private int textId;
	private int backGroundColor;
	private ItemType type;
	/**
	 * The state is only stored here; nothing in this class acts on DISABLED.
	 */
	private ItemState itemState;
	private ActionType actionType;
	/**
	 * ActionBar passes this value to the listener when the item's view is clicked.
	 */
	private MessageID message;
	
	
	public enum ItemType{
		TEXT,
		ICON,
		WIDGET,MENU
	}
	
	public enum ItemState{
		ENABLED,
		DISABLED
	}
	
	public enum Load{
		POTRAIT,
		LANDSCAPE,
		BOTH
	}
	
	public enum ActionType{
		MAIN,
	    SECONDARY,
	    OTHERS,
	    BUTTON
	}
	
	
	public int getResourceId() {
		return resourceId;
	}


	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}


	public ItemType getType() {
		return type;
	}


	public void setType(ItemType type) {
		this.type = type;
	}


	public ItemState getItemState() {
		return itemState;
	}


	public void setItemState(ItemState itemState) {
		this.itemState = itemState;
	}


	public int getTextId() {
		return textId;
	}


	public void setTextId(int textId) {
		this.textId = textId;
	}


	public MessageID getMessage() {
		return message;
	}


	public void setMessage(MessageID message) {
		this.message = message;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public int getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(int backGroundColor) {
		this.backGroundColor = backGroundColor;
	}	
}
