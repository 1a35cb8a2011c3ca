/*
 * Builds two lookup tables once, during class initialization, from the date-and-time format bundle
 * for the UI locale. The first holds write formats keyed by integer locale id, each parsed by
 * DateTimeFormats.parseFormatTable into a String[][]. The second holds ordinal month-name arrays
 * for four ids. Both maps are filled entirely inside the static block, so an exception from a
 * bundle lookup or from parsing makes class initialization fail and leaves the class unusable.
 */
package tfm.datefmt;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.TFResourceBundle;

import java.util.HashMap;

public class DateTimeFormatResources
{
	/**
	 * Maps an Integer locale id to its parsed table. Keys are compared by value, so the two ids
	 * written as hex literals are ordinary keys like the rest.
	 */
	private static HashMap formats;
	/**
	 * Maps an Integer locale id to the String[] returned by getStringElements.
	 */
	private static HashMap ordinalMonthNames;
	private static Object lock;

	// Init...
	static
	{
		// Loaded with this class's class loader, using the UI locale in effect when the class is
		// first initialized. Nothing here rebuilds the tables later.
		TFResourceBundle resource = TFResourceBundle.getBundle("com.tf.common.dlg.resources.TFDateAndTimeFormatResource", //$NON-NLS-1$
				LocaleUtil.getUILocale(), DateTimeFormatResources.class.getClassLoader());
		
        formats = new HashMap();
        // parseFormatTable splits the string on '|' into items, then splits each item into a name
        // before ';' and '&'-separated values after it. For "A;x&null|B;y" the table is
        // {{"A","B"},{"x",null},{"y"}}: row 0 holds the names, row i+1 holds the values of item i,
        // and the literal null is left as null. An item without ';' throws
        // ArrayIndexOutOfBoundsException.
        formats.put(new Integer(1033), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_EN_US"))); //$NON-NLS-1$
        formats.put(new Integer(3081), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_EN_AU"))); //$NON-NLS-1$
        formats.put(new Integer(2057), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_EN_GB"))); //$NON-NLS-1$
        formats.put(new Integer(0x4809), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_EN_SG"))); //$NON-NLS-1$
        formats.put(new Integer(1042), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_KO_KR"))); //$NON-NLS-1$
        formats.put(new Integer(2052), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_ZH_CN"))); //$NON-NLS-1$
        formats.put(new Integer(1028), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_ZH_TW"))); //$NON-NLS-1$
        formats.put(new Integer(1041), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_JA_JP"))); //$NON-NLS-1$
        formats.put(new Integer(1031), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_DE_DE"))); //$NON-NLS-1$
        formats.put(new Integer(2055), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_DE_CH"))); //$NON-NLS-1$
        formats.put(new Integer(1036), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_FR_FR"))); //$NON-NLS-1$
        formats.put(new Integer(3084), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_FR_CA"))); //$NON-NLS-1$
        formats.put(new Integer(2060), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_FR_BE"))); //$NON-NLS-1$
        formats.put(new Integer(4108), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_FR_CH"))); //$NON-NLS-1$
        formats.put(new Integer(1040), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_IT_IT"))); //$NON-NLS-1$
        formats.put(new Integer(2064), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_IT_CH"))); //$NON-NLS-1$
        formats.put(new Integer(1034), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_ES_ES"))); //$NON-NLS-1$
        formats.put(new Integer(2058), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_ES_MX"))); //$NON-NLS-1$
        formats.put(new Integer(0x540A), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_ES_US"))); //$NON-NLS-1$
        formats.put(new Integer(2070), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_PT_PT"))); //$NON-NLS-1$
        formats.put(new Integer(1046), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_PT_BR"))); //$NON-NLS-1$
        formats.put(new Integer(1049), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_RU_RU"))); //$NON-NLS-1$
        formats.put(new Integer(1035), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_FI_FI"))); //$NON-NLS-1$
        formats.put(new Integer(1030), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_DA_DK"))); //$NON-NLS-1$
        formats.put(new Integer(1043), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_NL_NL"))); //$NON-NLS-1$
        formats.put(new Integer(2067), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_NL_BE"))); //$NON-NLS-1$
        formats.put(new Integer(1053), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_SV_SE"))); //$NON-NLS-1$
        formats.put(new Integer(2077), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_SV_FI"))); //$NON-NLS-1$
        formats.put(new Integer(1045), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_PL_PL"))); //$NON-NLS-1$
        formats.put(new Integer(1039), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_IS_IS"))); //$NON-NLS-1$
        formats.put(new Integer(1055), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_TR_TR"))); //$NON-NLS-1$
        formats.put(new Integer(1032), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_EL_GR"))); //$NON-NLS-1$
        formats.put(new Integer(1044), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_NB_NO"))); //$NON-NLS-1$
        formats.put(new Integer(1038), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_HU_HU"))); //$NON-NLS-1$
        formats.put(new Integer(1029), DateTimeFormats.parseFormatTable(resource.getString("ID_FORMAT_WRITE_CS_CZ"))); //$NON-NLS-1$
        
        // Only the four ids below get ordinal month names, and every other id returns null from
        // getOrdinalMonthNames.
        ordinalMonthNames = new HashMap();
        ordinalMonthNames.put(new Integer(1032), resource.getStringElements("ID_ORDINAL_MONTHNAME_EL_GR")); //$NON-NLS-1$
        ordinalMonthNames.put(new Integer(1045), resource.getStringElements("ID_ORDINAL_MONTHNAME_PL_PL")); //$NON-NLS-1$
        ordinalMonthNames.put(new Integer(1049), resource.getStringElements("ID_ORDINAL_MONTHNAME_RU_RU")); //$NON-NLS-1$
        ordinalMonthNames.put(new Integer(1029), resource.getStringElements("ID_ORDINAL_MONTHNAME_CS_CZ")); //$NON-NLS-1$
        
        lock = new Object();
	}
	
	/**
	 * Locale Id에 따른 월 이름의 서수형 리소스를 반환한다.
	 * @param localeId  Locale Id
	 * @return  Locale Id에 따른 월 이름의 서수형 리소스, 없으면 null
	 */
	public static String[] getOrdinalMonthNames(int localeId)
	{
		// The map is written only in the static block, and class initialization makes those writes
		// visible to every thread that uses the class, so these unsynchronized reads see the full
		// map. A missing id gives null, and casting null does not fail.
		return (String[]) ordinalMonthNames.get(new Integer(localeId));
	}
}
