package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

/**
 * Escapes the five XML predefined-entity characters. Null gives "", and a string with none of them
 * is returned as the same instance.
 */
public class XmlFormatter {

	/**
	 *
	 * This method will escape all control values in a string that should go into an
	 * xml document.
	 * 
	 * 
	 *
	 *
	 * @param value the original string to be escaped for a view
	 	*  
	 * @return String the new string containing escaped values
	*  
	*/
	public static String escape(String value) {
    	
    	if (value == null)
    		return "";
    	
    	/**
    	 * Rather than immediately iterating through the entire
    	 * string we will first check each escape character to
    	 * see if it is in the string to begin with.  If none, then
    	 * we don't iterate string and buffer append below.
    	 */ 
    	boolean found = false;
    	for (int i = 0; i < macAllSpecialChars.length && !found; i++) {
    		if (value.indexOf(macAllSpecialChars[i]) > -1) {
    			found = true;
    		}
    	}
    	if (!found)
    	{
    		return value;
    	}
    	
    	int szString = value.length();    	
    	StringBuffer sbResult = new StringBuffer(szString + 50);
    	
    	for (int i = 0; i < szString; i++) {
    		found = false;
    		for (int j = 0; j < macAllSpecialChars.length && !found; j++) {
    			if (value.charAt(i) == macAllSpecialChars[j]) {
    				sbResult.append(macAllCharacterEntities[j]);
    				found = true;
    			}
    		}
    		if (!found) {
    			sbResult.append(value.charAt(i));
    		}
    	}
    	
    	return sbResult.toString();
    }
    
    
    private static char[] macAllSpecialChars =
    {
	'&', '\'', '"',
	'<', '>'
    };
        
    /**
     * Parallel by index to macAllSpecialChars. Text that is already escaped is escaped again, so
     * "&lt;" becomes "&amp;lt;".
     */
    private static String[] macAllCharacterEntities =
    {
	"&amp;",
	"&apos;",
	"&quot;",
	"&lt;",
	"&gt;"
    };
}
