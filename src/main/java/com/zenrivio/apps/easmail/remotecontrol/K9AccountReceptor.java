/*
 * Callback that receives account UUIDs and account names as two parallel arrays.
 */
package com.zenrivio.apps.easmail.remotecontrol;

public interface K9AccountReceptor {
    void accounts(String uuids[], String accountName[]);
}
