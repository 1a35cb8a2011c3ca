package tfm.table.style;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import tfm.shapes.ShapeStyleUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * TableStyleRegistry is a class that manages the TableStyle in the user environment.<BR>
 * The role and functions are as follows.<BR>
 * <UL>
 * <LI>default table style setting</LI>
 * <LI>caching table style</LI>
 * </UL>
 */
public class TableStyleRegistry {
	/**
	 * style usage status.
	 */
	private boolean enabled = true;

	/**
	 * style cache about each openxml style-id.
	 */
	private HashMap styleIdCache = null;
	
	/**
	 * style cache about each openxml style-name.
	 */
	private HashMap styleNameCache = null;

	/**
	 * default style id.
	 */
	private TableStyleTemplate defaultStyle = TableStyleTemplate.Medium_9;

	/**
	 * Constructor of TableStyleRegistry class.<BR>
	 */
	private TableStyleRegistry(){
		styleIdCache = new HashMap();
		styleNameCache = new HashMap();
	}
	/**
	 * static factory method of TableStyleRegistry.<BR>
	 * @return TableStyleRegistry instance
	 */
	public static TableStyleRegistry create(){
		return new TableStyleRegistry();
	}

	/**
	 * return the cached style by table template type.<BR>
	 * If style not be cached, return null instead of create the new default style object.
	 * @param templateType one of the openxml table style id
	 * @return cached style or null
	 */
	private DefaultTableStyle getCachedStyle(TableStyleTemplate templateType)
	{
		return (DefaultTableStyle)styleIdCache.get(templateType);
	}

	/**
	 * return the table style of each openxml table style-id.<BR>
	 * If no cached or temporary style is found, a new default style is returned.<BR> 
	 * @param table a table shape.
	 * @return table style of openxml style-id
	 */
	public DefaultTableStyle resolveStyle(ShowTableShape table)
	{
		// Order is the cached style for the template id, then the temporary style named by the
		// temporary id, then a new DefaultTableStyle. The new style is not cached, so each such
		// call builds another one.
		DefaultTableStyle defaultStyle;
		
		TableStyleID id = table.getTableProperties().getTableStyleId();
		if(id != null)
		{
			TableStyleTemplate tableStyleTemplate = id.getTableStyleID();
			defaultStyle = getCachedStyle(tableStyleTemplate);
			
			if(null == defaultStyle){
				defaultStyle = getTemporaryStyle(id.getTemporaryTableStyleID());
				if(defaultStyle != null){
					CategoryLog.info(LogCategory.SHOW,"Current Table Style Id(" + id + ") is Use Temporary TableStyle.");
					
					//update latest textstyle 
					final SlideBase sb = (SlideBase)table.getContainer();
					final ShowSlide ss = ShapeStyleUtil.resolveDocument(sb.getDocument(),sb);
					// This assumes every style in the name cache is a TemporaryTableStyle. Any
					// other type throws ClassCastException here.
					TemporaryTableStyle tnts = (TemporaryTableStyle)defaultStyle;
					// The master text style is reset from the current slide's default layout on
					// every resolve.
					tnts.setMasterTextStyle(ss);
				}
			}
		}else{
			// if it is null, defaultStyle will be created in the next if-statement.
			defaultStyle = null;
		}

		if(null == defaultStyle){
			final SlideBase sb = (SlideBase)table.getContainer();
			final ShowSlide ss = ShapeStyleUtil.resolveDocument(sb.getDocument(),sb);
			defaultStyle = new DefaultTableStyle(ss);
		}
		return defaultStyle;
	}

	/**
	 * get special temporary style by style name.<BR>
	 * @param name temporary style name
	 * @return cached style by name or null
	 */
	public DefaultTableStyle getTemporaryStyle(String name)
	{
		return (DefaultTableStyle)styleNameCache.get(name);
	}

	/**
	 * register temporary style with name and style object.<BR>
	 * if the name is already registered, the cache is left unchanged.<BR>
	 * @param name temporary style name
	 * @param styleObject style to cache
	 */
	public void registerTemporaryStyle(String name, DefaultTableStyle styleObject)
	{
		// The first registration for a name wins. Later ones with the same name are ignored.
		if(!styleNameCache.containsKey(name))
			styleNameCache.put(name, styleObject);
	}
	
	/**
	 * The function to set the default table style.<BR>
	 * @param templateType one of the openxml table style id
	 */
	public void setDefaultStyle(TableStyleTemplate templateType)
	{
		defaultStyle = templateType;
	}
	
	/**
	 * register table style with table template-type and style object.<BR>
	 * if the template type is already registered, the cache is left unchanged.<BR>
	 * @param templateType one of the openxml table style id
	 * @param styleObject style to cache
	 */
	public void registerStyle(TableStyleTemplate templateType, DefaultTableStyle styleObject)
	{
		// The first registration for a template wins. Later ones with the same template are
		// ignored.
		if(!styleIdCache.containsKey(templateType))
			styleIdCache.put(templateType, styleObject);
	}
	
	/**
	 * clears and releases the cached styles.<BR>
	 */
	public void release(){
		// Every cached style is cleared before the maps are dropped.
		if(styleIdCache.size()>0){
			Set<TableStyleTemplate> keyset = styleIdCache.keySet();
			Iterator<TableStyleTemplate> it = keyset.iterator();
			
			while(it.hasNext())
			{
				DefaultTableStyle style = (DefaultTableStyle)styleIdCache.get(it.next());
				style.clear();
			}
			styleIdCache.clear();
		}
		// After release both caches are null, so any later lookup or registration throws
		// NullPointerException.
		styleIdCache = null;
		if(styleNameCache.size()>0){
			Set<String> keyset = styleNameCache.keySet();
			Iterator<String> it = keyset.iterator();

			while(it.hasNext())
			{
				DefaultTableStyle style = (DefaultTableStyle)styleNameCache.get(it.next());
				style.clear();
			}
			styleNameCache.clear();
		}
		styleNameCache = null;
	}
}
