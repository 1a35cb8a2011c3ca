package com.zenrivio.apps.easmail.view;

public class ConferenceCallAdapter {
}
