package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.text.BreakIterator;

/**
 *
 * This class is responsible for formatting strings 
 * for HTML view and HTML form fields.
 * 
 */
public class HtmlFormatter {
	//	Class name
	public static final String CLASS_NAME =
		"com.elneza.cutlerhammer.VistaMessageService.Data.Format.HtmlFormatter";
	
	/**
	 * Modes for the two-argument formatDisplayStringHtmlView. Any other value makes it throw
	 * IllegalArgumentException.
	 */
	public static final int SPACE_ENCODE_ALL = 0;
	public static final int SPACE_ENCODE_LEADING = 1;
	public static final int SPACE_ENCODE_OFF = 2;

	/**
	 *
	 * For numerical strings this method will give the appearance of
	 * a zero when the value is zero.  In the case that
	 * the string is not a zero value, the value is returned unchanged.
	 * The string is unchanged in the case that it does not parse as an integer.
	 *
	 * @param value The value of the string to format 
	 * 
	 * @return formatted string
	 */
	public static String formatDisplayNumberSupressZeros(String value) {
	
		if (value == null)
			return "";
	
		try
		{
    		// Any integer spelling of zero, such as "000", counts as zero. Decimal text like
    		// "0.0", non-numeric text and values outside int range throw here; they are logged and
    		// returned unchanged.
    		Integer theNumberValue = new Integer(value);
    		if (theNumberValue.intValue() != 0) 
    		{
    			return value;
    		}
    		else 
    		{
    			// A non-breaking space keeps the HTML cell from collapsing while showing no digit.
    			return "&nbsp;";
    		}    
       	}
       	catch (Exception ex)
       	{
    		VMSLogger.warn(CLASS_NAME + ".formatDisplayNumberSupressZeros()", ex);
    		return value;
       	}
	}
    
    /**
     *
     * This method will escape all control values in a string that should go into an
     * html view.
     * 
     * 
     *
     *
     * @param value the original string to be escaped for a view
     *  
     * @return String the new string containing escaped values
    *  
    */
    public static String formatDisplayStringHtmlView(String value) {
    	
    	if (value == null)
    		return "";
    	
    	/**
    	 * Rather than immediately iterating through the entire
    	 * string we will first check each escape character to
    	 * see if it is in the string to begin with.  If none, then
    	 * we don't iterate string and buffer append below.
    	 */ 
    	boolean found = false;
    	// Pre-scan: if no special character is present, the original string is returned without
    	// building a copy.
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
    	
    	// Each character is looked up in macAllSpecialChars and replaced by the entry at the same
    	// index in macAllCharacterEntities. Only &, ", <, > and space actually change; for example
    	// "a <b" becomes "a&nbsp;&lt;b".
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
    
    /**
     *
     * This method will escape all control values in a string that should go into an
     * html view, with optional conversion of leading and all spaces.  This latter
     * feature is useful for ensuring that an HTML view field does not suppress leading spaces.
     *
     * 
     * 
     *
     * @param value the original string to be escaped for a view
     *@param spaceMode one of SPACE_ENCODE_ALL, SPACE_ENCODE_LEADING, or SPACE_ENCODE_OFF
     * 
     * @return String the new string containing escaped values
     *  
     */
    public static String formatDisplayStringHtmlView(String value, int spaceMode) 
    {
    	// Unlike the one-argument overload, an empty string also returns "" early.
    	if (value == null || value.length() == 0)
    		return "";
    	    	
    	char[] encodeChars = null; 
    	
    	switch (spaceMode) 
    	{
    		case SPACE_ENCODE_ALL:
    			// htmlReplacementChars and htmlSpecialChars both index into htmlEntityChars, so
    			// their shared entries must stay in the same order.
    			encodeChars = htmlReplacementChars;
    			break;
    		case SPACE_ENCODE_LEADING:
    				// The first word-break segment after index 0 is the run of leading spaces.
    				// That run is encoded with every space converted and the rest keeps its
    				// spaces, so "  a b" becomes "&nbsp;&nbsp;a b".
    				if (value.startsWith(" ")) 
    				{
    					BreakIterator wordIterator = BreakIterator.getWordInstance();
    					wordIterator.setText(value);
    			        int wordBreak = wordIterator.following(0);
    					return formatDisplayStringHtmlView(value.substring(0, wordBreak), SPACE_ENCODE_ALL) + formatDisplayStringHtmlView(value.substring(wordBreak), SPACE_ENCODE_OFF);
    				}
    				else 
    				{
    					return formatDisplayStringHtmlView(value, SPACE_ENCODE_OFF);
    				}
    		case SPACE_ENCODE_OFF:
    			encodeChars = htmlSpecialChars;
    			break;
    		default:
    			throw (new IllegalArgumentException("Invalid space encode mode."));
    	}
    	
    	
    	boolean found = false;
    	for (int i = 0; i < encodeChars.length && !found; i++) {
    		if (value.indexOf(encodeChars[i]) > -1) {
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
    		for (int j = 0; j < encodeChars.length && !found; j++) {
    			if (value.charAt(i) == encodeChars[j]) {
    				sbResult.append(htmlEntityChars[j]);
    				found = true;
    			}
    		}
    		if (!found) {
    			sbResult.append(value.charAt(i));
    		}
    	}
    	
    	return sbResult.toString();
    }
    
    /**
     *
     * This method will escape special characters that shoul be included 
     * as part of a parameter value in an HTML view.
     * 
     * 
     *
     *
     * @param value the string that needs the encoding.  Note a null string will return an empty string
     *  
     *
     * @return String the escaped string that is safe for use in an <param value=""> attribute.
     *  
     *  
     */
    public static String formatDisplayStringHtmlParam(String value) {
    	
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
    				// Each reserved character is replaced by the three-character percent sequence
    				// at the same index in macAllEscapeStrings.
    				sbResult.append(macAllEscapeStrings[j]);
    				found = true;
    			}
    		}
    		if (!found) {
    			sbResult.append(value.charAt(i));
    		}
    	}
    	
