package tfm.headerfooter;

import com.tf.common.util.TFResourceBundle;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVHFInfoElement;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVPrintInfo.HeaderFooter;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CountryCodes;
import com.tf.spreadsheet.doc.format.FontStyleTable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import tfm.context.CommandCode;

/**
 * This class is for parsing text about header and footer.
 * This class makes some information such as position and font. These information may be set to property of {@link CVCalcSheet}.
 * 
 *
 */
public class HeaderFooterParser implements TextParser{
    	
	private final short reserved = 0;

	private ArrayList elements;//<CVHFInfoElement>
	private short fontId;							
	/**
	 * These font fields are static, so all parser instances share one current font. loadFont
	 * resets them to the workbook's font 0.
	 */
	public static float fontSize;			
	public static String[] fontStyles = null;	    

	//current font
	public static String fontName;					
	public static byte fontFamily;
	public static boolean bold;
	public static boolean italic;
	public static byte underlineType;
	public static boolean strikeout;
	public static boolean shadow;
	public static boolean outline;

	private CVCalcSheet sheet;
	private CVCalcBook workbook;
	
	/** header position: 0, footer position: otherwise */
	private int position;
	
	private HeaderFooter headerInfo;
	private HeaderFooter footerInfo;
	
	/** section position. Left: 0, Center: 1, Right: 2 */
	public static int section;
	private Vector extraFlags;
	
	/**
	 * Registers the current font in the work book and keeps its id.
	 */
	private void registerFont() {
		// The font is registered for each item, so every element records the styles toggled before
		// it.
		CellFont cf = new CellFont(HeaderFooterParser.fontName, HeaderFooterParser.fontSize, 
								   HeaderFooterParser.fontFamily, HeaderFooterParser.bold, 
								   HeaderFooterParser.italic, HeaderFooterParser.underlineType, 
								   HeaderFooterParser.strikeout, HeaderFooterParser.shadow, HeaderFooterParser.outline);
		this.fontId = (short)workbook.getFontManager().addFont(cf);
	}

	/**
	 * Registers an item with the current font to this parser.
	 * @param o  an item
	 */
	private void addItem(Object o)				
	{
		registerFont();
		CVHFInfoElement element = new CVHFInfoElement(fontId, o);
		elements.add(element);
	}
	
	/**
	 * Parses the font size.
	 * @param array  array of characters about font size			
	 * @param offset  length of font size
	 */
	private void parseFontSize(char[] array, int offset)		
	{
		// Only the first offset characters are used, so a stale second digit in the reused buffer
		// is ignored. For example, "&12" gives 12.0, and a later "&8" leaves the buffer as
		// {'8','2'} with offset 1, giving 8.0.
		char buff[] = new char[offset];
		for (int i = 0; i < offset; i++)
		{
		    buff[i] = array[i];
		}
		
		fontSize = Float.parseFloat(String.valueOf(buff));
	}
	
	/**
	 * Checks whether a character is a digit.
	 * @param c  a character
	 * @return true if the character is a digit, false otherwise
	 */
	private boolean isDigit(char c)
	{
		// Only ASCII digits count; other Unicode digits are treated as plain text.
		return '0' <= c && c <= '9';
	}
	
	/**
	 * 
	 * @param sheet
	 * @param position
	 * @param extraFlags  flags
	 */
	public HeaderFooterParser(CVCalcSheet sheet, int position, Vector extraFlags)
	{
		this(sheet, position, true);
		// extraFlags is set only by this constructor. Text containing &G needs it, because the
		// other constructor leaves extraFlags null.
		this.extraFlags = extraFlags;
	}
	
	/**
	 * 
	 * @param sheet
	 * @param position
	 * @param attachInfo  
	 */
	public HeaderFooterParser(CVCalcSheet sheet, int position, boolean attachInfo)
	{
		this.sheet = sheet;		
		this.workbook = this.sheet.getBook();
		this.position = position;
		loadFont();
		// Without attachInfo, headerInfo and footerInfo stay null, so parse() may only be used on
		// text that produces no elements.
		if (attachInfo)
		{
			attachPrintInfo();
		}
	}
	
	/**
	 * Attaches the current print information to printInfo header or footer.
	 */
	private void attachPrintInfo()			
	{
		CVPrintInfo printInfo = sheet.getPrintInfo();
		
		// A position of 0 creates the header; any other value creates the footer.
		if (position == 0) {
			headerInfo = printInfo.createHeader(workbook);
		} else {
			footerInfo = printInfo.createFooter(workbook);
		}
	}
	
	
	
