package tfm.datefmt;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LanguageNames;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.TFResourceBundle;
import com.tf.common.util.format.ChineseNumberFormat;
import com.tf.common.util.format.FormatException;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Display-format tables per LCID, parsed from the resource bundle when the class initialises, plus
 * helpers that pick a format and apply it.
 */
public class DateTimeFormats
{
	private static HashMap formatTables;
	private static Vector formatList;
	
	private static Object lock;

	// Init...
	static
	{		
		// Filled only in this initializer.
		formatTables = new HashMap();

		TFResourceBundle resource = TFResourceBundle.getBundle("com.tf.common.dlg.resources.TFDateAndTimeFormatResource", //$NON-NLS-1$
			LocaleUtil.getUILocale(), DateTimeFormats.class.getClassLoader());

		// ko-KR
		formatTables.put(new Integer(1042), parseFormatTable(resource.getString("ID_FORMAT_SHOW_KO_KR"))); //$NON-NLS-1$
		// en-AU
		formatTables.put(new Integer(3081), parseFormatTable(resource.getString("ID_FORMAT_SHOW_EN_AU"))); //$NON-NLS-1$
		// en-UK
		formatTables.put(new Integer(2057), parseFormatTable(resource.getString("ID_FORMAT_SHOW_EN_UK"))); //$NON-NLS-1$
		// en-US
		formatTables.put(new Integer(1033), parseFormatTable(resource.getString("ID_FORMAT_SHOW_EN_US"))); //$NON-NLS-1$
		// ja-JP
		formatTables.put(new Integer(1041), parseFormatTable(resource.getString("ID_FORMAT_SHOW_JA_JP"))); //$NON-NLS-1$
		// pl-PL
		formatTables.put(new Integer(1045), parseFormatTable(resource.getString("ID_FORMAT_SHOW_PL_PL"))); //$NON-NLS-1$
		// pt-BR
		formatTables.put(new Integer(1046), parseFormatTable(resource.getString("ID_FORMAT_SHOW_PT_BR"))); //$NON-NLS-1$
		// tr-TR
		formatTables.put(new Integer(1055), parseFormatTable(resource.getString("ID_FORMAT_SHOW_TR_TR"))); //$NON-NLS-1$
		// es-ES
		formatTables.put(new Integer(3082), parseFormatTable(resource.getString("ID_FORMAT_SHOW_ES_ES"))); //$NON-NLS-1$
		// es-MX
		formatTables.put(new Integer(2058), parseFormatTable(resource.getString("ID_FORMAT_SHOW_ES_MX"))); //$NON-NLS-1$
		// it-IT
		formatTables.put(new Integer(1040), parseFormatTable(resource.getString("ID_FORMAT_SHOW_IT_IT"))); //$NON-NLS-1$
		// fr-FR
		formatTables.put(new Integer(1036), parseFormatTable(resource.getString("ID_FORMAT_SHOW_FR_FR"))); //$NON-NLS-1$
		// de-DE
		formatTables.put(new Integer(1031), parseFormatTable(resource.getString("ID_FORMAT_SHOW_DE_DE"))); //$NON-NLS-1$
		// zh-CN
		formatTables.put(new Integer(2052), parseFormatTable(resource.getString("ID_FORMAT_SHOW_ZH_CN"))); //$NON-NLS-1$
		// zh-TW
		formatTables.put(new Integer(1028), parseFormatTable(resource.getString("ID_FORMAT_SHOW_ZH_TW"))); //$NON-NLS-1$
		// is-IS
		formatTables.put(new Integer(1039), parseFormatTable(resource.getString("ID_FORMAT_SHOW_IS_IS"))); //$NON-NLS-1$
		// el-GR
		formatTables.put(new Integer(1032), parseFormatTable(resource.getString("ID_FORMAT_SHOW_EL_GR"))); //$NON-NLS-1$
		// hr-HR
		formatTables.put(new Integer(1050), parseFormatTable(resource.getString("ID_FORMAT_SHOW_HR_HR"))); //$NON-NLS-1$
		// pt-PT
		formatTables.put(new Integer(2070), parseFormatTable(resource.getString("ID_FORMAT_SHOW_PT_PT"))); //$NON-NLS-1$
		// da-DK
		formatTables.put(new Integer(1030), parseFormatTable(resource.getString("ID_FORMAT_SHOW_DA_DK"))); //$NON-NLS-1$
		// en-SG
		formatTables.put(new Integer(0x4809), parseFormatTable(resource.getString("ID_FORMAT_SHOW_EN_SG"))); //$NON-NLS-1$
		// de-CH
		formatTables.put(new Integer(2055), parseFormatTable(resource.getString("ID_FORMAT_SHOW_DE_CH"))); //$NON-NLS-1$
		// fr-CA
		formatTables.put(new Integer(3084), parseFormatTable(resource.getString("ID_FORMAT_SHOW_FR_CA"))); //$NON-NLS-1$
		// fr-BE
		formatTables.put(new Integer(2060), parseFormatTable(resource.getString("ID_FORMAT_SHOW_FR_BE"))); //$NON-NLS-1$
		// fr-CH
		formatTables.put(new Integer(4108), parseFormatTable(resource.getString("ID_FORMAT_SHOW_FR_CH"))); //$NON-NLS-1$
		// it-CH
		formatTables.put(new Integer(2064), parseFormatTable(resource.getString("ID_FORMAT_SHOW_IT_CH"))); //$NON-NLS-1$
		// es-US
		formatTables.put(new Integer(0x540A), parseFormatTable(resource.getString("ID_FORMAT_SHOW_ES_US"))); //$NON-NLS-1$
		// ru-RU
		formatTables.put(new Integer(1049), parseFormatTable(resource.getString("ID_FORMAT_SHOW_RU_RU"))); //$NON-NLS-1$
		// fi-FI
		formatTables.put(new Integer(1035), parseFormatTable(resource.getString("ID_FORMAT_SHOW_FI_FI"))); //$NON-NLS-1$
		// nl-NL
		formatTables.put(new Integer(1043), parseFormatTable(resource.getString("ID_FORMAT_SHOW_NL_NL"))); //$NON-NLS-1$
		// nl-BE
		formatTables.put(new Integer(2067), parseFormatTable(resource.getString("ID_FORMAT_SHOW_NL_BE"))); //$NON-NLS-1$
		// sv-SE
		formatTables.put(new Integer(1053), parseFormatTable(resource.getString("ID_FORMAT_SHOW_SV_SE"))); //$NON-NLS-1$
		// sv-FI
		formatTables.put(new Integer(2077), parseFormatTable(resource.getString("ID_FORMAT_SHOW_SV_FI"))); //$NON-NLS-1$
		// nb-NO
		formatTables.put(new Integer(1044), parseFormatTable(resource.getString("ID_FORMAT_SHOW_NB_NO"))); //$NON-NLS-1$
		// hu-HU
		formatTables.put(new Integer(1038), parseFormatTable(resource.getString("ID_FORMAT_SHOW_HU_HU"))); //$NON-NLS-1$
		// cs-CZ
		formatTables.put(new Integer(1029), parseFormatTable(resource.getString("ID_FORMAT_SHOW_CS_CZ"))); //$NON-NLS-1$
		
		lock = new Object();
	}
	
