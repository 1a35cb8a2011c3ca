package com.zenrivio.apps.easmail.crypto;

public class PgpData {
}
