/*
 * Parses a font's name record text into a key/value table and builds per-language name maps for
 * the family, style and full name. Entries are separated by a newline plus tab, each written as
 * key:value. The *lang keys hold quoted language codes that pair by position with the quoted names
 * of the matching key. Lookups then read the joined_family map by language code.
 */
package tfm.font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FontNameTable {
	private HashMap table;

	public FontNameTable(String nameData) {
		String[] items;
		String[] item;

		if (nameData == null) {
			return;
		}

		// Each entry must hold exactly one colon; a value containing a colon splits into three
		// parts and the entry is dropped. A repeated key keeps its last value.
		items = nameData.split("\n\t");

		this.table = new HashMap();

		for (String i : items) {
			item = i.split(":"); // item[0] : key, item[1] : value
			if (item.length == 2) {
				table.put(item[0], item[1]);
			}
		}

		// Example: familylang "en","fr" with family "A","B" yields joined_family {en=A, fr=B}.
		table.put("joined_family", parseLanguageMap((String) table.get("family"), (String) table.get("familylang")));
		table.put("joined_style", parseLanguageMap((String) table.get("style"), (String) table.get("stylelang")));
		table.put("joined_fullname", parseLanguageMap((String) table.get("fullname"), (String) table.get("fullnamelang")));

	}

	/**
	 * Pairs the quoted languages of langAttr with the quoted names of nameAttr in order.
	 */
	private HashMap parseLanguageMap(String nameAttr, String langAttr) {
		int i;
		ArrayList langList;
		ArrayList nameList;
		int prevIndex;
		int nextIndex;
		HashMap langNameMap;

		langList = new ArrayList();
		nameList = new ArrayList();

		// collect the values enclosed in double quotes
		prevIndex = 0;
		while (true) {
			// Takes the text between each opening quote and the next quote; a final unmatched
			// quote ends the scan.
			nextIndex = langAttr.indexOf("\"", prevIndex);
			if (nextIndex < 0) {
				break;
			}
			prevIndex = langAttr.indexOf("\"", nextIndex + 1);
			if (prevIndex < 0) {
				break;
			}

			nextIndex++;
			langList.add(langAttr.substring(nextIndex, prevIndex));
			prevIndex++;
		}

		prevIndex = 0;
		while (true) {
			nextIndex = nameAttr.indexOf("\"", prevIndex);
			if (nextIndex < 0) {
				break;
			}
			prevIndex = nameAttr.indexOf("\"", nextIndex + 1);
			if (prevIndex < 0) {
				break;
			}

			nextIndex++;
			nameList.add(nameAttr.substring(nextIndex, prevIndex));
			prevIndex++;
		}

		langNameMap = new HashMap();
		// Pairs by position while iterating over the languages; if a language code repeats, the
		// later name wins.
		for (i = 0; i < langList.size(); i++) {
			langNameMap.put(langList.get(i), nameList.get(i));
		}

		return langNameMap;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.table.toString();
	}

	@SuppressWarnings("rawtypes")
	public String getLocalizedName(Locale lang) {
		// Locale.getLanguage gives a code such as en; returns null when no family name is stored
		// for it.
		return (String) (getFamilyNames()).get(lang.getLanguage());
	}

	@SuppressWarnings("rawtypes")
	public HashMap getFamilyNames() {
		Object obj;

		obj = table.get("joined_family");

		if (obj instanceof HashMap) {
			return (HashMap) obj;
		} else {
			// Returns a new empty map, not a shared one, when no joined family exists.
			return new HashMap();
		}
	}

	public String[] getLanguages() {
		String lang;

		lang = (String) table.get("lang");
		if (lang != null && lang.length() > 0) {
			// Splits on a literal '|'; returns null rather than an empty array when lang is
			// missing or empty.
			return lang.split("\\|");
		}

		return null;
	}
}
