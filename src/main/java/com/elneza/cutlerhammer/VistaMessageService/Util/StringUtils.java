package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class contains static string manipulation utility methods. 
 * <br><br>
 * 
 **/
public class StringUtils
{
	public static final String CLASS_NAME =
	"com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils";
	private final static char SPACE = ' ';

	// support for removeEncoding method
	private final static String[] htmlEntity = {"&quot;", "&lt;", "&gt;","&nbsp;", "&amp;"};
	/**
	 * Must stay aligned with htmlEntity: entity i is replaced by replacement i, in array order.
	 * "&amp;" comes last, so the text "&amp;lt;" gives "&lt;" and is not decoded twice.
	 */
	private final static String[] htmlReplacement = {"\"", "<", ">"," ", "&"};

	public StringUtils() {
	}

	/**
	 * Appends blanks for the given length.
	 * @param aString The string to pad, non null, non empty
	 * @param aLength
	 * @return String
	 */
	public static String padStringToLength(String aString, int aLength)
	{
		// Pads on the right only and never truncates. Example: "ab" with 5 gives "ab   ".
		StringBuffer buffer = new StringBuffer(aString);

		if (aString.length() < aLength)
		{
			for (int i =aString.length(); i<aLength;i++)
			{
				buffer.append(SPACE);
			}
		}

		return buffer.toString();
	}


	/**
	 * Inserts zeroes for the given length.
	 */
	public static String padNumberToLength(String aNumberString, int aLength)
	{
		// Zeros go on the left. Example: "42" with 5 gives "00042". Input already at or over the
		// length is returned unchanged.
		StringBuffer buffer = new StringBuffer(aNumberString);
		if (buffer.length()< aLength)
		{
			int numDigits = buffer.length();
			int numDigitsToPad = aLength - numDigits;
			for (int i = 0; i < numDigitsToPad; i++)
			{
				buffer.insert(0,'0');
			}
		}
		return buffer.toString();
	}

	/**
	 * Strips a character bag from string.
	 * @param aString String to strip character bag from.
	 * @param aBag Character bag.  All instances of any of the characters in this bag will be removed from
	 *		  string.
	 * @exception None
	 * @return String
	 */

