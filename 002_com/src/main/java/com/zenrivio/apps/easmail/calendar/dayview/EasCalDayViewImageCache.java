package com.zenrivio.apps.easmail.calendar.dayview;

public class EasCalDayViewImageCache {
}
