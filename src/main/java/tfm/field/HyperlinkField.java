/*
 * Handles hyperlink fields and derives their display text and link data. format reads the address
 * from the first node, an optional location from the 'l' switch argument and a tooltip from the
 * 'o' argument. It then fills the LOCATION, TOOLTIP, FULL_URL and FILE variables that resolve
 * returns. The display text is rebuilt from address and location only when there is no stored
 * field result or it starts with a given error key. findRangeForward finds the hyperlink field at
 * a document position, wrapping encoded-string fields that carry data into a HyperlinkField with
 * the decoded address.
 */
package tfm.field;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.PlatformInfo;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperlinkField extends FieldCode
{
	/**
	 * Switch characters this field accepts, each paired with a flag; 'l' and 'o' are the ones
	 * format reads arguments from.
	 */
	private static final CharFlagMap formatFlags = new CharFlagMap(new char[]{'l', 'm', 'n', 'o', 't'}, new boolean[]{true, false, false, true, true});
	private static final Pattern ESCAPE_PATTERN = Pattern.compile("");

	/**
	 * Set only by the address constructor; fields built through create keep it null.
	 */
	private String address;

	public HyperlinkField(TextModel doc, FieldPosition range, int fieldID)
	{
		super(doc, "Hyperlink", range, fieldID);
	}

	/**
	 * Builds a field with no field ID (-1) around an address already decoded elsewhere, as
	 * findRangeForward does for encoded-string fields.
	 */
	public HyperlinkField(TextModel doc, FieldPosition range, String address)
	{
		super(doc, "Hyperlink", range, -1);
		this.address = address;
	}

	/**
	 * Joins the two parts with " - " when both are present, returns the one that is not null when
	 * only one is, and null when both are; "site" and "top" give "site - top".
	 */
	public static final String joinWithDash(String a, String b)
	{
		String result = null;
		// add a "-" between the two parts
		if (a == null && b == null)
		{
			return null;
		}

		StringBuffer buf = new StringBuffer();

		if (a != null)
		{
			buf.append(a);
		}

		if (a != null && b != null)
		{
			buf.append(" - ");
		}

		if (b != null)
		{
			buf.append(b);
		}

		result = buf.toString();

		return result;
	}

	public static Field create(FieldScanner scanner, TextModel doc,
			FieldProperties begin, int fieldID)
	{
		final HyperlinkField field = new HyperlinkField(doc, scanner.getRange(),
				fieldID);
		field.setBegin(begin);
		// using the regular parse for fields
		field.parseTokens(scanner);
		return field;
	}

	/**
	 * Returns null for a negative position, for a position whose run carries no field properties,
	 * or when any Throwable is raised while building the field.
	 */
	public static HyperlinkField findRangeForward(int lastAnchor,
			TextModel doc)
	{
		if (lastAnchor < 0)
		{
			return null;
		}

		ModelElement elm = doc.findFirst(lastAnchor);
		Field field = null;

		// only bother if the current position has some field in it
		if (elm == null || elm.getPropertiesTable().getRunProperties(elm.getPropertiesIndex()) == null
				|| elm.getPropertiesTable().getRunProperties(elm.getPropertiesIndex()).getField() == null)
		{
			return null;
		}

		// Re-creates the field from the document text at that position, with no begin properties,
		// so its name shows which kind of field is there.
		FieldPosition fr = FieldCode.findFieldAt(lastAnchor, doc);
		try
		{
			field = Field.createField(new FieldScanner(fr, doc), doc, null);

			if (field != null)
			{
				String name = field.getName();
				FieldProperties fp = elm.getPropertiesTable().getRunProperties(doc.findFirst(fr.position).getPropertiesIndex()).getField();
				if ("Hyperlink".equalsIgnoreCase(name))
				{
					return (HyperlinkField) field;
				}
				else if (field instanceof EncodedStringField && fp.getData() != null)
				{
					// An encoded-string field with data becomes a new hyperlink whose address is
					// the decoded data.
					return new HyperlinkField(doc, fr, EncodedStringField.decode(fp.getData()));
				}
				else if (isInFieldArea(elm.getStart(), doc))
				{
					// Any other field inside a field area means the position may lie in a nested
					// field, so the search repeats from the position just before this element's
					// start.
					return findRangeForward(elm.getStart() - 1, doc);
				}
			}
		}
		catch (Throwable e)
		{
			CategoryLog.d(LogCategory.WRITE, e.getMessage(), e);
		}

		return null;
	}

	public static final boolean isAbsoluteUrl(String url)
	{
		boolean result = false;
		if (url != null)
		{
			String checkedUrl = url.toLowerCase();
			result = checkedUrl.indexOf("://") >= 2 || checkedUrl.startsWith("mailto:") || checkedUrl.startsWith("file:///");
		}
		return result;
	}

	private final String buildUrl(String a, String b)
	{
		String result = null;

		if (a == null && b == null)
		{
			return null;
		}

		StringBuffer url = new StringBuffer();

		if (a != null)
		{
			if (a.toLowerCase().startsWith(""))
			{
				a = "http://" + a;
			}

			if (!isAbsoluteUrl(a) && a.indexOf(File.separatorChar) >= 0)
			{
				a = "file:///" + a;
			}

			// decode hexadecimal escapes
			Matcher m = ESCAPE_PATTERN.matcher(a);
			StringBuffer decoded = new StringBuffer();
			int p = 0;
			while (m.find())
			{
				int start = m.start();
				if (p != start)
				{
					decoded.append(a.substring(p, start));
				}
				p = m.end();
				decoded.append((char) Integer.parseInt(a.substring(start + 1, p), 16));
			}
			if (p != a.length())
			{
				decoded.append(a.substring(p));
			}
			a = decoded.toString();

			for (int i = 0; i < a.length(); i += 1)
			{
				if ((PlatformInfo.isMac() || PlatformInfo.isLinux()) && a.charAt(i) == File.separatorChar)
				{
					url.append('/');
				}
				else
				{
					url.append(a.charAt(i));
				}
			}
		}

		// The location becomes a fragment after "#" when an address part exists; with no address
		// the URL is the location alone, so null and "top" give "top".
		if (b != null)
		{
			if (url.length() > 0)
			{
				url.append("#");
			}

			url.append(b);
		}

		result = url.toString();

		return result;
	}

	private String normalize(String formattedValue)
	{
		return formattedValue;
	}

	@Override
	public String format(FieldContext context, boolean returnDefault)
	{
		String result = null;
		// Starts from the stored field result; it is what gets returned when no text is rebuilt
		// and no error occurs.
		String text = getFieldResult();
		try
		{
			String a = null;
			if (nodes.size() > 0)
			{
				Field term0 = nodes.get(0);
				a = term0.format(context, returnDefault);
			}

			String b = null;
			// An 'l' switch without an argument is an error, while an 'o' switch without one is
			// simply ignored below.
			if (specificSwitches.hasSwitch('l'))
			{
				Field term0 = specificSwitches.getSwitch('l').getArgument();
				if (term0 == null)
				{
					throw new FormatException(1, "IDMS_ES022");
				}

				b = term0.format(context, returnDefault);
				variables.put("LOCATION", b);
			}

			String c = null;
			if (specificSwitches.hasSwitch('o'))
			{
				Field term0 = specificSwitches.getSwitch('o').getArgument();
				if (term0 != null)
				{
					c = term0.format(context, returnDefault);
					variables.put("TOOLTIP", c);
				}
			}

			// At least one of address and location is needed; with neither the field shows the
			// error message.
			if (a == null && b == null)
			{
				throw new FormatException(1, "IDMS_ES022");
			}

			// The display text is rebuilt only when there is no stored result or the stored one
			// starts with this error key; otherwise the text typed into the document is kept.
			if (text == null || (text != null && text.startsWith("IDMS_ES002")))
			{
				text = joinWithDash(a, b);
				result = text;
				result = normalize(result);
			}

			variables.put("FULL_URL", buildUrl(a, b));
			// FILE holds the address part alone, without the location fragment.
			variables.put("FILE", buildUrl(a, null));
			// Default tooltip: a location alone shows the localized current-document text when it
			// starts with "_", or else the location itself; any other case shows the full URL.
			if (c == null)
			{ // this is only done if there is no TOOLTIP switch
				if (a == null && b != null)
				{
					if (b.startsWith("_"))
					{
						variables.put("TOOLTIP", context.lookupText("IDMS_HL_CURRENT_DOCUMENT"));
					}
					else
					{
						variables.put("TOOLTIP", b);
					}
				}
				else
				{
					variables.put("TOOLTIP", buildUrl(a, b));
				}
			}
		}
		catch (FormatException ex)
		{
			// The error message becomes the returned text, and the variables set so far stay as
			// they are.
			setError(ex);
			text = ex.getMessage();
		}
		catch (StringIndexOutOfBoundsException ex)
		{
			// the address gives no URL: FULL_URL and FILE stay unset, so the link is not followed
			CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
		}

		if (returnDefault)
		{
			// A rebuilt text or an error message is written into the document; with neither, the
			// stored result is kept and only the context position moves to the field's begin.
			if (result != null)
			{
				setFieldResult(context, result, hasError());
			}
			else if (hasError())
			{
				setFieldResult(context, text, hasError());
			}
			else if (getFieldResult() != null)
			{
				context.setPosition(indexOfProperties(getBeginProperties(), getDocument()));
			}
		}

		return text;
	}

	public String resolve(String name)
	{
		return (String) super.getVariable(name);
	}

	@Override
	protected CharFlagMap getTokenContext()
	{
		return formatFlags;
	}

	public String getAddress()
	{
		return address;
	}
}
