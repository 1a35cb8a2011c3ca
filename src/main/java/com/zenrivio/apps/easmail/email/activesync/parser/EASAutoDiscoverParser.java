/*
 * Extracts the ActiveSync server host from an AutoDiscover XML response using a pull parser. parse
 * descends through one method per element (Autodiscover, Response, Action, Settings, Server). Each
 * method loops until its own end tag and then returns to its caller, and elements off that path
 * are stepped over. Only a Server whose Type is MobileSync contributes an address. Read and XML
 * errors are logged and leave the address at its previous value, which starts as null.
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

import com.zenrivio.apps.easmail.helper.EASLogWriter;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull XML parser to parse the AutoDiscover response
 *
 */
public class EASAutoDiscoverParser {

	private String serverAddress = null;
	private InputStream is = null;

	public EASAutoDiscoverParser(InputStream is) {
		this.is = is;
	}

	/**
	 * Parses on every call, reading from the stream given to the constructor.
	 */
	public String getServerAddress() {
		parse();
		return serverAddress;
	}

	private void parse() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");

			int state = parser.getEventType();
			// Parsing starts only if the first start tag is named Autodiscover; otherwise the
			// address stays null.
			if (state == XmlPullParser.START_DOCUMENT) {
				if (parser.next() == XmlPullParser.START_TAG) {

					String name = parser.getName();
					if (name.equals("Autodiscover")) {
						parseAutodiscover(parser);
					}

				}
			}
		} catch (XmlPullParserException ppe) {
			EASLogWriter.write(ppe,
					"Autodiscover respopnse pull parser failed", "parse",
					"EASAutoDiscoverParser");

		} catch (IOException ioe) {
			EASLogWriter.write(ioe, "Autodiscover respopnse reading failed.",
					"parse", "EASAutoDiscoverParser");
		}
	}

	private void parseAutodiscover(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		while (true) {
			// nextTag throws XmlPullParserException on non-whitespace text between tags. The inner
			// methods use next instead, which also returns text events that their loops ignore.
			int event = parser.nextTag();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Autodiscover")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				if (parser.getName().equals("Response")) {
					parseResponse(parser);
				}
			}

		}
	}

	private void parseResponse(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Response")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("User")) {
					parseUser(parser);
				} else if (name.equals("Action")) {
					parseAction(parser);
				}
			}
		}
	}

	private void parseUser(XmlPullParser parser) throws XmlPullParserException,
			IOException {

		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("User")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				String name2 = parser.getName();
				if (name2.equals("EMailAddress")) {
					// nextText reads the value and leaves the parser on this element's end tag, so
					// the next call to next moves past it and the loop never sees it; the value is
					// discarded.
					parser.nextText();
				} else if (name2.equals("DisplayName")) {
					parser.nextText();
				}
			}
		}
	}

	private void parseAction(XmlPullParser parser) throws XmlPullParserException,
			IOException {

		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Action")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// Error start tags are passed over, but their children are still walked by this
				// loop, and none of their end tags ends it.
				if (name.equals("Error")) {
				} else if (name.equals("Redirect")) {
					parser.nextText();
				} else if (name.equals("Settings")) {
					parseSettings(parser);
				}
			}
		}
	}

	private void parseSettings(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Settings")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				if (parser.getName().equals("Server")) {
					parseServer(parser);
				}
			}
		}
	}

	private void parseServer(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// Scoped to one Server element, so a Type in one Server never enables the Url of another,
		// and Type must come before Url within the same Server.
		boolean isMobileSync = false;
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Server")) {
					break;
				}
			} else if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("Type")) {
					String type = parser.nextText();
					if (type.equals("MobileSync")) {
						isMobileSync = true;
					}
				} else if (isMobileSync && name.equals("Url")) {
					String url = parser.nextText();
					// Lowercased before the checks, so the scheme and path match in any case and
					// the returned host is lowercase.
					url = url.toLowerCase();
					if (url.startsWith("https://")
							&& url.endsWith("/microsoft-server-activesync")) {
						serverAddress = url.substring(8, url.lastIndexOf('/'));
					}
				}
			}
		}
	}
}