	/**
	 * Loads the font styles.
	 * @param fontStyle  font's style
	 */
	private void loadFontStyles(String fontStyle)
	{
		boolean isFound = false;
		//search all of the country codes
		short [] countryCodes = CountryCodes.countryCodes;
		
		// The search stops at the first locale whose style table contains the name. That locale's
		// whole table is kept, so a name's index in the table gives its style.
		for (int i=0; i<countryCodes.length && !isFound; i++)
		{
			Locale locale = CountryCodes.localeForCountryCode(countryCodes[i]);
			TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource", locale, getClass().getClassLoader());
			String values = bundle.getString("fontStyleStringTable");
			StringTokenizer textSplitter = new StringTokenizer(values, "|");
			Vector vec = new Vector();
			while (textSplitter.hasMoreElements())
			{

				String fs = textSplitter.nextToken();
				if (fontStyle.equals(fs))
				{
					isFound = true;
				}
				vec.add(fs);
			}
			
			if (isFound)
			{
				int size = vec.size();
				fontStyles = new String[size];
				for (int k=0; k<size; k++)
				{
					fontStyles[k] = (String)vec.get(k);
				}
			}
		}
		
		// If no locale's table has the name, the default table is used.
		if(!isFound)
		{
			//getting font style table from default locale.
			fontStyles = FontStyleTable.getDefaultTable();
		}
	}
	
	/**
	 * Loads the default font of the work book.
	 */
	private void loadFont()
	{
		CellFont cf = workbook.getFontManager().getFont(0);
		HeaderFooterParser.fontName = cf.getName();
		HeaderFooterParser.fontSize = cf.getSize();
		HeaderFooterParser.fontFamily = cf.getFamily();
		HeaderFooterParser.bold = cf.isBold();
		HeaderFooterParser.italic = cf.isItalic();
		HeaderFooterParser.underlineType = cf.getUnderline();
		HeaderFooterParser.strikeout = cf.isStrikeout();
		HeaderFooterParser.shadow = cf.isShadow();
		HeaderFooterParser.outline = cf.isOutline();
	}
	
	/**
	 * Parses the font specification.
	 * @param fontSpec  specification
	 */
	private void parseFontSpec(String fontSpec)
	{
		// The spec is "name,style", split at the first comma, for example "Arial,Bold".
		int offset = fontSpec.indexOf(",");
		
		if (offset != -1)
		{
			HeaderFooterParser.fontName = fontSpec.substring(0, offset);
			String fontStyle = fontSpec.substring(offset + 1);
			
			// fontStyles is static, so a table loaded once is reused by every instance.
			if (fontStyles == null)
			{
				loadFontStyles(fontStyle);
			}

			int idx = 0;
			int count = 0;
			
			// idx follows i. If no entry matches, idx ends equal to the table length and falls to
			// the default case.
			for (int i=0; i<fontStyles.length; i++, idx++)
			{
				if (fontStyle.equals(fontStyles[i]))
				{
					break;
				}
				
				count++;
				
				// The table is reloaded only when its single entry did not match. count is not
				// reset, so this happens at most once.
				if (i == fontStyles.length - 1 && count == 1)
				{
					loadFontStyles(fontStyle);
					i = -1;
					idx = -1;
				}
			}
			
			// The table index selects the style: 0 plain, 1 italic, 2 bold, 3 bold italic. Any
			// other index means neither bold nor italic.
			switch (idx)
			{
				case 0:
					HeaderFooterParser.bold = false;
					HeaderFooterParser.italic = false;
					break;
				case 1:
					HeaderFooterParser.bold = false;
					HeaderFooterParser.italic = true;
					break;
				case 2:
					HeaderFooterParser.bold = true;
					HeaderFooterParser.italic = false;
					break;
				case 3:
					HeaderFooterParser.bold = true;
					HeaderFooterParser.italic = true;
					break;
				default:
					HeaderFooterParser.bold = false;
					HeaderFooterParser.italic = false;
					break;
			}
		}
		else
		{
			// Without a comma, only the name changes and bold and italic are kept.
			HeaderFooterParser.fontName = fontSpec;
		}


	}

