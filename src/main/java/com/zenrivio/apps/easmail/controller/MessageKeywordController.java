/*
 * Builds search keywords from message text and hands them to the account's search store, skipping
 * a set of words loaded once from the VerbListText.txt asset. The static block fills that set when
 * the class loads, lowercasing each line and splitting it on spaces, then also publishes it as
 * Utility.VERB_KEYWORD. Each instance is a Runnable built by one of two constructors: a single
 * message with a body flag, whose text is indexed under MailType.BODY, or an array of messages,
 * which the search store indexes itself. run picks the path from the body flag.
 */
package com.zenrivio.apps.easmail.controller;

import android.content.Context;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.mail.store.SearchStore;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**  This class will send the keyword to K-9 to insert in DB.  */
public class MessageKeywordController implements Runnable {

    private static Set<String> verbKeywords = new HashSet<String>();
    private final static String  semicolonDelimeter  =  ";";
    private final static String  spaceDelimeter  =  " ";
    public static LocalStore staticLocalStore;

    static{
    	InputStream inputStream = null;
    	try {
			Context context = K9.app;
            inputStream = context.getAssets().open("VerbListText.txt");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);
            // available() serves as the end-of-file test; an open or read failure is logged and
            // leaves the set holding whatever was read so far, possibly nothing.
            while (dataInputStream.available() != 0) {
            	String thisLine = dataInputStream.readLine();
                StringTokenizer stk = new StringTokenizer(thisLine.toLowerCase(), " ");
                while(stk.hasMoreTokens()){
                	verbKeywords.add((String)stk.nextElement());
                }
            }
		} catch (FileNotFoundException fileNotFoundException) {
			EASLogWriter.write(fileNotFoundException, "File Not Fount", "MessageKeywordController", "MessageKeywordController");
		} catch (IOException ioException) {
			EASLogWriter.write(ioException, "Message Keyword Controller", "MessageKeywordController", "MessageKeywordController");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException closeException) {
					EASLogWriter.write(closeException, "Message Keyword Controller", "MessageKeywordController", "MessageKeywordController");
				}
			}
		}
        Utility.VERB_KEYWORD = verbKeywords;
    }
  
    /** The words left out of keywords, loaded with this class (the calendar's index reads them before any mail). */
    public static Set<String> getVerbKeywords() {
        return verbKeywords;
    }

  private Message message = null;
  private Account account = null;
  private String folderName = null;
  private Message[] messageArray;
  private Set<String> bodyKeywords = new HashSet<String>();
  private LocalStore localStore = null;
  private boolean bodyFlag = false;

    /**
     * Only this constructor can set bodyFlag, so only its instances can make run index a single
     * message's body.
     */
    public MessageKeywordController(Message message, Account account, String folderName, boolean bodyflag){
      this.message = message;
      this.account = account;
      this.folderName = folderName;
      this.bodyFlag = bodyflag;
    }
  
  /**
   * Leaves message null and bodyFlag false, so run takes the array path.
   */
  public MessageKeywordController(Message[] messageArray, Account account){
      this.messageArray = messageArray;
      this.account = account;
    }

  /**
   * Splits the body on spaces into bodyKeywords, wraps them in a map keyed by MailType.BODY (3)
   * and stores them against the message UID. bodyKeywords is an instance field, so calling this
   * twice on one instance sends the union of both runs.
   */
  public void executeBody(){
      try {
		SearchStore searchStore = account.getSearchStore();
		String bodyText = message.getTextContent();
		splitKeywordForBody(bodyText, spaceDelimeter);
		HashMap<Integer, Set<String>> keywordMap = new HashMap<Integer, Set<String>>();
        keywordMap.put(MailType.BODY, bodyKeywords);
        searchStore.updateSearchKeywords(keywordMap, message.getUid());
	} catch (MessagingException messagingException) {
		EASLogWriter.write(messagingException, "Crashed for Message Id:::"+message.getUid(), "executeBody", "MessageKeywordController");
	}
  }
  
  /**
   * Uses the account argument rather than the field, and leaves the fetched local store in the
   * localStore field.
   */
  public void updateMessageFlag(Message messageObj, Account account){
      try {
          localStore = account.getLocalStore();
          localStore.updateSearchFlagForMessage(messageObj.getUid());
		} catch (MessagingException messagingException) {
			messagingException.printStackTrace();
			EASLogWriter.write(messagingException, "Update message flag in local store failed", "updateMessageFlag", "MessageKeywordController");
		}
  }

  
  /**
   * The delimiter is read as a regular expression by String.split; a null body throws inside the
   * try, is logged, and adds nothing.
   */
  private void splitKeywordForBody(String bodyText, String delimeter){
      try{
          String[] token = bodyText.split(delimeter);
          for(String key : token){
            // The check uses the lowercased token, matching the lowercased words in the set.
            if(!verbKeywords.contains(key.toLowerCase())){
              bodyKeywords.add(key.toLowerCase());
            }
          }
      } catch (Exception e){
    	  e.printStackTrace();
    	  EASLogWriter.write(e, "Split key word for message body failed", "splitKeywordForBody", "MessageKeywordController");
      }
   }

  @Override
  public void run() {
    // run below normal background priority
    android.os.Process.setThreadPriority(12);
    if(bodyFlag){
      this.executeBody();
    }else{
      try{
          SearchStore searchStore = account.getSearchStore();
          searchStore.updateSearchKeywords(messageArray);
        } catch (Exception exception){
        	exception.printStackTrace();
        	// message is set only by the single-message constructor, so for array instances the
        	// logged id is null.
        	EASLogWriter.write(exception, "Crashed for Message Id:::"+(message != null ? message.getUid() : null), "run", "MessageKeywordController");        	
        }
        finally{
          // Only this path drops the message and account references after running.
          this.message = null;
          this.account = null;
        }
      }
    }
  }
