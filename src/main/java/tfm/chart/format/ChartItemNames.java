package tfm.chart.format;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * Holds the default names of the chart items.
 */
public class ChartItemNames
{
    private static TFResourceBundle bundle;
    private static String[] itemNames;
    private static String[] trendlineNames;
    private static String[] commonItemNames;
    
    /**
     * Default item name, the common item name at index 2.
     */
    public static final String getDefaultItemName()
    {
        // Needs loadBundle to have run first.
        return getCommonItemName(2);
    }
    
    /**
     * Trend line name.
     */
    public static final String getTrendlineName(byte type_)
    {
        // type_ must be 0 to 5, the six trend line names loaded.
        return trendlineNames[type_];
    }
    
    public static final String getCommonItemName(int index){
        return commonItemNames[index];
    }
    
    public static void loadBundle(Object obj){
        loadBundle(LocaleUtil.getUILocale(), obj);
    }
    
    public synchronized static void loadBundle(Locale locale, Object obj){
        try {
            // The bundle loads only once; later calls with another locale keep the first names.
            if (bundle == null) {
                bundle = TFResourceBundle.getBundle("com.tf.cvchart.doc.resources.ItemNameResource", locale, obj.getClass().getClassLoader());
                
                if (bundle != null) {
                    // Reads keys ITEM_NAME_0 to ITEM_NAME_25; the counts are fixed here.
                    itemNames = loadNames("ITEM_NAME", 26);
                    trendlineNames = loadNames("TRENDLINE_NAME", 6);
                    commonItemNames = loadNames("ITEM_NAME_COMMON", 6);
                }
            }
        }
        catch (Exception e) {
            // If a name lookup fails after the bundle is set, later calls do not retry, since
            // bundle is no longer null.
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
        }
    }
        
    /**
     * Loads the names from a bundle.
     * @param key the key
     * @param size size of the array
     * @return the array of name
     */ 
    protected static String[] loadNames(String key, int size){
        String[] array = new String[size];
        for (int i = 0; i < array.length; i++) {
            array[i] = (String) bundle.getObject(key + "_" + i);
        }
        return array;
    }
    
    /**
     * Returns the bop pop other name.
     * @return the bop pop other name
     */ 
    public static final String getBopPopOtherName(){
        return bundle.getString("BOPPOP_OTHER_NAME");
    }
    
}
