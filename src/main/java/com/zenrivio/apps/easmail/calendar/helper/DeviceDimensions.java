/*
 * Keeps height, width and tabs height in static fields shared by all callers, with plain getters
 * and setters; each value reads as zero until its setter runs.
 */
package com.zenrivio.apps.easmail.calendar.helper;

public class DeviceDimensions {

	private static int height;
	private static int width;
	private static int tabsHeight;

	public static int getTabsHeight() {
		return tabsHeight;
	}
	public static void setTabsHeight(int tabsHeight) {
		DeviceDimensions.tabsHeight = tabsHeight;
	}
	public static int getWidth() {
		return width;
	}
	public static void setWidth(int width) {
		DeviceDimensions.width = width;
	}
	public static int getHeight() {
		return height;
	}
	public static void setHeight(int height) {
		DeviceDimensions.height = height;
	}

}
