package com.zenrivio.apps.easmail.uicomponents;

/**
 * Callback that SettingsTabletBar invokes when the navigation icon on the tablet settings bar is
 * tapped.
 */
public interface SettingsTopBarInterface {
	public void onMenuNavigation();
}
