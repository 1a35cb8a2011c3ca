package com.zenrivio.apps.easmail.widget;

public class SecureContainerAppWidgetProvider {
}
