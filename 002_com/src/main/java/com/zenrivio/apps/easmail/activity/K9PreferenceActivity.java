package com.zenrivio.apps.easmail.activity;

public class K9PreferenceActivity {
}
