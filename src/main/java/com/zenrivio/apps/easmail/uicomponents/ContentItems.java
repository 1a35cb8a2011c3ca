/*
 * Holds one row of the navigation list: an icon resource id, a title string and a sort-status icon
 * resource id.
 */
package com.zenrivio.apps.easmail.uicomponents;

public class ContentItems {
	public String title;
	public int icon;
	public int iconSort;

	public ContentItems() {
		super();
	};

	public ContentItems(int Icon, String Title, int iconSort) {
		super();
		this.icon = Icon;
		this.title = Title;
		this.iconSort = iconSort;

	};

	/**
	 * Leaves iconSort at 0.
	 */
	public ContentItems(int Icon, String Title) {
		super();
		this.icon = Icon;
		this.title = Title;

	}

}
