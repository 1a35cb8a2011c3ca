package com.zenrivio.apps.easmail.widget;

import android.content.Context;

public class WidgetDatabaseHelper {
	// The application uses a single static widget, so its id is always 0 (zero)
    private static final int SC_WIDGET_ID = 0;
    public WidgetDatabaseHelper(Context context) {
    }
    public int getWidgetId (int appWidgetId) {
    	return SC_WIDGET_ID;
    }
}
