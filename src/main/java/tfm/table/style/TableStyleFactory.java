package tfm.table.style;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.lang.reflect.Constructor;

/**
 * TableStyleFactory creates built-in table styles by loading their classes.<BR>
 */
public class TableStyleFactory {
	private TableStyleFactory(){}

	
	/**
	 * The style object is created by identifying the table style template.<BR>
	 * @param loader class loader used to load the style class<BR>
	 * @param tableStyleTemplate table style tag
	 * @param doc argument passed to the style constructor<BR>
	 * @return style object, or null if it could not be created<BR>
	 */
	public static DefaultTableStyle createTableStyle(ClassLoader loader, TableStyleTemplate tableStyleTemplate, StyleSource doc)
	{
		// A null template falls back to Theme_8.
		if(null == tableStyleTemplate)
			tableStyleTemplate = TableStyleTemplate.Theme_8; // default style.

		// Any failure is logged and yields null. This covers a missing class, no constructor
		// taking a StyleSource, or a constructor that throws. A result that is not a
		// DefaultTableStyle also yields null.
		try{
			// read style class.
			Class styleClass = loader.loadClass(tableStyleTemplate.getStyleClassName());
			// create style instance.
			Constructor c = styleClass.getConstructor(new Class[]{StyleSource.class});
			Object style = c.newInstance(doc);
			
			// check type and create to defaultTablestyle.
			if(style instanceof DefaultTableStyle)
				return (DefaultTableStyle)style;
		}
		catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW,"[TableStyle] table style import failed. check style-id(" + tableStyleTemplate.toString() + ").");
		}

		return null;
	}

	/**
	 * Confirms whether a table style is available or not.<BR>
	 * @param loader class loader used to load the style class<BR>
	 * @param tableStyleTemplate table style tag
	 * @return return true if the specific <code>TableStyle</code> can be loaded.
	 */
	public static boolean isTableStyleAvailable(ClassLoader loader, TableStyleTemplate tableStyleTemplate)
	{
		// This only checks that the class loads. A style that passes can still fail in
		// createTableStyle. Any exception means false.
		boolean result = false;

		try{
			if(null != loader.loadClass(tableStyleTemplate.getStyleClassName()))
				result = true;
		}
		catch (Exception e) {}

		return result;
	}
}
