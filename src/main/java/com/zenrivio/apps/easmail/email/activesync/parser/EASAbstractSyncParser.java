/*
 * Reads a Sync response from the EASParser tag stream into a small map holding status, sync key
 * and the more-available flag. The command block and tags 7, 8 and 9 are handed to subclass hooks.
 * Each hook is called right after its start tag is read and then returns to this loop. The result
 * keys are lowercase: "status", "syncKey" and "moreAvailable". isLooping reflects only the most
 * recent parse call.
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Abstract Parser for EAS Sync command
 *
 */
public abstract class EASAbstractSyncParser extends EASParser {
	   
	   /**
	    * Reset at the start of parse and set at its end, so it is only meaningful after parse has
	    * returned.
	    */
	   private boolean mLooping;

	    public EASAbstractSyncParser(InputStream in) throws IOException {
	        super(in);
	    }

	    /**
	     * True when more data is available and the Sync should be looped back through
	     */
	    public boolean isLooping() {
	        return mLooping;
	    }

	    @Override
	    public HashMap<String, String> parse() throws IOException, MessagingException {
	        HashMap<String,String> result = new HashMap<String,String>();
	        boolean moreAvailable = false;
	        boolean newSyncKey = false;
	        int status;
	        mLooping = false;
	        
	        // The stream must open with tag 5; any other first tag throws EasParserException
	        // before anything is recorded. The loop reads the inherited tag field that nextTag(0)
	        // fills and stops at tag 3.
	        if (nextTag(0) != 5) {
	            throw new EasParserException();
	        }
	        while (nextTag(0) != 3) {
	            if (tag == 15 || tag == 28) {
	                // Ignore; these shouldn't be found here
	            } else if (tag == 14) {
	                status = getValueInt();
	                result.put("status",status+"");
	                if (status != 1) {
	                    // Status 3 stores sync key "0" and also forces moreAvailable. A tag 11
	                    // read later overwrites that key: status 3 followed by sync key X returns
	                    // syncKey X.
	                    if (status == 3) {
	                        result.put("syncKey","0");
	                        moreAvailable = true;
	                    }
	                }
	            } else if (tag == 22) {
	            	commandsParser();
	            } else if (tag == 20) {
	                moreAvailable = true;
	            } else if (tag == 11) {
					String newKey = getValue();
					result.put("syncKey", newKey + "");
	            } else if (tag == 8) {
	            	changeParserForUnread();
	            } else if (tag == 7) {
	            	addParserForUnread();
	            } else if (tag == 9) {
	            	deleteParserForUnread();
	            } else {
	                skipTag();
	            }
	        }
	        // newSyncKey stays false in this method, so mLooping ends up equal to moreAvailable.
	        if (moreAvailable && !newSyncKey) {
	            mLooping = true;
	        }
	        // Stored as the text "true" or "false".
	        result.put("moreAvailable",moreAvailable+"");
	        return result;
	    }

	    public abstract void commandsParser() throws IOException, MessagingException;
	    
	    public abstract void addParserForUnread() throws IOException, MessagingException;
	    
	    public abstract void deleteParserForUnread() throws IOException;
	    
	    public abstract void changeParserForUnread() throws IOException;

}
