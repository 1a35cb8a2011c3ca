package com.zenrivio.apps.easmail;

public class SearchAccount {
}