	public static String stripCharsInBag(String aString, char[] aBag)
	{
		Collection bagCollection = getCollectionFromCharArray(aBag);

		StringBuffer stringBuffer = new StringBuffer(aString);
		boolean containsWhiteSpace = false;

		// a non-breaking space in the bag also strips ordinary spaces
		for (int j = 0; j < aBag.length; j++)
		{
		 // Value 160 is the non-breaking space, U+00A0.
		 int asciiCode = aBag[j];
		   if (asciiCode == 160)
		   {
		    containsWhiteSpace = true;
		    System.out.println("containsWhiteSpace");
		   }
		  }

		// The index advances only when nothing was deleted, because deleteCharAt shifts the later
		// characters left.
		for (int i = 0; i < stringBuffer.length(); )
		{
			if (bagCollection.contains(new Character(stringBuffer.charAt(i))))
			{
				stringBuffer.deleteCharAt(i);
			}
			else if ((containsWhiteSpace) && (stringBuffer.charAt(i) == ' '))
			{
			 stringBuffer.deleteCharAt(i);
			}else{
				i++;
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Strips all characters not in {bag} from string.
	 * @param aString String to strip character bag from.
	 * @param aBag Character bag.  All instances of characters not in this bag will be removed from
	 *		  string.
	 * @exception None
	 * @return String
	 */
	public static String stripCharsNotInBag(String aString, char[] aBag)
	{
		Collection bagCollection = getCollectionFromCharArray(aBag);

		StringBuffer stringBuffer = new StringBuffer(aString);
		// As in stripCharsInBag, the index stays put after a deletion.
		for (int i = 0; i < stringBuffer.length(); ) {
			if (!(bagCollection.contains(
				new Character(stringBuffer.charAt(i))))) {
				stringBuffer.deleteCharAt(i);
			}
			else {
				i++;
			}
		}
		return stringBuffer.toString();
	}

	private static Collection getCollectionFromCharArray(
		char[] aCharArray)
	{
		// An ArrayList lookup is linear, so stripping costs string length times bag size.
		Collection bagCollection = new ArrayList();
		for (int i=0; i< aCharArray.length;i++)
		{
			bagCollection.add(new Character(aCharArray[i]));
		}
		return bagCollection;
	}


	public static String rTrim(String aString)
	{
		// An empty or all-whitespace string ends with endChar at -1 and yields "". The
		// non-breaking space is not whitespace here and is kept.
		int endChar = aString.length() - 1;
		while (endChar >= 0)
		{
			if (Character.isWhitespace(aString.charAt(endChar)))
			{
				endChar--;
			}
			else
			{
				break;
			}
		}
		return aString.substring(0,endChar+1);

	}

	public static String lTrim(String aString)
	{
		// An empty or all-whitespace string yields "". The non-breaking space is not trimmed.
		int startChar = 0;
		int stringLength = aString.length();
		while (startChar < stringLength)
		{
			if (Character.isWhitespace(aString.charAt(startChar)))
			{
				startChar++;
			} else
			{
				break;
			}
		}
		return aString.substring(startChar);
	}
	/**
	 * removeEncoding
	 *
	 * @param   String  input String to be translated
	 * @return  String  translated String
	 */
	public static String removeEncoding (String aString) 
	{   
		for (int aEntity = 0; aEntity < htmlEntity.length; aEntity++)
		{
			aString = replace(aString, htmlEntity[aEntity], htmlReplacement[aEntity]);
		}

		StringBuffer converter = new StringBuffer( aString );
		// a space in HTML text comes across as several different space characters, correct them here
		for (int charPos = 0; charPos < converter.length(); charPos++)
		{
			// isSpaceChar catches Unicode spaces such as U+00A0 that isWhitespace misses.
			// isWhitespace adds tab and line breaks, so these become spaces too.
			if (Character.isSpaceChar(converter.charAt(charPos)) ||
				Character.isWhitespace(converter.charAt(charPos)))
			{
				converter.setCharAt(charPos,' ');
			}
		}
		return  converter.toString();
	}

	/**
	 * Returns the stack trace of an exception as a string.
	 * @param anException the exception to print
	 * @return the printed stack trace
	 */
	public static String getStackTraceString(Exception anException)
	{
		StringWriter stringwriter = new StringWriter();
		try {
			PrintWriter printwriter = new PrintWriter(stringwriter);
			anException.printStackTrace(printwriter);
		} catch (Exception e) {
			VMSLogger.warn(CLASS_NAME + ".getStackTraceString(): ", e);
			return "Error converting Stack Trace!";
		} // try
		return stringwriter.toString();
	}

	/**
	 * Replaces all occurrences of an expression with another string.
	 * @param anInput The input String to parse
	 * @param expression The expression to parse with
	 * @param replacement The replacement string
	 * @return result of the replaceAll
	 */
	public static String replaceAll(String anInput, char expression, String replacement)
	{
		StringBuffer retVal = new StringBuffer();
		for (int i = 0; i < anInput.length(); i++)
		{
			char curChar = anInput.charAt(i);
			if (curChar == expression)
			{
				retVal.append(replacement);
			}
			else
			{
				retVal.append(curChar);
			}
		}
		return retVal.toString();
	}

	/**
	 * Substitutes a replacement string for all occurrences of a search pattern in
	 * an input string.
	 *
	 * @param aString: The string to evaluate.
	 * @param aPattern: The search pattern to look for within the evaluated string.
	 * @param aReplacement: The replacement string to be substituted.
	 * @return String
	 */
	public static String replace(final String aString, final String aPattern,
			final String aReplacement)
	{
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		// The pattern must be non-empty. An empty pattern is found at s every time, and s never
		// advances.
		while ((e = aString.indexOf(aPattern, s)) >= 0) {
			result.append(aString.substring(s, e));
			result.append(aReplacement);
			// The search resumes after the matched text, so inserted text is never rescanned.
			// Example: replace("aaa", "aa", "a") gives "aa".
			s = e + aPattern.length();
		}
		result.append(aString.substring(s));

		return result.toString();
	}

}
