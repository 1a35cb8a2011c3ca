/*
 * Checks a passcode against an EMM policy and reports each failed rule by throwing
 * MessagingException with a localized message. passcodeVerification loads the policy from the
 * default account's local store, or uses a fresh EMMPolicy when there is no account. It then runs
 * passcodeGenPolicy, which tests the length and may delegate to isAlphaNumeric and isSimple, and
 * finally hasComplexChars. Checking stops at the first failure, and the boolean methods return
 * true whenever they return at all.
 */
package com.zenrivio.apps.easmail.crypto;

import android.content.Context;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

public class PasscodeProperty {

	/**
	 * Symbols that count toward the complex-character rule; several appear more than once, and
	 * hasComplexChars counts a symbol only at its first position here, so a duplicate entry never
	 * adds to the count twice.
	 */
	private char[] mPasscodeComplexSymbols = new char[] { 
			/* special characters */
			'*', '(', ')', '{', '}', '<', '>', '!', '@', '#', '$', '%', '"',
			'(', ')',
			'{', '}',
			'<', '>',

			'+', ',', '\ufffd', '.', '/', ':', ';', '=', '?', '[', '^', '_', 
			'`','|',
			'~', 
			'\ufffd' 
	};
	
    // verify passcode against the policy
    public void passcodeVerification(String passcode, Context context) throws MessagingException {
		Account mAccount = Preferences.getPreferences(context).getDefaultAccount();
		EMMPolicy emmPolicy = null;
		if( mAccount==null ){
			emmPolicy = new EMMPolicy();
		}else{
			emmPolicy = mAccount.getLocalStore().getAllEmmPolicies();
		}
		passcodeGenPolicy(passcode,emmPolicy,context);
		hasComplexChars(passcode,emmPolicy,context);
	}
    
    // Check for minimum length 
    // and whether passcode to be in alphanumeric or simple 
    public void passcodeGenPolicy(String passcode, EMMPolicy emmPolicy,Context context) throws MessagingException{
    	// Length is checked first; with a required length of 6, "abc12" (5 chars) throws before
    	// any other rule runs.
    	if( passcode.length() < emmPolicy.getPasscodeLength()){
			throw new MessagingException( context.getString(R.string.passprop_error_mess) );
		}
		if( emmPolicy.isAlphanumericPasscode() ){
			isAlphaNumeric(passcode,context);
		}
		// The flag is inverted: the sequence checks in isSimple run only when the policy does not
		// allow simple passcodes.
		if( !emmPolicy.isSimplePasscode() ){
			isSimple(passcode,context);
		}
    }
    
    // Check for required Alphanumeric
    public boolean isAlphaNumeric(String passcode, Context context) throws MessagingException{
    	// hasAlpha is set by an ASCII digit and hasChar by an ASCII letter, and both must be seen:
    	// "abc" and "123" throw while "ab1" passes. Letters outside A-Z and a-z count toward
    	// neither.
    	boolean hasAlpha = false;
    	boolean hasChar = false;
		for (int i = 0; i < passcode.length(); i++) {
            if ((passcode.charAt(i)>= '0'&& passcode.charAt(i) <= '9')){
            	hasAlpha = true;
            	continue;
            }
            if((passcode.charAt(i)>= 'A' && passcode.charAt(i) <= 'Z') || (passcode.charAt(i)>= 'a' && passcode.charAt(i) <= 'z')){
            	hasChar = true;
            }
		}
		if( !hasAlpha || !hasChar ) {
			throw new MessagingException( context.getString(R.string.passprop_error_mess) );
		}
		return true;		
	}

	// Check for required Simple password
    public boolean isSimple(String passcode, Context context) throws MessagingException{
		// Each adjacent pair is compared: equal, next one higher or next one lower throws, so
		// "aa", "12" and "ba" fail while "1357" passes. Strings shorter than two characters pass
		// because the loop never runs.
		for (int i = 0; i < passcode.length()-1; i++) {
			if( passcode.charAt(i)== passcode.charAt(i+1)){
				throw new MessagingException( context.getString(R.string.passprop_repeatingchar_err_mess) );
			}else if( passcode.charAt(i)==(passcode.charAt(i+1)-1)){
				throw new MessagingException( context.getString(R.string.passprop_ascendingchar_err_mess) );
			}else if( (passcode.charAt(i)-1)==passcode.charAt(i+1)){
				throw new MessagingException( context.getString(R.string.passprop_descendingchar_err_mess) );
			}
		}
		return true;
	}
    
    // check whether complex symbols present or not
    public boolean hasComplexChars( String passcode,EMMPolicy emmPolicy,Context context )throws MessagingException{
		int index = 0;
		int complexFound = 0;
		// Every occurrence in the passcode of each listed symbol is counted, unless that symbol
		// appeared earlier in the array. Repeats in the passcode do count, so with a requirement
		// of 2, "a!!b" passes on its two '!'. A requirement of 0 is never hit by the equality
		// test, but it passes at the end because the count is never below 0.
		for (char ch : mPasscodeComplexSymbols) {
			index++;
			for( int j = 0; j< passcode.length(); j++ ){
				if( ch == passcode.charAt(j) && new String(mPasscodeComplexSymbols, 0, index - 1).indexOf(ch) < 0 ){
					complexFound++;
					if (complexFound == emmPolicy.getComplexChars()) {
						return true;
					}
				}
			}
			// The shortfall is judged only at the last array entry, so the whole array is scanned
			// before failing.
			if( index == mPasscodeComplexSymbols.length && complexFound < emmPolicy.getComplexChars()){
				throw  new MessagingException( context.getString(R.string.passprop_error_mess) );
			}
		}
		return true;
	}
}
