package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.locale.LocaleData;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This class lets you look up locales by locale codes. It also has a cache of
 * number formats for various locales.
 */
public class LocaleFormatCache {
    /**
     * Maps each code in column 0 of LocaleData.localeTable to the locale in column 1. It is filled
     * once at class load and only read afterwards.
     */
    private static final Hashtable localeByCode;
    private static final Hashtable formatsByLocale;
    private static final Hashtable numDbByLocale;
    /**
     * Fixed at class load from the default locale, so a later change of the default locale is not
     * reflected here.
     */
    private static boolean cjkLocale;
    
    
    static {
        // initialize the locale hash table
        localeByCode = new Hashtable(LocaleData.localeTable.length);
        
        for (int i = 0; i < LocaleData.localeTable.length; i++) {
            Object[] elements = LocaleData.localeTable[i];
            
            // If a code appears twice in the table, the later row replaces the earlier one.
            localeByCode.put(elements[0], elements[1]);
        }
    
        // initialize the formats cache
        formatsByLocale = new Hashtable(3);
        
        // initialize the number database cache
        numDbByLocale = new Hashtable(3);
        
        String defCode = LocaleUtil.getDefaultLocale().toString();
        // Matches the exact toString form, so a locale with only a language, or one with a
        // variant, does not count as CJK.
        if (defCode.equals("ko_KR") || defCode.equals("ja_JP") || defCode.equals("zh_TW") || defCode.equals("zh_CN")) {
            cjkLocale = true;
        } else {
            cjkLocale = false;
        }
    }
    
    
    public static LocaleFormats getDefaultFormats() {
        return LocaleFormatCache.getFormats(LocaleUtil.getDefaultLocale());
    }
    
    /**
     * Synchronized so that each locale gets exactly one LocaleFormats instance, which is then kept
     * for the life of the class.
     */
    public static synchronized LocaleFormats getFormats(Locale locale) {
        LocaleFormats formats = (LocaleFormats)formatsByLocale.get(locale);
        
        if (formats == null) {
            formats = new LocaleFormats(locale);
            formatsByLocale.put(locale, formats);
        }
        
        return formats;
    }
    
    
    /**
     * Returns the locale corresponding to the specified locale code.
     * Returns the U.S. locale if the locale code is not recognized.
     * 
     * @return a locale object
     * @exception InvalidLocaleException on an attempt to specify one of the
     *              unsupported locales
     */
    public static final Locale localeForCode(String code) throws InvalidLocaleException {
        // Hashtable rejects a null key, so a null code throws NullPointerException here.
        Locale locale = (Locale)localeByCode.get(code);
        
        if (locale == null) {
            // the code may specify a locale that the library does not support
            // or the code may be invalid
            
            if (code.equalsIgnoreCase("$-F800")) {
                throw new InvalidLocaleException("$-F800");
            } else if (code.equalsIgnoreCase("$-F400")) {
                throw new InvalidLocaleException("$-F400");
            } else {
                // If no "$-409" row exists either, this returns null.
                locale = (Locale)localeByCode.get("$-409"); // if it's not an unsupported locale,
                // we assume the code is invalid and use the U.S. locale
            }
        }
        
        return locale;
    }
    
    /**
     * A null result is not cached, so a locale with no usable data is reloaded on every call.
     */
    public static synchronized NumberDb getNumberDb(Locale locale) {
        NumberDb numberDb = (NumberDb)numDbByLocale.get(locale);
        
        if (numberDb == null) {
            numberDb = LocaleFormatCache.loadNumberDb(locale);
            
            if (numberDb != null) {
                numDbByLocale.put(locale, numberDb);
            }
        }
        
        return numberDb;
    }
    
    public static final boolean isCjk(){
        return cjkLocale;
    }
    
    /**
     * The raw data is a count n followed by five blocks of n entries each. For n = 2,
     * strings[1..2] hold longValues, [3..4] altLongValues, [5..6] strings, [7..8] altStrings and
     * [9..10] extraStrings, 11 entries in all.
     */
    private static NumberDb loadNumberDb(Locale locale) {
        NumberDb numberDb = null;
        
        try {
            numberDb = new NumberDb();
            
            // Called while getNumberDb holds the class lock; getFormats takes the same lock again,
            // which is allowed because Java monitors are reentrant.
            String[] strings = LocaleFormatCache.getFormats(locale).getRawData();
            int size = Integer.parseInt(strings[0]);
            
            if (size != 0) {
                int current;
                
                numberDb.longValues = new long[size];
                
                for (int i = 0; i < size; ++i) {
                    numberDb.longValues[i] = Long.parseLong(strings[1 + i]);
                }
                
                numberDb.altLongValues = new long[size];
                current = 1 + size;
                
                for (int i = 0; i < size; ++i) {
                    numberDb.altLongValues[i] = Long.parseLong(strings[current + i]);
                }
                
                numberDb.strings = new String[size];
                current += size;
                
                for (int i = 0; i < size; ++i) {
                    numberDb.strings[i] = strings[current + i];
                }
                
                numberDb.altStrings = new String[size];
                current += size;
                
                for (int i = 0; i < size; ++i) {
                    numberDb.altStrings[i] = strings[current + i];
                }
                
                numberDb.extraStrings = new String[size];
                current += size;
                
                for (int i = 0; i < size; ++i) {
                    numberDb.extraStrings[i] = strings[current + i];
                }
            } else {
                // an empty database is not cached
                numberDb = null;
            }
        } catch (Exception exception) {
            // A bad number or a too-short array yields null instead of an exception, and the null
            // is not cached.
            numberDb = null;
        }
        
        return numberDb;
    }
}
