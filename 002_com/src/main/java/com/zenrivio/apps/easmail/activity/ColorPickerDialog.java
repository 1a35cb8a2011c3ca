package com.zenrivio.apps.easmail.activity;

public class ColorPickerDialog {
}
