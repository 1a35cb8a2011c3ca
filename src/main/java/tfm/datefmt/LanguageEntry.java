package tfm.datefmt;

/*
 * 국가별 format 목록을 제공해 주는 항목이다. 속성으로서 국가별 Locale Id를 가지고 있다.
 */

public class LanguageEntry implements Comparable
{
    /**
     * 이름을 찾지 못했을 때 차례로 대조해 보는 언어 Id 값들.
     */
    private static final int[] flags =
    {
        9,
        10,
        2070, 12,
        7
    };
    
    /* Locale ID */
    private int m_locale;
    
    /**
     * 0x0812 is 2066. It is mapped to ko-KR, as in DateTimeFormats.normalizeLocaleId, so both IDs
     * share one entry.
     */
    public LanguageEntry(int f_locale)
    {
    	if (f_locale == 0x0812)
    	{
    		// 2066 -> ko-KR
    		f_locale = 1042;
    	}
        m_locale = f_locale;
    }
    
    /**
     * LCID 항목이 동일한지 여부를 체크한다.
     * @param f_lcid 대조할 LCID값.
     * @return true - 동일함. false - 동일하지않음.
     */
    public boolean matchesLcid(int f_lcid)
    {
    	return (m_locale == f_lcid);
    }

    /**
     * 두 항목의 문자열 표현을 대소문자 구분 없이 비교한다.
     * @param f_comp 비교항목
     * @return 비교 결과, 비교항목이 LanguageEntry가 아니면 1
     */
    @Override
    public int compareTo(Object f_comp)
    {
        // Ordering is by display name, so two different IDs with the same name compare as 0 while
        // equals still tells them apart.
        int result = 1;
        if (f_comp instanceof LanguageEntry)
        {
            LanguageEntry entry = (LanguageEntry) f_comp;
            result = this.toString().compareToIgnoreCase(entry.toString());
        }
        return result;
    }
    
    /**
     * Locale Id가 같은지 여부를 리턴한다.
     * @return true - 일치, false - 일치하지않음.
     */
    @Override
    public boolean equals(Object f_obj)
    {
        boolean result = false;
        if (f_obj instanceof LanguageEntry)
        {
            LanguageEntry entry = (LanguageEntry) f_obj;
            // hashCode is the locale ID, so this is a plain ID comparison.
            if (this.hashCode() == entry.hashCode())
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Locale Id를 해쉬코드로 사용한다.
     * @return hashcode
     */
    @Override
    public int hashCode()
    {
        return m_locale;
    }
    
    /**
     * 국가별 Locale의 string을 반환.
     * @return 국가별 string.
     */
    @Override
    public String toString()
    {
    	String rstString = "";	// 최초 생성값 설정//$NON-NLS-1$
    	String[] idms;
    	try {
    		// The key uses lowercase hex without leading zeros: 1033 gives "IDMS_LANG_409". A null
    		// result leaves the empty string.
    		idms = DialogResources.getStringElements("IDMS_LANG_" + Integer.toHexString(m_locale));
    		if (idms != null)
    		{
    			rstString = idms[0];
        		if (idms.length > 1)
        			rstString += " (" + idms[1] + ")";
    		}
		} catch (Exception e) {
			for (int i = 0; i < flags.length; i++)
			{
			    // This compares the whole ID or its primary language (low 10 bits), and the first
			    // match wins. For example, 1033 & 0x3FF equals 9, which matches the first
			    // entry. If nothing matches, the result stays empty.
			    if (m_locale == flags[i] || (m_locale & 0x3FF) == flags[i])
			    {
			        rstString = DialogResources.getString("IDMS_LANG_" + Integer.toHexString(flags[i]));
			        break;
			    }
			}
		}
		
		return rstString;
	}
}
