package com.zenrivio.apps.easmail.calendar.utility;

public class EasCalDateTime {
}
