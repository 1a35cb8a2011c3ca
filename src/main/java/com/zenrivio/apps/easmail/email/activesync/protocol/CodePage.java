package com.zenrivio.apps.easmail.email.activesync.protocol;

import com.zenrivio.apps.easmail.email.activesync.parser.EASTags;

import java.util.HashMap;

/**
 * One ActiveSync WBXML code page: its index, its name (the XML namespace of its tags) and its tag
 * tokens in both directions. The pages come from EASTags, except ValidateCert, which has its own class.
 */
public class CodePage {

	protected HashMap<String, Integer> codepageTokens = new HashMap<String, Integer>();
	protected HashMap<Integer, String> codepageStrings = new HashMap<Integer, String>();
	protected int codePageIndex;
	protected String codePageName;

	private static CodePage[] all;
	private static HashMap<String, CodePage> byName;

	protected CodePage() {
	}

	private CodePage(int index) {
		String[] names = EASTags.pages[index];
		for (int i = 0; i < names.length; i++) {
			codepageTokens.put(names[i], i + 5);
			codepageStrings.put(i + 5, names[i]);
		}
		codePageIndex = index;
		codePageName = EASTags.PAGE_NAMES[index];
	}

	private static synchronized void load() {
		if (all != null)
			return;
		all = new CodePage[EASTags.pages.length];
		byName = new HashMap<String, CodePage>();
		for (int i = 0; i < all.length; i++) {
			all[i] = i == 0x0B ? new ValidateCertCodePage() : new CodePage(i);
			byName.put(all[i].codePageName, all[i]);
		}
	}

	/** The page of an XML namespace, written "AirSync" or "AirSync:"; null if there is none. */
	public static CodePage forNamespace(String namespace) {
		load();
		if (namespace.endsWith(":"))
			namespace = namespace.substring(0, namespace.length() - 1);
		return byName.get(namespace);
	}

	public static CodePage forIndex(int index) {
		load();
		return index >= 0 && index < all.length ? all[index] : null;
	}

	/** The token (5 to 63) of a tag name on this page, or -1. */
	public int getToken(String tag) {
		Integer token = codepageTokens.get(tag);
		return token == null ? -1 : token;
	}

	public int getIndex() {
		return codePageIndex;
	}
}
