package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Converts numeric field values, stored as digit strings with an implied decimal point set by the
 * field scale, into locale-formatted text.
 */
public class NumberFormatter
{
    public static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Data.Format.NumberFormatter";
   
    /** This is a data member for the localizer  object */
    Localizer localizer=null;
    
    /**
     *
     * This is the constructor for the NumberFormatter object.
     * 
     * 
     *
     *@param aLocalizer a localizer object associated with this NumberFormatter.
     * 
     */
    public NumberFormatter(Localizer aLocalizer)
    {
        localizer = aLocalizer;
        
    }
    
    
    /**
    *Creates a double value from a given field.
    *
    *@param aField The field with the value needing to be formatted.
    *@return The field's value in double precision.
    *@exception FormatException Problem converting a field to multiple types.
    */
    public double getDoubleValue( Field aField )
    throws FormatException
    {
        try
        {
            StringBuffer valueSB = new StringBuffer(
            StringUtils.rTrim(aField.getValueInternal()));
            
            Locale locale = new Locale(
            aField.getLocalizer().getLanguage(),
            aField.getLocalizer().getCountry());
            
            new DecimalFormatSymbols(locale);
            
            // the last getScale() digits of the value are the decimal places
            valueSB.insert( valueSB.length() - aField.getScale(), "." );
            // For example, "12345" with scale 2 becomes "123.45". Scale 0 appends a trailing ".",
            // which still parses. A value shorter than the scale makes insert throw
            // StringIndexOutOfBoundsException, which this catch converts too.
            return Double.parseDouble(valueSB.toString());
            
            
        }
        catch (NumberFormatException | StringIndexOutOfBoundsException nfe)
        {
            // Both become a FormatException here.
            throw getNumericConversionException(aField);
        }
       
    }
    
    /**
     *
     *This method creates a long value from a given field.
     * 
     * 
     *@param aField The field with the value needing to be formatted.
     * 
     * 
     *@return The field's value in long precision.
     *  
     * @exception FormatException Problem converting a given field.
     */
    public long getLongValue(
    Field aField)
    throws FormatException
    {
        try
        {
            // parseLong does not trim, so surrounding spaces, a decimal point or a value beyond
            // long range all end up as a FormatException.
            return Long.parseLong(aField.getValueInternal());
        }
        catch (NumberFormatException nfe)
        {
            throw getNumericConversionException(aField);
        }
        
    }
    
    /**
    *This method formats a numeric value in the given field object.
    *
    *@param aField The field with the value needing to be formatted.
    *@return String The field's formatted value.
    *@exception FormatException Problem with the conversion of given field.
    */
    public String getFormattedNumericValue(Field aField)
    throws FormatException
    {
        // a blank field is returned as an empty string
        if ( aField.getValueInternal().trim().length() == 0)
        {
            // A blank value returns "" before the type check, so a blank field of any type
            // succeeds.
            return "";
        }
        
        Locale locale =
        new Locale(
        aField.getLocalizer().getLanguage(),
        aField.getLocalizer().getCountry());
        
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        
        // Set to grouping used by default.
        nf.setGroupingUsed(true);
        
        // Handle and return numeric values as double precision numbers.
        if (aField.getType().equalsIgnoreCase("DOUBLE"))
        {
            // Get the value of the field to be double percision.
            double d = getDoubleValue(aField);
            
            new StringBuffer();
            
            int leftDigitCount = aField.getCapacity() - aField.getScale();
            
            aField.getScale();
            
            // Raising the minimum fraction digits also raises the maximum when needed, so exactly
            // scale digits are shown. In a US locale "1234567" with scale 2 gives "12,345.67".
            nf.setMinimumFractionDigits(aField.getScale());
            // Values below one keep a leading zero, as in "0.05".
            nf.setMinimumIntegerDigits(1);
            
            return nf.format(d);
        }
        // Handle and return numeric values as long numbers.
        else if (aField.getType().equalsIgnoreCase("LONG"))
        {
            long l = getLongValue(aField);
            
            // Longs get grouping and no fraction digits; in a US locale "1234567" gives
            // "1,234,567".
            return nf.format(l);
        }
        else
        {
            // Types are compared case-insensitively; anything other than DOUBLE or LONG is
            // rejected.
            throw getNumericTypeRequiredException(aField);
        }
    }
    
