/*
 * Expands a pattern into text about a file: literal characters are copied, "%%" gives one '%',
 * "%F" the file's path, "%f" its name, and "%L" or "%l" a length. The constructor fixes the
 * pattern and falls back to "%f" when it is null or empty. format() walks the pattern with a
 * two-state scanner. The scan index, state and literal buffer are instance fields, so one instance
 * must not run format() from two threads at once.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.io.File;

public class CommandLinePatternParser {
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Util.CommandLinePatternParser";
	
    private final static char ESCAPE_CHAR = '%';

    private final static int LITERAL_STATE = 0;
    private final static int CONVERTER_STATE = 1;

    private StringBuffer currentLiteral = new StringBuffer(32);

    /**
     * Default pattern
     */
    private static final String DEFAULT_PATTERN = "%f";

    /**
     * Each converter consumes exactly one character after its '%', and a trailing '%' is kept as a
     * literal, so every call ends in LITERAL_STATE; format() relies on that because it never
     * resets state.
     */
    private int i;
    private int state;
    private int patternLength;
    
	private String pattern;                                                          // The original pattern passed in to the CommandLinePatternParser
	private File file;                                                             // The File to obtain the information from

    
	public CommandLinePatternParser(final File aFile, final String aPattern) {
        pattern = aPattern;
        if (aPattern == null || aPattern.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ": FilenamePatternParser not specified.  Using default %m_%d_%t.txt");
            this.pattern = DEFAULT_PATTERN;
        }
		patternLength = pattern.length();
        file = aFile;
    	state = LITERAL_STATE; 
	}


    
    /**
     *  Return the pattern with its converters replaced by the file information.
     */
    public String format() {
        StringBuffer returnVal = new StringBuffer();
        currentLiteral.setLength(0);

		// Example: pattern "%f (%l)" with file /tmp/a.txt gives "a.txt (5)": the name is appended,
		// " (" is buffered and flushed at the next '%', %l finds "%f" in the pattern and appends
		// 5, and ")" is flushed after the loop.
		for (i = 0; i < patternLength;) {
			char c = pattern.charAt(i++);
			switch (state) {
				case LITERAL_STATE :
                    switch (c) {
                        case ESCAPE_CHAR :
                            // Looks one character ahead. "%%" appends a single '%' and skips the
                            // second one, and so does a '%' that ends the pattern. Otherwise pending
                            // literal text is flushed first, so the output keeps the pattern's order.
                            switch (i < patternLength ? pattern.charAt(i) : ESCAPE_CHAR) {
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
                		switch (c) {
				            case 'F' :
                				if (file != null) returnVal.append(file.toString());
                				break;
            				    case 'f' :
            				    	if (file != null) returnVal.append(file.getName());
            				    	break;
            				    case 'L' :
            				    case 'l' :
            				    	// Uses the name length when the pattern contains "%f"
            				    	// anywhere, else the path length when it contains "%F"; with
            				    	// neither, nothing is appended. A null file makes every
            				    	// converter append nothing.
            				    	if (pattern.indexOf("%f") >= 0) {
                				    	if (file != null) returnVal.append(file.getName().length());					
            				    	} else if (pattern.indexOf("%F") >= 0) {
            				    		if (file != null) returnVal.append(file.toString().length());
            				    	}
                				    break;
                			// An unknown converter keeps only its letter, so "%x" yields "x".
                			default :
                    				currentLiteral.append(c);
                		}
                		state = LITERAL_STATE;
            		break;
        		}
        }
        
        // Flushes literal text left after the last converter.
        returnVal.append(currentLiteral);
        return returnVal.toString();
    }
}
