/*
 * Shows the document's file size in bytes, or in thousands or millions of bytes when the first
 * field-specific switch is 'k' or 'm'. format scales the size, rounds it to a whole number,
 * formats child nodes for their side effects, then applies the general switches. As in the other
 * fields, an error message replaces the number, and the result is stored only when returnDefault
 * is true.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

public class FileSizeField extends FieldCode
{
	public FileSizeField(TextModel doc, FieldPosition range, int fieldID)
	{
		super(doc,"FileSize",range,fieldID);		
	}
	
	public static Field create(FieldScanner scanner, TextModel doc, FieldProperties begin, int fieldID)
	{
		final FileSizeField field = new FileSizeField(doc,scanner.getRange(),fieldID);
		field.setBegin(begin);
		//using the regular parse for fields
		field.parseTokens(scanner);
		return field;
	}

	// No formating switches for this field
	private final static CharFlagMap emptyFormat = new CharFlagMap(new char[]{}, new boolean[]{false,false});
	
	@Override
	protected CharFlagMap getTokenContext() {return emptyFormat;}
	
	@Override
	public String format(FieldContext context, boolean returnDefault)
	{
		// The size is cut to an int, then held as a double so the divisions below keep their
		// fractions.
		double size = (int)context.getFileSize();
		if( specificSwitches.size()>0 )
		{
			// Only the first specific switch counts; any other character leaves the size in bytes.
			switch(specificSwitches.getSwitchAt(0).getSwitchChar())
			{
				case 'k': size/= 1000; break;
				case 'm': size = size/1000/1000; break;
			}
		}
		// Rounds half up: 2,600 bytes with 'k' gives 2.6, plus 0.5 is 3.1, which truncates to 3.
		String text = String.valueOf((int)(size+0.5));
		
		for (int i = 0; i < nodes.size(); i += 1)
			try
			{
				nodes.get(i).format(context, returnDefault);
			}
			catch (FormatException ex)
			{
				ex.printStackTrace();
			}
		
		if (this.hasError())
			text = applySwitches(context, getError().getMessage(), switches, returnDefault);
		else
			text = applySwitches(context, text, switches, returnDefault);
	
		if (returnDefault)
			setFieldResult(context, text, this.hasError());

		return text;
	}

}
