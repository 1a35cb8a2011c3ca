package com.zenrivio.apps.easmail.calendar.helper;

public class MultiDayHelper {
}
