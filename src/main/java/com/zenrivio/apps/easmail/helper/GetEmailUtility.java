package com.zenrivio.apps.easmail.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Use this utility class to extract email addresses from any string. 
 * 
 */

public class GetEmailUtility {

	private static List<String> email = new ArrayList<String>();
	/**
	 * Extracts all email addresses from the given text.
	 * 
	 * @param address
	 *            To Enter the text which contain email without any validation
	 * @return a list of email address that it found in string.
	 */
	public static List<String> getEmail(String address) {
		List<String> email = new ArrayList<String>();
		Matcher m;
		String groups;
		if (address != null) {
			m = Regex.EMAIL_ADDRESS_PATTERN.matcher(address);
			email.clear();
			while (m.find()) {
				groups = m.group();
				email.add(groups);
			}
		}
		return email;
	}
}
