package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds a filename from a pattern by substituting constants such as %f, %m,
 * etc.  One or more of these constants can be set in a pattern; "%%" yields a
 * literal '%'.
 * 
 * The Filename Pattern Definitions are the following:
 * 
 *		<pre>
 *		%o	-- The Original File Name
 *		%f	-- The Vista Function Name
 *		%m	-- The Vista Module Name
 *		%i	-- The Message Id
 *		%d	-- The Date the filename was created
 *		%t	-- The Time the filename was created
 *		 </pre>
 */
public class FilenamePatternParser {
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Util.FilenamePatternParser";
	
    private final static char ESCAPE_CHAR = '%';

    // Pattern formats used in the SimpleDateFormats below
    private final static String DATE_FORMAT = "yyyy_MM_dd";
    private final static String TIME_FORMAT = "HH_mm_ss_SSS";

    /**
     * Default pattern
     */
    private static final String DEFAULT_PATTERN = "%f_%d_%t.txt";

    private final static int LITERAL_STATE = 0;
    private final static int CONVERTER_STATE = 1;
    
	public final static String LINE_SEP = System.getProperty("line.separator");

    private int patternLength;
    
	private String originalName;                                                    // The Original File Name, substituted for %o
	private String pattern;                                                         // The original pattern passed in to the FilenamePatternParser
	private String vistaModuleName;                                                 // The Module Name related to the file to be written, substituted for %m
	private String vistaFunctionName;                                               // The Function Name related to the file to be written, substituted for %f
	private String messageId;                                                       // The Message Id, substituted for %i

    
	/**
	 * aModuleCode supplies %f and aModuleName supplies %m. A null or empty value for either
	 * becomes "", so it adds nothing to the name. aFileName and aMessageId are kept as given, and
	 * a null one appends "null".
	 */
	public FilenamePatternParser(final String aFileName, final String aModuleName, 
						 		 final String aPattern, final String aModuleCode,
						 		 String aMessageId) {
        // The entire pattern to be used; we use a default if the configuration does not contain
        // something meaningful.
        pattern = aPattern;
        // A null or empty pattern gives "%f_%d_%t.txt".
        if (aPattern == null || aPattern.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ": FilenamePatternParser not specified.  Using default %f_%d_%t.txt");
            this.pattern = DEFAULT_PATTERN;
        }

        // capture the total length for looking at pattern
        patternLength = pattern.length();

        this.originalName = aFileName;
		this.vistaModuleName = aModuleName;
		this.vistaFunctionName = aModuleCode;
		this.messageId = aMessageId;

		if (aModuleName == null || aModuleName.length() == 0) {
			this.vistaModuleName = "";
        }
		
		if (aModuleCode == null || aModuleCode.length() == 0) { 
			this.vistaFunctionName = "";
        }

		VMSLogger.debug(new StringBuffer().append(CLASS_NAME).append(" constructed. ").append(this));
	}

    
    /**
     *  Return a String representing the constructed filename.
     */
    public String format() {
        // The buffers, index and state are locals, so format may be called repeatedly and each
        // call starts clean.
        StringBuffer returnVal = new StringBuffer();

        StringBuffer currentLiteral = new StringBuffer(32);

		// initialize internal state
		int i = 0;
		int state = LITERAL_STATE; 
		Date now = null;
		SimpleDateFormat dateFormatter = null;
        while (i < patternLength) {
            // i advances here. A converter takes two passes: one for the '%' and one for its
            // letter.
            char c = pattern.charAt(i++);
            switch (state) {
                case LITERAL_STATE :
                    switch (c) {
                        case ESCAPE_CHAR :
                            // Looks one character ahead. "%%" appends a single '%' and skips the
                            // second one. Otherwise pending literal text is flushed before the
                            // converter's value.
                            switch (pattern.charAt(i)) {
                                case ESCAPE_CHAR :
                                    currentLiteral.append(c);
                                    i++; // move pointer
                                    break;
                                default :
                                    returnVal.append(currentLiteral);
                                    currentLiteral.setLength(0);
                                    state = CONVERTER_STATE;
                                    break;
                            }
                            break;
                        default :
                            currentLiteral.append(c);
                    }
                    break;
                case CONVERTER_STATE :
                    // Converter letters are case-insensitive. With the default pattern and
                    // function name "ABC", the result is "ABC_" followed by the date as
                    // yyyy_MM_dd, "_", the time as HH_mm_ss_SSS, and ".txt".
                    switch (c) {
	                    case 'd' :
			            case 'D' :
			            	// Each %d or %t reads the clock separately, so the date and time in
			            	// one name can come from different instants.
			            	now = new Date();
				    	    dateFormatter = new SimpleDateFormat(DATE_FORMAT);
				    	    returnVal.append(dateFormatter.format(now));
				    		break;
			            case 'f' :
			            case 'F' :
			                returnVal.append(vistaFunctionName);
			                break;
			            case 'i':
			            case 'I':
			            	returnVal.append(messageId);
			            	break;
			            case 'm' :
			            case 'M' :
			            	returnVal.append(vistaModuleName);
			            	break;
		                case 'o' :
		                case 'O' :
            				returnVal.append(originalName);
            				break;
			            case 't' :
			            case 'T' :
			            	now = new Date();
			            	dateFormatter = new SimpleDateFormat(TIME_FORMAT);
			            	returnVal.append(dateFormatter.format(now));
			            	break;
			            // An unknown letter is kept as literal text, without its '%'.
			            default :
			                currentLiteral.append(c);
			        }
			        state = LITERAL_STATE;
			        break;
            }
        }
        returnVal.append(currentLiteral);
        return returnVal.toString();
    }
    
    
    /**
     * Describes the pattern and the values substituted into it.
     */
    public String toString() {
    	StringBuffer str = new StringBuffer(CLASS_NAME)
		.append(" pattern=").append(this.pattern)
		.append("; original filename=").append(this.originalName)
		.append("; Vista Module Name=").append(this.vistaModuleName)
		.append("; Vista Function Name=").append(this.vistaFunctionName);
        return str.toString();
    }

}
