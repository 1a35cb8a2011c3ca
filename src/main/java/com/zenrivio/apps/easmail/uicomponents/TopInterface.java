/*
 * Contract for classes that set a TopComponent's titles, buttons and listeners for one screen.
 */
package com.zenrivio.apps.easmail.uicomponents;

public interface TopInterface {
	public void setTopButtons(TopComponent topComponent);
}
