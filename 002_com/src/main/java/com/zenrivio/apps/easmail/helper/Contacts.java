package com.zenrivio.apps.easmail.helper;

public class Contacts {
}
