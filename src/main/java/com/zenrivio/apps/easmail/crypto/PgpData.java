package com.zenrivio.apps.easmail.crypto;

/** The OpenPGP state of a message being read or written: its decrypted text. */
public class PgpData {
    private String mDecryptedData = null;

    public String getDecryptedData() {
        return mDecryptedData;
    }

    public void setDecryptedData(String data) {
        mDecryptedData = data;
    }
}