    /**
     *
     *This method converts a string to a long number and formats it for output.
     * 
     * 
     *
     *
     *@param aNumberString The string with the value needing to be formatted.
     *  
     * 
     *@return String The field's formatted value.
     *  
     */
    public String getFormattedLongValue(
    String aNumberString)
    throws FormatException
    {
        Field vmsGeneratedNumberField = null;
        try
        {
            // Capacity is taken from the input length. A null string fails here and surfaces as a
            // FormatException carrying the original exception's message.
            vmsGeneratedNumberField = new Field(getLocalizer(),
            "VMS-GENERATED-LONG-FIELD",
            "LONG",
            String.valueOf(aNumberString.length()),
            Field.MASK_NONE,
            aNumberString);
        }
        catch (Exception ex)
        {
            VMSLogger.warn("com.elneza.cutlerhammer.VistaMessageService.Data.Format.NumberFormatter.getFormattedLongValue()", ex);
            throw new FormatException(ex.getMessage());
        }

        try
        {
            return getFormattedNumericValue(vmsGeneratedNumberField);
        }
        catch (Exception ex)
        {
            // Any failure is replaced by this message built from the fixed field name and the raw
            // input; the original message is dropped.
            throw new FormatException(
            VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"VMS.Error")
            +" "+VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.cannotConvertValueToNumber")
            +" - "+VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.nameLabel")
            +" "+"VMS-GENERATED-LONG-FIELD"+" "
            +VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.valueLabel")
            +" "+aNumberString);
        }
        
    }
    
    /**
     *
     *This method converts a string to a double number and formats it for output.
     * 
     * 
     *
     *
     * @param aNumberString The string with the value needing to be formatted.
     *  
     * @param aNumberOfIntegerDigits The number of significant before the decimal place 
     * @param aNumberOfDecimalDigits The number of significant after the decimal place 
     * 
     * @return String The field's formatted value.
     * 
     * @exception FormatException 
     * This method will throw FormatException if the value does not pass through a string.
     */
    public String getFormattedDoubleValue(
    String aNumberString,
    int    aNumberOfIntegerDigits,
    int    aNumberOfDecimalDigits)
    throws FormatException
    {
        Field vmsGeneratedNumberField = null;
        try
        {
            Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());
            new DecimalFormatSymbols(locale);
            
            // The digit counts are passed as one "integer.decimal" capacity string, so 5 and 2
            // give "5.2". The value must still be in implied-decimal digit form.
            vmsGeneratedNumberField = new Field(getLocalizer(),
            "VMS-GENERATED-DOUBLE-FIELD",
            "DOUBLE",
            aNumberOfIntegerDigits +"." + aNumberOfDecimalDigits,
            Field.MASK_NONE,
            aNumberString);
            
        }
        catch (Exception ex)
        {
            throw new FormatException(ex.getMessage());
        }
        
        try
        {
            return getFormattedNumericValue(vmsGeneratedNumberField);
        }
        catch (Exception ex)
        {
            throw new FormatException(
            VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"VMS.Error")
            +" "+VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.cannotConvertValueToNumber")
            +" - "+VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.nameLabel")
            +" "+"VMS-GENERATED-DOUBLE-FIELD"+" "
            +VMSResources.getProperty(vmsGeneratedNumberField.getLocalizer(),"Field.valueLabel")
            +" "+aNumberString);
        }
        
    }
    
    
    /**
     * This method creates a FormatException storing the value corresponding to the key 'Field.cannotConvertValueToNumber'
     * This method is called for fields that cannot be converted to numeric values.
     *
     * @param aField The field that was not able to return it's numeric value.
     * @return A FormatException wrapped around the error message from the resources file.
     */
    private FormatException getNumericConversionException(
    Field aField)
    {
        // Builds the message from localized labels plus the field's name and raw value, all read
        // through the field's localizer.
        return new FormatException(
        VMSResources.getProperty(aField.getLocalizer(),"VMS.Error")
        +" "+VMSResources.getProperty(aField.getLocalizer(),"Field.cannotConvertValueToNumber")
        +" - "+VMSResources.getProperty(aField.getLocalizer(),"Field.nameLabel")
        +" "+aField.getName()+" "
        +VMSResources.getProperty(aField.getLocalizer(),"Field.valueLabel")
        +" "+aField.getValueInternal());
    }
    
    /**
     * This method creates a FormatException storing the value corresponding to the key 'NumberFormatter.doubleOrLongFieldRequired'
     * and is called for fields that are not represented as either Double or Long type variable field.
     *
     * @param aField The field with invalid type
     * @return A FormatException wrapped around the error message from the resources file.
     */
    private FormatException getNumericTypeRequiredException(
    Field aField)
    {
        return new FormatException(
        VMSResources.getProperty(aField.getLocalizer(),"VMS.Error")
        +" "+VMSResources.getProperty(aField.getLocalizer(),"NumberFormatter.doubleOrLongFieldRequired")
        +" - "+VMSResources.getProperty(aField.getLocalizer(),"Field.nameLabel")
        +" "+aField.getName()+" "
        +VMSResources.getProperty(aField.getLocalizer(),"Field.typeLabel")
        +" "+aField.getType()+" "
        +VMSResources.getProperty(aField.getLocalizer(),"Field.valueLabel")
        +" "+aField.getValueInternal());
    }
    
    /**
     * Gets the localizer object for this object.
     *
     * @return localizer The message system localizer object associated with this object.
     */
    public Localizer getLocalizer()
    {
        return localizer;
    }
    
}
