package tfm.typedprops;

import java.util.Date;
import java.util.StringTokenizer;

import tfm.docprops.CustomProperty;

public class DateProperty extends CustomProperty{

	private java.util.Date value;
	
	private String name;
	
	/**
	 * Parses "year-month-day" text split on '-'. Only the leading one or two digits of the day part
	 * are read, so a trailing time is ignored.
	 */
	public DateProperty(String name, String dateString){
		
		StringTokenizer tokenizer = new StringTokenizer(dateString, "-");
		// The time of day stays that of construction, since only the year, month and day are
		// replaced.
		Date date = new Date();
		
		try{
			
			this.setName(name);
			// Date counts years from 1900 and months from 0.
			date.setDate(1);
			date.setYear(Integer.parseInt(tokenizer.nextToken()) - 1900);
			date.setMonth(Integer.parseInt(tokenizer.nextToken()) - 1);
			String day = tokenizer.nextToken();
			date.setDate(Integer.parseInt(day.substring(0, day.length() > 1 && Character.isDigit(day.charAt(1)) ? 2 : 1)));
			this.setValue(date);
		
		}catch(java.util.NoSuchElementException ex){
			
			ex.printStackTrace();
		
		}catch(NumberFormatException ex){
			
			ex.printStackTrace();
		}
	}
	
	public DateProperty(String name, Date date){
		
		this.setName(name);
		this.setValue(date);
	}

	@Override
	public String getValue(){
		return DateProperty.formatDateTime(this.value);
	}
	
	@Override
	public String getType(){
		return "dateTime.tz";
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * @see tfm.docprops.CustomProperty#getName()
	 */
	@Override
	public String getName() {
		
		return this.name;
	}

	public void setValue(Date value) {
		this.value = value;
	}

	/**
	 * Formats the date as a "yyyy-MM-ddTHH:mm:ssZ" string in the default time zone, the zone in
	 * which IsoDateUtil.parse reads the written document properties back.
	 * @param value The date to format.
	 * @return The formatted date.
	 */
	public static String formatDateTime(java.util.Date value) {
		
		return (new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'")).format(value);
	}

}
