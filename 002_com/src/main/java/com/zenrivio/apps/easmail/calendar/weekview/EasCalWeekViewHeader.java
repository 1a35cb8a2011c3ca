package com.zenrivio.apps.easmail.calendar.weekview;

public class EasCalWeekViewHeader {
}