    	return sbResult.toString();
    }
        
    /**
     *
     * Formats a value to be placed in JavaScript within single quotes (e.g. 'value').
     * 
     *  
     *@param value the value to be placed on the JavaScript code
     * 
     *@return The formatted value.  In special cases it will have be escaped.
     */
    public static String formatJavaScriptSingleQuoteEnclosed(String value)
    {
    	if (value == null)
    		return "";
    	// Backslashes must be escaped before quotes; otherwise the backslash added in front of
    	// each quote would be doubled. So it's becomes it\'s, and a\b becomes a\\b.
    	value = escapeChar(value, '\\'); 
    	value = escapeChar(value, '\'');
		return value;
    	
    }
    
    /**
     * Prefixes every occurrence of aChar with a backslash by recursing on the rest of the string.
     * The recursion depth equals the number of occurrences.
     */
    private static String escapeChar(String aString, char aChar)
    {
    	/**
    	 * First find the position of the escape character (if any).
    	 */ 
    	int charPosition = aString.indexOf(String.valueOf(aChar));
    	if (charPosition < 0)
    	{
    		// There are no occurrences of aChar in the string.
    		return aString;
    	}
    	
    	int szString = aString.length();    	
    	StringBuffer sbResult = new StringBuffer(szString + 25);
    	sbResult.append(aString.substring(0, charPosition));
    	sbResult.append("\\" + String.valueOf(aChar));
    	sbResult.append(escapeChar(aString.substring(charPosition + 1), aChar));
    	return sbResult.toString();    	
    }
    
    // These are all reserved characters
    private static char[] macAllSpecialChars =
    {
     ';', '/', '?', ':', '@', '&', '=', '+', '$', ',',
     '"', '\'', '\\',
     '<', '>', '%',
     ' '
    };
    
    // These are the escape strings for all reseved characters.
    private static char[][] macAllEscapeStrings =
    {
        {'%','3','b'}, {'%','2','f'}, {'%','3','f'}, {'%','3','a'}, {'%','4','0'}, {'%','2','6'}, {'%','3','d'}, {'%','2','b'}, {'%','2','4'}, {'%','2','c'},
        {'%','2','2'}, {'%','2','7'},{'%','5','c'},
        {'%','3','c'}, {'%','3','e'}, {'%','2','5'},
        {'%','2','0'}
    };
    
    /**
     * Parallel to macAllSpecialChars and macAllEscapeStrings: all three must keep the same length
     * and order, or characters map to the wrong replacement.
     */
    private static String[] macAllCharacterEntities =
    {
	";",
	"/",
	"?",
	":",
	"@",
	"&amp;",
	"=",
	"+",
	"$",
	",",
	"&quot;",
	"'",
	"\\",
	"&lt;",
	"&gt;",
	"%",
	"&nbsp;"
    };
    
    /**
     * Indexed in parallel with htmlReplacementChars; htmlSpecialChars is its first four entries,
     * so "&nbsp;" is reached only in encode-all mode.
     */
    private static String[] htmlEntityChars =
    {
	"&amp;",
	"&quot;",
	"&lt;",
	"&gt;",
	"&nbsp;"
    };
    
    private static char[] htmlReplacementChars =
    {
    '&', '"', '<', '>', ' '
    };

    private static char[] htmlSpecialChars =
    {
    '&', '"', '<', '>'
    };
}
