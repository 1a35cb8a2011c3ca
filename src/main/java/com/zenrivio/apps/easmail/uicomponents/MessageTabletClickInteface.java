/*
 * Callback contract through which the message bars and MessageTabletBar hand user actions to their
 * host. Each method stands for one button, menu item or editor action, and the bars choose which
 * to call from the clicked view's id.
 */
package com.zenrivio.apps.easmail.uicomponents;

public interface MessageTabletClickInteface {
	public void onTapImageClick();
	public void onMenuNavigation();
	public void onSearchButtonClick();
	/**
	 * Fired by long clicks, whatever the view, rather than by a specific id.
	 */
	public void onSearchButtonLongClick();
	public void onSearchEditClick();
	public void onCancelSearchClick();
	public void onSearchMailClick();
	public void onFilterButtonClick();
	public void onCancelFilterClick();
	public void onMessageComposeClick();
	public void onSyncClick();
	public void onFolderSyncClick();
	public void onRefreshClick();
	public void onFolderListClick();
	public void onSendEmailClick();
	public void onUndoClick();
	public void onSaveClick();
	public void onDeleteClick();
	public void onPreviousClick();
	public void onNextClick();
	public void onMoreOptionClick();
	public void onReadMailClick();
	public void onMoveClick();
}
