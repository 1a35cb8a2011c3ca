package com.zenrivio.apps.easmail.controller;

public class AccountAuthenticatorService {
}
