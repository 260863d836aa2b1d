package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders a yyyyMMdd string field as a display date. The output pattern depends on the localizer's
 * legal entity, and month names follow the localizer's language and country.
 */
public class DateFormatter 
{
    
    /** This is a data member for the localizer  object */
    Localizer localizer=null;
    
    /**
     *
     *
     *This constructor for the DateFormatter object.
     * 
     * 
     *
     *
     * @param aLocalizer a localizer object associated with this DateFormatter.
     *  
     */
    public DateFormatter(Localizer aLocalizer)
    {
        localizer = aLocalizer;
        
    }
    
    /**
     *
     *Formats a date field for output.  The format of this date is a locale specific date output.
     * 
     * 
     *
     *@param aField The field object.  The field must be a string that is a date with the format yyyyMMdd
     * or an error will throw FormatException.
     * 
     * 
     *@return The string representing the date formatted.
     *  
     * @exception FormatException Error formatting the date.
     */
    public String getFormattedDateValue(Field aField)
    throws    FormatException
    {
        // a blank date is returned as an empty string
        if ( aField.getValueInternal().trim().length() == 0)
        {
            // A value that is only whitespace returns an empty string before the type check, so a
            // blank field of any type is accepted without error.
            return "";
        }
        else if ( aField.getType().equalsIgnoreCase("STRING") )
        {
            
            
            String pattern = null;
            if (getLocalizer().getLegalEntity().equals(LegalEntity.EE01))
            {
                // EE01 gets an all-numeric, month-first layout, so yyyyMMdd input is written back
                // as MM/dd/yyyy.
                pattern = "MM/dd/yyyy";
            }
            else // otherwise use the day-month-year pattern
            {
                // MMM writes the abbreviated month name in the locale's language, so this layout
                // is two day digits, month text and a four-digit year, with no separators.
                pattern = "ddMMMyyyy";
            }
            Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());
            // A new SimpleDateFormat is built on each call; instances of that class are not
            // thread-safe, so sharing one would need synchronization.
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
            
        
            
            try
            {
                DateUtils dateUtils = new DateUtils(getLocalizer());
                Date result = dateUtils.parseDate(aField.getValueInternal(),"yyyyMMdd");
                
                // A null result from parseDate counts as an unparsable date; the raw value is
                // returned unchanged and no exception is thrown.
                if( result == null )
                {
                    // An invalid date keeps its original value.
                    return aField.getValueInternal();
                }
                else
                {
                    return dateFormat.format(result);            
                }
                
            }
            catch (Exception ex)
            {
                // Any exception from parsing or formatting is replaced by this localized message;
                // the original exception and its message are not kept.
                throw new FormatException(VMSResources.getProperty(getLocalizer(),"VMS.Error") 
                 +" "+VMSResources.getProperty(getLocalizer(),"Field.cannotConvertValueToDate")
                 +" - "+VMSResources.getProperty(getLocalizer(),"Field.nameLabel")
                 +" "+aField.getName()+" "
                 +VMSResources.getProperty(getLocalizer(),"Field.valueLabel")
                 +" "+aField.getValueInternal());
            }
        }
        else
        {
            // Any type other than STRING (compared case-insensitively) is rejected. This message
            // reads its resources through the field's localizer, not the formatter's.
            throw new FormatException(VMSResources.getProperty(aField.getLocalizer(),"VMS.Error") 
             +" "+VMSResources.getProperty(aField.getLocalizer(),"DateFormatter.stringFieldRequired")
             +" - "+VMSResources.getProperty(aField.getLocalizer(),"Field.nameLabel")
             +" "+aField.getName()+" "
             +VMSResources.getProperty(aField.getLocalizer(),"Field.typeLabel")
             +" "+aField.getType()+" "
             +VMSResources.getProperty(aField.getLocalizer(),"Field.valueLabel")
             +" "+aField.getValueInternal());
        }
    }
    
    /**
     *
     *Formats a date string for output.  The format of this date is a locale specific date output.
     * 
     * 
     *
     *@param aDateString A date string formatted in the yyyyMMdd or an error will throw FormatException.
     * 
     * 
     *@return The string representing the date formatted.
     *  
     * @exception FormatException Error formatting the date.
     */

    public String getFormattedDateValue(String aDateString)
    throws    FormatException
    {
        // construct a temporary field to use the logic
        
        Field vmsGeneratedDateField = null;
        try
        {
            // Wraps the raw string in a temporary String field with capacity 8 and the date mask,
            // so it follows the same path as a real field. Errors from the Field constructor keep
            // only their message.
            vmsGeneratedDateField = new Field(getLocalizer(),
             "VMS-GENERATED-DATE-FIELD",
             "String",
             "8",
             Field.MASK_DATE,
             aDateString);
        }
        catch (Exception ex)
        {
            throw new FormatException(ex.getMessage());
        }
        
        
        try
        {
            // Every failure here, including a FormatException that already has its own message, is
            // replaced by the generic cannot-convert message.
            return getFormattedDateValue(vmsGeneratedDateField);
        }
        catch (Exception ex)
        {
            throw new FormatException(
             VMSResources.getProperty(getLocalizer(),"VMS.Error")
             +" "+VMSResources.getProperty(getLocalizer(),"Field.cannotConvertValueToDate")
             +" - "+VMSResources.getProperty(getLocalizer(),"Field.nameLabel")
             +" "+vmsGeneratedDateField.getName()+" "
             +VMSResources.getProperty(getLocalizer(),"Field.valueLabel")
             +" "+vmsGeneratedDateField.getValueInternal());
        }
        
    }
    
    
    /**
     * Gets the localizer object associated with this object.
     *
     * @return localizer The localizer for this object.
     */
    public Localizer getLocalizer()
    {
        return localizer;
    }

}
