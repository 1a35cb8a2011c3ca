package tfm.datefmt;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * Dialog에서 사용하는 DialogResource 번들을 불러오고 제공하는 class 이다.
 */
public class DialogResources
{
	/**  
	 * 불러온 DialogResource 번들
	 */
	private static TFResourceBundle bundle = null;

	/**
	 * 주어진 key 로 resources 를 찾고
	 * 앞뒤 공백을 제거한 String 을 return 한다.
	 *  
	 * @param key - resource key
	 * @return 새로운 문자열
	 */
	public static String getString(String key)
	{
		// The bundle is loaded lazily on first use with the UI locale. A later loadBundle call
		// replaces it for every caller.
		if (bundle == null)
		{
			loadDefaultBundle();
		}

		String rsc = bundle.getString(key);
		// The resource is trimmed; a null resource is passed through as null.
		return (rsc != null) ? rsc.trim() : rsc;
	}

	/**
	 * UI Locale 의 resources 를 불러온다.
	 * @return true 기본적인 resource 를 성공적으로 loading하면 true
	 */
	public static boolean loadDefaultBundle()
	{
		return loadBundle(LocaleUtil.getUILocale());
	}

	/**
	 * 주어진 Locale 의 resources 를 불러온다.
	 *
	 * @param l 불러올 Locale
	 * @return true resource 를 성공적으로 loading하면 true
	 */
	public static boolean loadBundle(Locale l)
	{
		// Failures are logged and reported through the return value, and the previous bundle is
		// kept.
		boolean success = false;
		
		try
		{
			bundle = TFResourceBundle.getBundle("com.tf.common.dlg.resources.DialogResource", l, DialogResources.class.getClassLoader());
			success = true;
		}
		catch (Exception ex)
		{
			CategoryLog.error(LogCategory.COMMON, "", ex);
		}

		return success;
	}
	
	public static String[] getStringElements(String key)
	{
		if (bundle == null)
		{
			loadDefaultBundle();
		}
		
		return bundle.getStringElements(key);
	}
}
