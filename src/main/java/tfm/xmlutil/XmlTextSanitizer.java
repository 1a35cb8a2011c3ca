package tfm.xmlutil;

public class XmlTextSanitizer {

    /**
     * When 1, sanitizeText also escapes the XML special characters.
     */
    public static int mode = 0;
    
    public static final int getMode() { return mode; }

    /**
     * Escape the XML special characters in the
     * given string.  Existing entities will not
     * be included in the escaping
     *
     * @param input The input string to be escaped
     */
    public static final String escapeXml(String input) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char modec = input.charAt(i);
            if (modec == '<') {
                buf.append("&lt;");
                // if it is an entity ref, advance to the end,
                // but minus one since the for loop will increase it
                if (input.indexOf("&lt;") == i) {
                    i += "&lt;".length() - 1;
                }
            } else if (modec == '>') {
                buf.append("&gt;");
                // if it is an entity ref, advance to the end,
                // but minus one since the for loop will increase it
                if (input.indexOf("&gt;") == i) {
                    i += "&gt;".length() - 1;
                }
            } else if (modec == '&') {
                if (input.startsWith("&quot;", i)) {
                    buf.append("&quot;");
                    i += "&quot;".length() - 1;
                    continue;
                }
                buf.append("&amp;");
                if (input.startsWith("&amp;", i)) {
                    i += "&amp;".length() - 1;
                }
            }
            
            else {
                buf.append(modec);
            }
        }
        return buf.toString();
    }
    
    public static final void setMode(int val) {
        mode = val;
    }

    /**
     * The test runs on single UTF-16 units, so the surrogate units of characters above U+FFFF are kept.
     */
    private static final boolean isValidXmlChar(char c) {
        return (c == 0x9) || (c == 0xA) || (c == 0xD) ||(c >= 0x20 && c <= 0xD7FF) ||   (c >= 0xD800 && c <= 0xDFFF) ||   (c >= 0xE000 && c <= 0xFFFD) ||   (c >= 0x10000 && c <= 0x10FFFF); 
    }
    
    private static final String removeInvalidChars(String input) {

        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray())  
        {         
            if (isValidXmlChar(c))             
            { 
                sb.append(c);    
            }
        }
        return  sb.toString() ;           
    }    
    
    /**
     * Invalid characters are removed before escaping. Escaping only adds ASCII, so the result
     * still holds only valid characters.
     */
    public static final String sanitizeText(String input) {
        String retValue = removeInvalidChars(input);
        
        if (mode == 1) {
            retValue = escapeXml(retValue);
        } 
        
        return retValue;
    }    
}