	/**
	 * Locale Id를 format 테이블에서 사용하는 Locale Id로 정규화한다.
	 * @param localeId  Locale Id
	 * @return 정규화된 Locale Id
	 */
	public static int normalizeLocaleId(int localeId)
	{
		// Neither input has a table of its own. 2066 (0x0812) shares ko-KR's table, and 1034
		// shares the es-ES table stored under 3082. LanguageEntry applies the same 2066 mapping.
		if (localeId == 2066)
		{
			// 2066 -> ko-KR
			localeId = 1042;
		}
		else if (localeId == 1034)
		{
			// 1034 -> 3082 (es-ES 테이블)
			localeId = 3082;
		}
		return localeId;
	}
	
	/**
	 * Locale에 따라서 격식을 선택한다.
	 * @param mcode  format 번호
	 * @param localeId  Locale Id
	 * @param formatTable  parseFormatTable로 분석된 format 테이블
	 * @return 선택된 format
	 */
	public static String selectFormat(int mcode, int localeId, String[][] formatTable)
	{
		// Table layout comes from parseFormatTable: row 0 holds the item names and row k holds the
		// '&'-separated formats of item k-1. ko-KR and ja-JP take some codes from the second item;
		// all other locales index the first item.
		if (localeId == 1042)
		{
            switch (mcode)
            {
                case 0x02: // Year, Month, Day
                    return formatTable[2][0];
                
                case 0x06:
                    return formatTable[2][1];
             	default:	// NOP
            }
		}
        else if (localeId == 1041)
        {
            switch (mcode)
            {
                case 0x02: // Year, Month, Day
                    return formatTable[2][0];

                case 0x05:
                    return formatTable[2][1];

                case 0x06 :
                    return formatTable[2][2];
             	default:	// NOP
            }
        }

        // Codes past the end of the first item fall back to its first format. A negative mcode is
        // not caught here and throws ArrayIndexOutOfBoundsException. Entries written as "null"
        // come back as null.
        if (formatTable[1].length <= mcode)
        {
            return formatTable[1][0];
        }
        return formatTable[1][mcode];
	}

