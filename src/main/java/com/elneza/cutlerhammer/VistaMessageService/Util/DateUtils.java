package com.elneza.cutlerhammer.VistaMessageService.Util;

import com.elneza.cutlerhammer.VistaMessageService.Data.DataException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date helpers that parse with a Locale built from the Localizer's language and country.
 */
public class DateUtils {

	Localizer localizer = null;
	Locale locale = null;

	public DateUtils(Localizer aLocalizer) {
		this.localizer = aLocalizer;
		this.locale = new Locale( aLocalizer.getLanguage(), aLocalizer.getCountry() );
	}
	
	/**
	 * Null or blank input returns "". Otherwise the result is always yyyyMMdd, with month and day
	 * zero-padded to two digits. Input matching none of the patterns raises a DataException that
	 * lists the accepted formats.
	 */
	public String convertDate( String aDateString ) throws DataException {
		
		if ( (aDateString != null) && (aDateString.trim().length() != 0) ) {
			// Tried in this order and the first pattern that parses wins. "ddMMMyyyy" needs the
			// month abbreviation of this object's locale.
			String[] patterns = { "yyyy/MM/dd", "MM/dd/yyyy", "ddMMMyyyy", "yyyyMMdd" };
			
			try {
				Date date = null;
				boolean foundADate = false;
				for ( int i = 0; i < patterns.length; i ++ ) {
					date = parseDate( aDateString, patterns[i] );
					if ( date != null ) {
						foundADate = true;
						break;
					}
				}
				
				if ( foundADate ) {
				    GregorianCalendar calendar = new GregorianCalendar();
				    calendar.setTime( date );
				    // Calendar.MONTH is zero-based, hence the +1.
				    return "" + calendar.get( Calendar.YEAR ) + 
				    	StringUtils.padNumberToLength( String.valueOf( calendar.get( Calendar.MONTH ) + 1 ), 2) + 
				    	StringUtils.padNumberToLength( String.valueOf( calendar.get( Calendar.DAY_OF_MONTH ) ), 2);
				}
				throw getDateException(aDateString, patterns);
			} catch (Exception ex) {
				// This also catches the DataException thrown just above and rebuilds the same
				// message.
				throw getDateException(aDateString, patterns);
			}
		} else {
			return "";
		}
	}

    
	/**
	 * Constructs an <code>Date</code> object from a <code>DateTimeString</code>
	 * expressed in the format of the Pattern String.  
	 * If the definition of the pattern is not
	 * legal for forming a <code>SimpleDateFormat</code> pattern, an error
	 * will be generated.
	 * 
	 * @param aDateString -- the String representation of a <code>Date</code>.
	 *						NOTE: this should not contain any timezone information
	 * @param aPatternString -- a String representation of a pattern to be used
	 *							to pass in the date and time to the<code>SimpleDateFormat</code>
	 * 							pattern.
	 * @return the constructed Date or null if the String cannot be parsed
	 */
	public Date parseDate(String aDateString, String aPatternString) {
		// Returns null only on ParseException. A pattern SimpleDateFormat rejects still throws.
		try {
	        SimpleDateFormat dateFormatter = new SimpleDateFormat( aPatternString, getLocale() );
	        // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over
	        // into the next year.
	        dateFormatter.setLenient (false);

	        return dateFormatter.parse(aDateString);
	    } catch (ParseException ex) {
	        return null;
	    }
	}

	
	// The method getCurrentSystemTime gets the current system time, formatted as MM/dd/yyyy hh:mm:ss.SSS
	public String getCurrentSystemTime() {
	    DateFormat formatter;

	    // "hh" is the 12-hour clock with no AM/PM marker. Default locale and time zone apply.
	    formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss.SSS");

	    long now = System.currentTimeMillis();
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(now);
	    
	    return formatter.format(calendar.getTime());
	}

	    
	/**
	 * Builds the exception but does not throw it. Each accepted pattern ends up on its own line.
	 */
	private DataException getDateException(String aDateString, String[] aPatternArray ) throws DataException {
		StringBuffer errorMessageStringBuffer;
		errorMessageStringBuffer = new StringBuffer(VMSResources.getProperty(getLocalizer(), "VMS.Error"));
		errorMessageStringBuffer.append(VMSResources.getProperty(getLocalizer(),"DateUtils.dateLabel"));
		errorMessageStringBuffer.append(" ");
		errorMessageStringBuffer.append(aDateString);
		errorMessageStringBuffer.append(" ");
		errorMessageStringBuffer.append(VMSResources.getProperty(getLocalizer(),"DateUtils.mustInBeOneOfTheFollowingFormats"));
		
		for ( int i = 0; i < aPatternArray.length; i ++ ) {
			errorMessageStringBuffer.append(aPatternArray[i]);
			errorMessageStringBuffer.append("\n");
		}
		
		return new DataException(errorMessageStringBuffer.toString());
	}
		
	private Localizer getLocalizer() {
		return this.localizer;
	}
	
	private Locale getLocale() {
		return this.locale;
	}
}
