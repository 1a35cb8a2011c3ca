/*
 * Contract for screens that set up their own bottom bar buttons.
 */
package com.zenrivio.apps.easmail.uicomponents;

public interface BottomInterface {
	public void setBottomButtons();
}