	/**
	 * 현재 날짜를 Locale과 format 번호에 따라 문자열로 만든다.
	 * 변환에 실패하면 선택된 format 문자열을 그대로 반환한다.
	 * @return generated text
	 */
	public static String formatDate(Locale locale, int formatId)
	{
		// Unknown locales fall back to the en-US table (0x0409 = 1033), but selectFormat still
		// receives the normalized original ID.
		int localeId = normalizeLocaleId(LanguageNames.getLcid(locale));
		String[][] formatTable = (String[][]) formatTables.get(new Integer(localeId));
		if (formatTable == null)
		{
			// 존재하지 않는 Locale: EN_US format을 사용한다.
			CategoryLog.warn(LogCategory.COMMON, "존재하지 않은 Locale입니다. 임시로 EN_US Locale의 format을 가져옵니다."); //$NON-NLS-1$
			formatTable = (String[][]) formatTables.get(new Integer(0x0409));
		}

		String value = selectFormat(formatId, localeId, formatTable);
		Date ts = new Date();
		// On a FormatException the raw format pattern is returned instead of a date text.
		try
		{
            value = ChineseNumberFormat.formatDate(value, ts, fallbackLocales(locale),
				localeIndex(locale));
		}
		catch (FormatException e)
		{
			CategoryLog.error(LogCategory.COMMON, "", e); //$NON-NLS-1$
		}
		return value;
	}
	
	/**
	 * 국가별로 지원되는 Format 형식을 List로 반환한다.
	 * @return Format 형식 List
	 */
	public static Vector getFormatList()
	{
		// Built once, lazily, under the lock. Every caller then gets the same Vector, so a change
		// made by one caller is seen by all. Element order follows HashMap iteration, not display
		// names.
		synchronized (lock)
		{
			if (formatList == null)
			{
				Object[] keys = formatTables.keySet().toArray();
				formatList = new Vector(keys.length);
				for (int i = 0; i < keys.length; i++)
				{
					LanguageEntry format = new LanguageEntry(((Integer) keys[i]).intValue());
					formatList.add(format);
				}
			}
		}
		return formatList;
	}
	
	/**
	 * 시스템 Locale, Character에 따라서 적절하게 보정된 Locale을 반환한다.<br>
	 * 
	 * <li>CJK: <code>[US, local, Arabic-Saudi Arabia]</code>
	 * <li>Complex Script: <code>[US, Korean, local]</code>
	 * <li>Latin Script: <code>[local, Korean, Arabic-Saudi Arabia]</code>
	 *       
	 * @param local 로컬 로케일
	 * @return 보정된 Locale
	 */
	private static Locale[] fallbackLocales(Locale local)
	{
		// The slot order depends on the script. localeIndex returns the slot that holds the
		// caller's own locale.
		Locale[] locales = new Locale[3];
		if (LocaleUtil.isCjk(local))
		{
			locales[0] = Locale.US;
			locales[1] = local;
			locales[2] = LocaleUtil.ARABIC_SAUDI_ARABIA;
		}
		else if (LocaleUtil.isComplexScript(local))
		{
			locales[0] = Locale.US;
			locales[1] = Locale.KOREA;
			locales[2] = local;
		}
		else
		{
			locales[0] = local;
			locales[1] = Locale.KOREA;
			locales[2] = LocaleUtil.ARABIC_SAUDI_ARABIA;
		}
		return locales;
	}
	
	/* 입력 문자열의 format을 배열로 분석한다. '|'로 항목을 나누고, 각 항목의 ';' 뒤 값은 '&'로 나눈다. 'null' 값은 null로 남긴다. */
	public static String[][] parseFormatTable(String format)
	{
		// Example: "A;x&null|B;z" gives {{"A","B"}, {"x",null}, {"z"}}. The pipe sits in a
		// character class because split takes a regex. An item without ';' throws
		// ArrayIndexOutOfBoundsException, and text after a second ';' is ignored.
		String[] items = format.split("[|]"); //$NON-NLS-1$
		String[][] table = new String[items.length + 1][];
		table[0] = new String[items.length];
		for (int i = 0; i < items.length; i++)
		{
			String[] tmpItem = items[i].split(";"); //$NON-NLS-1$
			
			table[0][i] = tmpItem[0].trim();
			
			String[] tmp2Item = tmpItem[1].split("&");  //$NON-NLS-1$
			table[i + 1] = new String[tmp2Item.length];
			for (int j = 0; j < tmp2Item.length; j++)
			{
				if (!tmp2Item[j].trim().equals("null")) //$NON-NLS-1$
				{
					table[i + 1][j] = tmp2Item[j].trim();
				}
			}
		}
		return table;
	}
	
	/**
	 * CJK, Complex Script, Latin에 따라서 사용할 Locale index 번호를 반환한다.
	 * @return 사용할 Locale index 번호
	 */
	private static int localeIndex(Locale local)
	{
		// Must stay in step with fallbackLocales: CJK puts the locale in slot 1, complex script in
		// slot 2, and Latin in slot 0.
		return LocaleUtil.isCjk(local) ? 1 : LocaleUtil.isComplexScript(local) ? 2 : 0;
	}
}
