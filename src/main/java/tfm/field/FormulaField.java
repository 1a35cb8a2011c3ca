/*
 * Evaluates a formula field. format turns each node into a piece of an expression string: complex
 * nodes add their formatted text as it is, while simple tokens become numbers, 1 or 0 for TRUE and
 * FALSE, or the numeric content of a bookmark of that name. The joined expression goes to Formula,
 * and the result gets a plain "0" number format unless the field has its own number switch, then
 * the general switches. An unknown name stops the build and sets an error, whose message becomes
 * the field text.
 */
package tfm.field;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.ModelException;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import app.text.format.FormatException;
import app.text.format.NumberFormats;
import tfm.math.ArithmeticException;
import tfm.math.ExpressionException;
import tfm.math.Formula;

import java.text.DecimalFormat;
import java.text.ParseException;

public class FormulaField extends FieldCode
{
	/**
	 * One parser shared by all instances; DecimalFormat.parse reads a leading number with
	 * grouping, so "1,234.5" gives 1234.5 and "12abc" gives 12.
	 */
	static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0,000.0");

	public FormulaField(TextModel doc, FieldPosition range, int fieldID)
	{
		super(doc, "=", range, fieldID);
	}

	/**
	 * Returns 0 when the bookmark is missing, when the text cannot be read, or when parsing throws
	 * a NullPointerException; read failures are only logged.
	 */
	private double rangeValue(String name, BookmarkTable bookmarks)
	{
		double value = 0;
		if (!bookmarks.contains(name))
		{
			return value;
		}

		AnnotationEntry ent = bookmarks.get(name);

		try
		{
			// Reads the bookmark's range minus one position at each end, so the text parsed is
			// what lies between the two end positions.
			String text = getDocument().getText(ent.getStart() + 1, ent.getEnd() - ent.getStart() - 2);
			value = NumberFormats.parseNumber(text);
		}
		catch (ModelException ex)
		{
			CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
		}
		catch (NullPointerException npe)
		{
		}

		return value;
	}

	/**
	 * Returns null instead of throwing when the text does not start with a number, which lets
	 * format try the TRUE, FALSE and bookmark cases next.
	 */
	private Number parseNumber(String mayNumber)
	{
		Number number = null;
		try
		{	
			number = NUMBER_FORMAT.parse(mayNumber);
		}
		catch (ParseException ex)
		{
		}
		return number;
	}

	public static Field create(FieldScanner scanner, TextModel doc, FieldProperties begin, int fieldID)
	{
		final FormulaField field = new FormulaField(doc, scanner.getRange(),
				fieldID);
		field.setBegin(begin);
		// Token parsing starts at index 1 here, unlike the plain parseTokens call in the other
		// field types.
		field.parseTokensAt(scanner, 1);
		return field;
	}

	@Override
	public String format(FieldContext context, boolean returnDefault)
	{
		String mathText = null;
		StringBuffer number = new StringBuffer("");
		final BookmarkTable bookmarks = context.getModel().getBookmarks();
		Field curr = null;

		for (int i = 0; i < nodes.size(); i += 1)
			try
			{
				curr = nodes.get(i);

				// Complex nodes are nested fields; their formatted text goes into the expression
				// without a number check.
				if (curr.isComplex())
				{
					number.append(curr.format(context, returnDefault));
				}
				else
				{
					mathText = curr.format(context, returnDefault);

					Number val = parseNumber(mathText);
					if (val != null)
					{
						// Number.toString drops grouping: "1,234" parses to 1234 and is appended
						// as "1234".
						number.append(val.toString());
					}
					else
					{
						if ("TRUE".equalsIgnoreCase(mathText))
						{
							number.append(1);
						}
						else if ("FALSE".equalsIgnoreCase(mathText))
						{
							number.append(0);
						}
						else
						{
							if (bookmarks.contains(mathText))
							{
								number.append(rangeValue(mathText, bookmarks));
							}
							else
							{
								// The message is the error key followed by the unknown name in
								// upper case; break stops the loop, so later nodes are not
								// formatted.
								setError(new FormatException(2,
										"IDMS_ES026 " + mathText.toUpperCase()));
								break;
							}
						}
					}
				}
			}
			catch (FormatException ex)
			{
				setError(ex);
			}

		if (!hasError())
		{
			try
			{
				// The precision is reset before each evaluation, so it does not carry over from an
				// earlier formula.
				Formula.resetPrecision();
				mathText = Formula.evaluate(number.toString());
			}
			catch (ExpressionException ex)
			{
				// Any evaluation failure leaves the result empty and is only logged; hasError
				// stays false, so the switches still run on the empty text.
				mathText = "";
				CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
			}
			catch (ArithmeticException ex)
			{
				mathText = "";
				CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
			}
			catch (Exception ex)
			{
				mathText = "";
				CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
			}

			// if there is no number switch
			if (!hasNumberSwitch())
			{
				try
				{
					// Formats the result with the plain "0" pattern when it is numeric.
					mathText = NumberFormats.formatIfNumeric(new StringBuffer("0").toString(), mathText);
				}
				catch (FormatException ex)
				{
					CategoryLog.d(LogCategory.WRITE, ex.getMessage(), ex);
				}
			}

			number = new StringBuffer(applySwitches(context, mathText, switches, returnDefault));
		}
		else
		{
			// With an error, the message is the field text and no switches are applied.
			number = new StringBuffer(getError().getMessage());
		}

		if (returnDefault)
		{
			setFieldResult(context, number.toString(), hasError());
		}

		return number.toString();
	}
}
