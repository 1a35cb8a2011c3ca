package com.zenrivio.apps.easmail.controller;

import java.util.StringTokenizer;

/**
 * This class holds the static mail field type parameters.
 */
public class MailType {

	/**
	 * Joins space-separated words with commas, e.g. "a b  c" becomes "a,b,c". Input with no words
	 * returns an empty string.
	 */
	public static String tokenizeKeyword(String para) {
        String result = "";
        StringTokenizer stk = new StringTokenizer(para, " ");
        while(stk.hasMoreTokens()){
            result += (String)stk.nextElement()+",";
        }
        return result.isEmpty() ? result : result.substring(0, result.length()-1);
	}
    /** used in search action **/
    public static final int FROM = 1;
    public static final int TO = 2;
    public static final int BODY = 3;
    public static final int ATTACHEMENT = 4;
    public static final int SUBJECT = 5;
    public static final int CC = 6;
    public static final int CALENDAR_FROM = 7;
    public static final int CALENDAR_TO = 8;
    public static final int CALENDAR_BODY = 9;
    public static final int CALENDAR_SUBJECT = 10;
    public static final int CALENDAR_LOCATION = 11;
    public static final int CALENDAR_CC = 12;
    
}
