package tfm.xmlpull;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class provides XML pull parsers. <br>
 * <br>
 * This class wraps {@link XmlPullParserFactory} to create {@link XmlPullParser} which is defined in XMLpull API 1.
 */
public class XmlPullParsers {
	
	/** XML pull parser factory */
	private static XmlPullParserFactory factory;
	
	static {
		try {
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			// A factory failure aborts class initialization, so every later use of XmlPullParsers
			// fails too, not just the first call.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The private constructor keeps this class static-only.
	 */
	private XmlPullParsers() {
		// do nothing...
	}
	
	/**
	 * Creates new namespace aware {@link XmlPullParser}
	 * @param isRelaxedMode If this field is true, parser has robust capability about errors.
	 * @return Returns new {@link XmlPullParser}.
	 * @throws XmlPullParserException
	 */
	public static XmlPullParser newParser(boolean isRelaxedMode) throws XmlPullParserException {
		
		return XmlPullParsers.createParser(isRelaxedMode, true);
	}
	
	
	/**
	 * Creates new {@link XmlPullParser}
	 * @param isRelaxedMode If this field is true, parser has robust capability about errors.
	 * @param namespaceAware whether the parser processes namespaces
	 * @return Returns new {@link XmlPullParser}.
	 * @throws XmlPullParserException
	 */
	public static XmlPullParser createParser(boolean isRelaxedMode, boolean namespaceAware) throws XmlPullParserException {
		
		// The factory is shared by all calls, so these settings stay on it. Relaxed mode is
		// set on every call, and calls are serialized on the factory.
		XmlPullParser parser;
		synchronized (factory) {
			factory.setNamespaceAware(namespaceAware);

			factory.setFeature(
					"http://xmlpull.org/v1/doc/features.html#relaxed",
					isRelaxedMode);
			
			parser = factory.newPullParser();
		}
		
		if (DebugLog.isEnabled()) {
			CategoryLog.debug(LogCategory.COMMON, "createPullParser : " + parser);
		}
		
		return parser;
	}
	
}
