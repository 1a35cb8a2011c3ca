/*
 * Sends mail for an account through an ActiveSync store instead of through a connection of its
 * own. The constructor picks the store, open and close only log, and each send is handed to that
 * store.
 */
package com.zenrivio.apps.easmail.mail.transport;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Transport;
import com.zenrivio.apps.easmail.mail.store.ActiveSyncStore;

public class ActiveSyncTransport extends Transport
{
    private static final String TAG = "ActiveSyncTransport";

    private ActiveSyncStore store;

    public ActiveSyncTransport(Account account) throws MessagingException
    {
        Utility.MyLog(TAG, "Inside the " + TAG );
        
        // Reuses the account's remote store when it is already an ActiveSyncStore, so sending
        // shares that store; otherwise a separate store is built for the same account.
        if (account.getRemoteStore() instanceof ActiveSyncStore) {
            this.store = (ActiveSyncStore)account.getRemoteStore();
        }
        else {
            this.store = new ActiveSyncStore(account);
        }
        
        Utility.MyLog(TAG, "New " + TAG + " creation complete" );
    }
    
    @Override
    public void open() throws MessagingException
    {
    	Utility.MyLog(TAG, "open called on " + TAG + " "  );
    }

    @Override
    public void close() 
    {
    	Utility.MyLog(TAG, "close called on " + TAG + " "  );
    }

    @Override
    public void sendMessage(Message message) throws MessagingException
    {
        // Wraps the single message in a one-element array because the store sends messages in
        // batches.
        this.store.sendMessages(new Message[] { message });
    }
}