	/**
	 * Creates an array with elements and sets it to the current section of the header or footer.
	 */
	private void flushElements()
	{
		CVHFInfoElement [] arr = new CVHFInfoElement[elements.size()];
		for (int i=0; i<elements.size(); i++)
		{
			arr[i] = (CVHFInfoElement)elements.get(i);
		}
		// The switch has no default, so for a section outside 0..2 the array is built but stored
		// nowhere.
		if (position == 0)
		{
			switch (section)
			{
				case 0://Left
					headerInfo.leftElements = arr;
					break;
				case 1://Center
					headerInfo.centerElements = arr;
					break;
				case 2://Right
					headerInfo.rightElements = arr;
					break;				
			}
		}
		else
		{
			switch (section)
			{
				case 0://Left
					footerInfo.leftElements = arr;
					break;
				case 1://Center
					footerInfo.centerElements = arr;
					break;
				case 2://Right
					footerInfo.rightElements = arr;
					break;				
			}
		}
	}
	
	
	/**
	 * Parses this text sequentially.
	 * As a result of parsing, a set of the elements is completely registered.
	 */
	@Override
	public void parse(String text) {
		// Codes are '&' plus one character. In "&&" the second '&' is counted as text, giving a
		// literal "&". An unknown code such as "&Q" drops the '&' and keeps "Q" as text.
		char [] content = text.toCharArray();
		int length = content.length;
		this.elements = new ArrayList();
		section = 0;//Left
		boolean control = false;
		char [] param = new char[2];
		int textLength = 0;
		for (int i=0; i<length; i++)
		{
			if (content[i] == '&' && !control)
			{
				//statement for fetching remaining part having come to &
				if (textLength != 0)
				{
					Object o;
					// Text characters are always contiguous just before i, because every code
					// either flushes the pending text or adds to it.
					o = text.substring(i - textLength, i);
					addItem(o);
					textLength = 0;
				}
				
				control = true;
			}
			else if (control)
			{
				if (content [i] == 'L')
				{
					// &L starts the left section with a fresh list and the default font. Items
					// collected before it are flushed to the current section.
					if (elements.size() != 0)
					{
						flushElements();
					}
					section = 0;//Left
					loadFont();
					elements = new ArrayList();
				}
				else if (content [i] == 'C')
				{
					// The flush must come before section changes, because flushElements stores
					// into the current section.
					if (elements.size() != 0)
					{
						flushElements();
					}
					
					section = 1;//Center
					// Each section restarts from the workbook's default font, so style toggles do
					// not carry across sections.
					loadFont();
					elements = new ArrayList();
				}
				else if (content [i] == 'R')
				{
					if (elements.size() != 0)
					{
						flushElements();
					}
					section = 2;//Right
					loadFont();
					elements = new ArrayList();					
				}
				else if (content [i] == 'P')
				{
						addItem(CVHFInfoElement.PAGE_NUMBER);//Current Page Number
				}
				else if (content [i] == 'N')
				{
						addItem(CVHFInfoElement.PAGE_COUNT);//Total Pages
				}
				else if (content [i] == 'D')
				{
						addItem(CVHFInfoElement.DATE);//Current Date
				}
				else if (content [i] == 'T')
				{
						addItem(CVHFInfoElement.TIME);//Current Time
				}
				else if (content [i] == 'Z')
				{
						addItem(CVHFInfoElement.FILE_PATH);//File Path
				}
				else if (content [i] == 'F')
				{
						addItem(CVHFInfoElement.FILE_NAME);//Workbook File Name
				}
				else if (content [i] == 'A')
				{
						addItem(CVHFInfoElement.SHEET_NAME);//Sheet Tab Name
				}
				else if  (content [i] == 'G')	
				{
					CommandCode cc = CommandCode.HEADER_FOOTER_GRAPHIC;
					// &G only records the graphic flag once and adds no element.
					if (extraFlags.indexOf(cc) == -1) extraFlags.addElement(cc);
				}
				else if (content [i] == 'S')
				{
					// Toggles affect only items added after them, because the font is registered
					// per item.
					strikeout = !strikeout;
				}
				else if (content [i] == 'I')
				{
					italic = !italic;
				}
				else if (content [i] == 'B')
				{
					bold = !bold;
				}
				else if (content [i] == 'U')
				{
					//toggles single underline
					underlineType = underlineType == 1 ? (byte) 0 : (byte) 1;
				}
				else if (content [i] == 'E')
				{
					//toggles double underline
					underlineType = underlineType == 2 ? (byte) 0 : (byte) 2;
				}
				else if (content [i] == 'X')
				{
					shadow = !shadow;
				}
				else if (content [i] == 'Y')
				{
					outline = !outline;
				}
				else if (content [i] == '"')
				{
					int idx = i;
					// This is the absolute index of the closing quote. For &"Arial,Bold"x, it is 2
					// + 10 = 12, giving the spec "Arial,Bold". With no closing quote, idx equals i
					// and substring(i + 1, i) throws StringIndexOutOfBoundsException.
					idx = text.substring(idx+1).indexOf('"') + (idx + 1);
					parseFontSpec(text.substring(i + 1, idx));
					i = idx;
				}
				else if (isDigit(content [i]))
				{
					// Sizes take one or two digits. In "&123", the size is 12 and "3" becomes
					// text.
					param[0] = content[i];
					if (length > i + 1 && isDigit(content [i + 1]))
					{
						param[1] = content[++i];
						parseFontSize(param, 2);
					}
					else
					{
						parseFontSize(param, 1);
					}
				}
				else//illegal characters appears
				{
					textLength++;
				}
				
				control = false;
			}
			else
			{
				textLength++;
			}
		}
		
		// This adds the text after the last code.
		if (textLength != 0)
		{
			Object o;
			o = text.substring(length - textLength);
			addItem(o);
		}
		
		// This stores the last section. If it is empty, nothing is stored.
		if (elements.size() != 0)
		{
			flushElements();
		}
	}
}
