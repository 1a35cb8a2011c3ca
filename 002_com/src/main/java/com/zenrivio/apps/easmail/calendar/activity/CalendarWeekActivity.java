package com.zenrivio.apps.easmail.calendar.activity;

public class CalendarWeekActivity {
}
