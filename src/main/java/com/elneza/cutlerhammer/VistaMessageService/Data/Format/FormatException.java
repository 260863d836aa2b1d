package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

/**
 *
 * This class is an exception thrown by classes that format field data.
 * It can thrown by classes that render data for output.
 * 
 */
public class FormatException
extends Exception
{
    /**
     *
     * This is the constructor for the FormatException object.
     * 
     */
    public FormatException()
    {
    }
    
    /**
     *
     * This is the constructor for the FormatException object.
     * 
     * 
     *
     *
     * @param aString Message string
     *  
     */
    public FormatException(String aString)
    {
        // Callers in this package pass a fully composed message, usually built from localized
        // resource strings plus the field's name and value.
        super(aString);
    }
}
