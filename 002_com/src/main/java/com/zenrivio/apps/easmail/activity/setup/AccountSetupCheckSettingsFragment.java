package com.zenrivio.apps.easmail.activity.setup;

public class AccountSetupCheckSettingsFragment {
}
