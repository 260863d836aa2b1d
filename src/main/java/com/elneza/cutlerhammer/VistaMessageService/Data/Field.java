package com.elneza.cutlerhammer.VistaMessageService.Data;

import com.elneza.cutlerhammer.VistaMessageService.Data.Format.FormatException;
import com.elneza.cutlerhammer.VistaMessageService.Data.Format.NumberFormatter;
import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <P>
 *  Class Field.<BR>
 *	The Field class is used to describe a single Vista input or output field.<BR>
 *	A Field is created via the constructor and its value can be set later.  This allows
 *	for a base Field being cloned and the clones having different values inserted.
 *</P>
 *<P>
 *	Fields are comprised of the following attributes:<BR>
 *	<OL>
 *		<LI><B>Name</B> - The Name identifies the Field to the Vista system.<BR></LI>
 *		<LI><B>Format</B> - The Format describes the size of data that can be entered
 *			in the Field.	For String and Long fields, the Format must be a numeric quantity that is
 *			the length of the field (e.g. 6).  For double fields, the format must be a numeric
 *			quantity, a period, and another
 *			numeric quantity (e.g. 6.2).  The value before the period is the number
 *			of digits desired in the integer part of the number and the value after it is the number
 *			of digits in the fractional part.<BR></LI>
 *		<LI><B>Type</B> - The Type indicates the Field data type, which can be
 *			String, Double or Long.  This value is case-insensitive.<BR></LI>
 *		<LI><B>Mask</B> - The Mask indicates the Field data mask, which can be
 *			Date, Currency or none (empty).  This value is case-insensitive.<BR></LI>
 *		<LI><B>Value</B> - The Value is the Field data value.</LI>
 *		<LI><B>Localizer</B> - The Field object's Localizer holds the language and currency
 *			to use in the Field data definition.  Additionally, the
 *			Localizer contains the localization context enabling the system to display any
 *			Field-related messages in the correct natural language.<BR></LI>
 *	</OL>
 * </P>
 */
public class Field implements Serializable
{
	// Constants:
	private static final long serialVersionUID = -5677004367853921786L;
	
	public static final String CLASS_NAME   = "com.elneza.cutlerhammer.VistaMessageService.Data.VistaMessageService.Adapter.Field";

	/**
	 * Used to keep only digits in the fractional part of a DOUBLE value.
	 */
	private static char[] US_UNSIGNED_INTEGER_BAG   = {'0','1','2','3','4','5','6','7','8','9'};
	/**
	 * Used to keep digits and the minus sign when a DOUBLE value has no decimal part.
	 */
	private static char[] US_SIGNED_INTEGER_BAG     = {'-','0','1','2','3','4','5','6','7','8','9'};
	private static char[] US_SIGNED_DECIMAL_BAG     = {'.','-','0','1','2','3','4','5','6','7','8','9'};

	// Static properties:
	public static String MASK_NONE = "";
	public static String MASK_CURRENCY = "Currency";
	public static String MASK_DATE = "Date";

	// Properties: (usually with private mutator methods and publicly accessible accessor methods)
	private Localizer localizer = null;

	private String name         = null;
	private String type			= null;
	private String format		= null;
	private String mask         = null;
	private String value		= "";
	private int capacity		= -1;
	private int scale			= -1;


	// Constructor(s):
	// ---------------

	/**
	 * <P>
	 * Constructor for the Field class.<BR>
	 * Creates the Field definition and sets its initial value.
	 * </P>
	 *
	 * @param aLocalizer The language and currency, as well as a message source of information about the objects.
	 * @param aName The name of the Field as presented to Vista.
	 * @param aType The type (String, Double, Long) of the Field.
	 * @param aFormat The format of the Field (field length or integer and fraction digits required).
	 * @param aMask The mask (currency, date, etc.) of the field.
	 * @param aValue The initial value of this field.
	 * @throws Exception containing a localized message about any errors that arose during construction.
	 */
	public Field(Localizer aLocalizer, String aName, String aType, String aFormat, String aMask, String aValue)
			throws Exception {
		try {
			// Intialize the field definition:
			setLocalizer(aLocalizer);
			// The localizer is set first because every validator builds its error text through
			// getLocalizer(). Type comes before format because validateFormat and
			// calculateAndSetCapacity branch on it.
			setType(aType);
			// The name is set before format and mask so that their error messages can include it.
			setName(aName);
			setFormat(aFormat);
			setMask(aMask);

			// Capacity is derived from the validated format and must exist before setValue, which
			// checks the value's length against it. A STRING or LONG field of format "6" gets 6,
			// and a DOUBLE field of "6.2" gets 6 + 2 = 8.
			calculateAndSetCapacity();

			// Set initial value:
			setValue(aValue);
			}
		catch (Exception e) {
			throw e;
			}
		}


	/**
	 * <P>
	 * Alternate constructor for the Field class.<BR>
	 * The Field created is initially empty but usable for holding a Value.
	 * </P>

	 * @param aLocalizer The language and currency, as well as a message source of information about the objects.
	 * @param aName The name of the Field as presented to Vista.
	 * @param aType The type (String, Double, Long) of the Field.
	 * @param aFormat The format of the Field (field length or integer and fraction digits required).
	 * @param aMask The mask (currency, date, etc.) of the field.
	 * @throws Exception containing a localized message about any errors that arose during construction.
	 */
	public Field(Localizer aLocalizer, String aName, String aType, String aFormat, String aMask)
			throws Exception {
		try {
			// Intialize the field definition:
			setLocalizer(aLocalizer);
			setType(aType);
			setName(aName);
			setFormat(aFormat);
			setMask(aMask);

			// No value is set, so the value stays at its initial empty string.
			calculateAndSetCapacity();
			}
		catch (Exception e) {
			throw e;
			}
		}


	// Methods:
	// --------

	/**
	 * <P>
	 * This method returns a clone of a Field using the input Localizer.<BR>
	 * For a DOUBLE field with a value, the displayed value is parsed using a French
	 * locale when the current Localizer's language is French and a US locale otherwise,
	 * and the clone receives the plain number as its value.
	 * Otherwise the clone receives the value unchanged (or no value if the Field is empty).
	 * </P>
	 *
	 * <P>
	 * @param aLocalizer   the new localizer.
	 * </P>
	 *
	 * @return a clone of the Field with the new localizer.
	 * @throws CloneNotSupportedException
	 */
	public Object localizedClone(Localizer aLocalizer) throws CloneNotSupportedException {
		Field cloneField = null;
		Locale locale    = null;
		try {
            if (value == null || value.trim().length() == 0)
            {
    			// An empty Field clones to an empty Field rather than running the value through
    			// validation.
    			cloneField = new Field(aLocalizer,name,type,format, mask);                
            }
			else if (getType().equalsIgnoreCase("DOUBLE"))
		    {
			    // The displayed value was formatted with this Field's localizer, so it is parsed
			    // with this Field's language, then passed on with the new one's decimal separator.
			    // For example, a French "12,50" parses to 12.5 and is passed on as "12.5" to an
			    // English localizer.
			    if (getLocalizer().getLanguage().equalsIgnoreCase("fr"))
			    {
				    locale = Locale.FRANCE;
			    }
			    else
			    {
				    locale = Locale.US;
			    }
                NumberFormat numberFormat = NumberFormat.getInstance(locale);
                // getValue() returns the number without grouping separators, so the parser only
                // has to handle the decimal separator.
                double dNum = numberFormat.parse(getValue()).doubleValue();                
                char decimalSeparator = new DecimalFormatSymbols(new Locale(aLocalizer.getLanguage(), aLocalizer.getCountry())).getDecimalSeparator();
    			cloneField = new Field(aLocalizer,name,type,format,mask,BigDecimal.valueOf(dNum).toPlainString().replace('.', decimalSeparator));
		    }
		    else
		    {
    			cloneField = new Field(aLocalizer,name,type,format,mask,value);
		    }
            return cloneField;
		}
		catch(Exception e) {
			// Re-throw the exception as a CloneNotSupportedException:
			throw new CloneNotSupportedException("Error cloning the Field " + getName());
			}
		}


	// Helper for input group and decimal separator validation.
	// Returns true when the number has a grouping separator after the decimal separator.
	private boolean validateNumberAgainstLocale(String stringNumber, Locale locale)
	{
		// Returns true only when both separators occur and the first grouping separator comes
		// after the first decimal separator. The caller treats true as an error. Only the first
		// occurrence of each character is compared.
		DecimalFormat format
		    = (DecimalFormat) DecimalFormat.getInstance(locale);
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

		char decimalSeparator = symbols.getDecimalSeparator();
		char groupingSeparator = symbols.getGroupingSeparator();
		
		// A non-breaking space grouping separator is matched as a plain space
		if(groupingSeparator == 160)
		{
			groupingSeparator = 32;
		}

		boolean decimalSeparatorFound = false;
		boolean groupingSeparatorFound = false;

		int decimalSeparatorIndex = stringNumber.indexOf(decimalSeparator);
		int groupingSeparatorIndex = stringNumber.indexOf(groupingSeparator);

		if(decimalSeparatorIndex != -1)
		{
			decimalSeparatorFound = true;
		}

		if(groupingSeparatorIndex != -1)
		{
			groupingSeparatorFound = true;
		}

		if(decimalSeparatorFound && groupingSeparatorFound)
		{
			// number cannot have the decimal separator before the grouping separators
			if(groupingSeparatorIndex < decimalSeparatorIndex)
			{
				return false;
			}
			return true;
		}
		return false;
	}


	/**
	 * Returns a String containing information about the object.
	 * @return The information about the object.
	 */
	public String toString() {
	    // getValue() can fail while formatting a numeric value. In that case the error is logged
	    // and a fixed message is returned instead.
	    try {
			return "Name: " + getName() + " | Type/Format: " + getType() + " " + getFormat()
			    + " | Mask: " + getMask()
			    + " | " + getLocalizer().toString()
			    + " | Capacity: " + getCapacity()
				+ " | Internal Value: " + getValueInternal()
				+ " | Display Value: " +  getValue();
	    }
	    catch(FormatException e) {
			VMSLogger.warn(CLASS_NAME + ".toString(): " + getLocalizer().getLegalEntity().getName(), e);
			return "Error formatting field value for display";
	    }
	}


	/**
	 * Determine equality of Field objects.
	 * @return True if equal, false if not
	 */
	public boolean equals(Object aObject) {
		// Fields compare case-insensitively on name, type, format, mask and internal value; the
		// localizer is ignored. The same number entered under different locales therefore compares
		// equal.
		if (this == aObject) {
			return true;
			}

		if (aObject == null || !(aObject instanceof Field)) {
			return false;
			}

		// Check name:
		if(!name.equalsIgnoreCase( ((Field)aObject).getName())) {
			return false;
			}

		// Check type:
		if(!type.equalsIgnoreCase( ((Field)aObject).getType())) {
			return false;
			}

		// Check format:
		if(!format.equalsIgnoreCase( ((Field)aObject).getFormat())) {
			return false;
			}

		// Check mask:
		if(!mask.equalsIgnoreCase( ((Field)aObject).getMask())) {
			return false;
			}

		// Check value:
		if(!value.equalsIgnoreCase( ((Field)aObject).getValueInternal())) {
			return false;
			}

		// Must be OK, return true:
		return true;
		}


	/**
	 * Returns an example field for use in testing / shared by test classes.
	 * @return the example field.
	 */
	public static Field exampleField() {
		// Returns null if construction fails, so callers must check the result.
		try {
			LegalEntity legalEntity = LegalEntity.EE01;
			Localizer localizer = new Localizer(legalEntity,"en","USD");
			return new Field(localizer,"CUST-NUM","String","6",Field.MASK_NONE,"123456");
		}
		catch(Exception ex) {
			return null;
		}
	}


	/* **************************************************************************************
	 *
	 * ACCESSORS
	 *
	 * **************************************************************************************/

	/**
	 * Get obect's Localizer object.
	 * @return the current localizer object being used in the Field.
	 */
	public Localizer getLocalizer() {
	    return localizer;
	    }


	/**
	 * Set field localizer object.
	 * @param aLocalizer the new localizer object.
	 */
	public void setLocalizer(Localizer aLocalizer) {
	    localizer = aLocalizer;
	    }


	/**
	 * Get capacity of the FIeld.
	 * @return the capacity of the Field as a number.
	 */
	public int getCapacity() {
		return capacity;
		}


	/**
	 * Sets the capacity of the Field.
	 * @param aCapacity	The new capacity for the Field.
	 */
	private void setCapacity(int aCapacity) {
		capacity = aCapacity;
		}


	/**
	 * Get scale of the FIeld.
	 * @return the scale of the Field as a number.
	 */
	public int getScale() {
		return scale;
		}


	/**
	 * Sets the Scale of the Field.
	 * @param aScale	The new scale for the Field.
	 */
	private void setScale(int aScale) {
		scale = aScale;
		}


	/**
	 * Get the name of the Field.
	 * @return The name of the Field.
	 */
	public String getName() {
		return name;
	    }


	/**
	 * Sets the name of the Field.
	 * @param aName	The name to use for the Field.
	 * @throws FieldException when the name provided is invalid.
	 */
	private void setName(String aName) throws FieldException {
		validateName(aName);
		name = aName;
	    }


	/**
	 * Get the type of the Field.
	 * @return The type of the Field.
	 */
	public String getType() {
	    return type;
	    }


	/**
	 * Sets the type of the Field.
	 * @param aType	The type to use for the Field.
	 * @throws FieldException when the type provided is invalid.
	 */
	private void setType(String aType) throws FieldException {
		validateType(aType);
		type = aType;
	    }


	/**
	 * Gets the format of the Field.
	 * @return The format of the Field.
	 */
	public String getFormat() {
		return format;
		}


	/**
	 * Sets the format of the Field.
	 * @param aFormat	The format to use for the Field.
	 * @throws FieldException when the format is invalid.
	 */
	private void setFormat(String aFormat) throws FieldException {
		validateFormat(aFormat);
		format = aFormat;
		}


	/**
	 * Gets the mask of the Field.
	 * @return The mask of the Field.
	 */
	public String getMask() {
		return mask;
		}


	/**
	 * Sets the mask of the Field.
	 * @param aMask	The mask to use for the Field.
	 * @throws FieldException when the mask is invalid.
	 */
	private void setMask(String aMask) throws FieldException {
		validateMask(aMask);
		mask = aMask;
		}


	/**
	 * Gets the vista interntal value of the Field
	 * @return The internal vista value of the Field.
	 */
	public String getValueInternal() {
		return value;
		}


	/**
	 * Gets the value of the Field.
	 * @return The value of the Field.
	 */
	public String getValue() throws FormatException {
		// If Field is a Long or Double, return a string containing a properly formatted number:
		if(getType().equalsIgnoreCase("DOUBLE") || getType().equalsIgnoreCase("LONG")) {
			return getBasicNumericValue();
			}

		// Otherwise, return the value unchanged:
		else {
			return getValueInternal();
			}
		}


	/**
	 * Sets the value of the Field.
	 * @param aValue	The new value for the Field.
	 * @throws DataException if an invalid value is provided.
	 */
	public void setValue(String aValue) throws DataException {

        //remove encoding if exists
        aValue = StringUtils.removeEncoding(aValue);

		// The value is stored in internal form. If validation throws, the previous value is kept.
		value = validateAndTransformValue(aValue);
		}


	/* **************************************************************************************
	 *
	 * VALIDATORS
	 *
	 * **************************************************************************************/

    /**
	 * <P>
	 * Calculates the number of chars needed to hold the data portion of the field and
	 * updates the Field's capacity property.
	 * </P>
	 */
	private void calculateAndSetCapacity() {
		// If field "type" is an String or Long:
		if (getType().equalsIgnoreCase("STRING") || getType().equalsIgnoreCase("LONG")) {
			// Get format value:
			capacity = Integer.parseInt(getFormat());
			}

		// If field "type" is a Double:
		else if (getType().equalsIgnoreCase("DOUBLE")) {
			// Parse the format value:
			StringTokenizer st = new StringTokenizer(getFormat(), ".");

			// The first token is the left digits:
			// The second token is the right digits:
			capacity = Integer.parseInt(st.nextToken()) + Integer.parseInt(st.nextToken());
			}
		}


	/**
	 * Checks for a valid Field input name.
	 * @param aName The Field name to be checked.
	 * @throws FieldException if the name is invalid.
	 */
	private void validateName(String aName) throws FieldException {
		if( (aName == null) || (aName.trim().length() < 1) ) {
			throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.nameNotValid") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + aName);
			}
		}


	/**
	 * Checks for a valid Field type.
	 * @param aType The Field type to be checked.
	 * @throws FieldException if the type is invalid.
	 */
	private void validateType(String aType) throws FieldException {
		if(!( (aType.equalsIgnoreCase("STRING")) || (aType.equalsIgnoreCase("DOUBLE") || (aType.equalsIgnoreCase("LONG")) ) ) ) {
			throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.typeNotValid") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + aType);
			}
		}


	/**
	 * Checks for a valid Field format.
	 * @param aFormat The Field format to be checked.
	 * @throws FieldException if the format is invalid.
	 */
	private void validateFormat(String aFormat) throws FieldException {
		// For DOUBLE the format must split on '.' into exactly two integers, with a fraction part
		// of at least 1. STRING and LONG need a single integer. Any failure, including the bare
		// Exceptions thrown here, ends as a FieldException.
		int wholeNumberLength    = -1;
		int decimalNumberLength  = -1;

		try {
			// If required to, parse format checking for both parts:
			if(getType().equalsIgnoreCase("DOUBLE")) {
				StringTokenizer st = new StringTokenizer(aFormat, ".");

				// Throw exception if the format value is not right for this type:
				if(st.countTokens() != 2) {
					throw new Exception();
					}

				// Check the whole number length:
			    wholeNumberLength = Integer.parseInt(st.nextToken());

			    // Check the decimal number length:
			    decimalNumberLength = Integer.parseInt(st.nextToken());

			    // Check number length is a potentially valid length (greater than 0):
			    if(decimalNumberLength < 1) {
					throw new Exception();
					}

			    // Scale is recorded only for DOUBLE fields. For STRING and LONG it remains -1.
			    setScale(decimalNumberLength);	//Store scale
				}

			// Otherwise, for a String or Long, simply check total length:
			else {
				wholeNumberLength = Integer.parseInt(aFormat);
				}
			}
		catch(Exception e) {
			throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.formatNotValid") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.formatLabel") + " " + aFormat);
			}
		}


	/**
	 * Checks for a valid Field mask.
	 * @param aMask The Field mask to be checked.
	 * @throws FieldException if the mask is invalid.
	 */
	private void validateMask(String aMask) throws FieldException {
		if(!((aMask.equalsIgnoreCase(MASK_NONE)) || (aMask.equalsIgnoreCase(MASK_DATE)) || (aMask.equalsIgnoreCase(MASK_CURRENCY)))) {
			throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.maskNotValid") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.maskLabel") + " " + aMask);
			}
		}


	/**
	 * <P>
	 * Given a field and a value to store in it, validate the value to ensure the
	 * value is acceptable for the field.<BR>
	 * If the value is acceptable, return an <B>internal</B> format value suitable for paging to Vista.
	 * If the value is <B>not</B> acceptable, an Exception is thrown.
	 * </P>
	 *
	 * <P>
	 * Note: <B>String</B> values with <B>Date</B> masks are automatically converted to the proper
	 * Vista format by this method.  Specifically, the user may enter a date in their local
	 * format (defined by the Locale) and this method will convert the date to the Vista format.
	 * </P>
	 *
	 * @param aValue The value (String) to store in the field.
	 * @return The <B>internal</B> format of the value suitable for paging to Vista.
	 * @throws DataException containing a localized message about any errors that arose
	 *		during value validation and/or conversion.
	 */
	private String validateAndTransformValue(String aValue)	throws DataException {
		// The untouched input is kept for error messages, since aValue is rewritten by trimming
		// and conversion below.
		String originalValue = aValue;
	    StringBuffer preFormatSB = null;

		// Make sure the field has a value:
		if(aValue == null) {
			throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.valueMustBeSupplied") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName());
			}

        // Right trim page value.
        aValue = StringUtils.rTrim(aValue);
		// A blank value is stored as-is for every type, skipping all type and capacity checks.
		// This is how a field is left empty.
		if(aValue.trim().length() == 0) {
			return aValue;
			}

		try {
			// If this is a String field then ensure it does not exceed the capacity limit:
			if(getType().equalsIgnoreCase("STRING")) {
				// If string field is a DATE, then try to convert the value entered into a Vista-formatted date:
				if(getMask().equalsIgnoreCase("DATE")) {
					// Date conversion applies only to STRING fields with a Date mask. The mask is
					// ignored for numeric types.
					try {
						// NOTE: The DateUtils.convertDate() tries to automatically sense the date format using
						// the format specified for the current user by the Localizer they are using, so there is no
						// need to provide it here:
						aValue = (new DateUtils(getLocalizer()).convertDate(aValue));
						}
					catch(Exception e) {
						throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.cannotConvertValueToDate") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + originalValue);
						}
					}

				// Ensure string value fits in the field (NOTE: this check is performed after the date
				// conversion so that the value is checked exactly as it will be present in the internal
				// Vista format):
				int stringValueLength = aValue.length();
				if(stringValueLength > getCapacity()) {
					throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.valueExceedsCapacity") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + "  " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + "=" + aValue + " ," + VMSResources.getProperty(getLocalizer(),"Field.capacityLabel") + "=" + getCapacity());
					}

				// Otherwise, return trimmed value:
				else {
					return aValue;
					}
				}

			else if(getType().equalsIgnoreCase("LONG"))
			{
			    // Determine languages and number formats.
		        Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());
		        // The separators come from the Localizer's language and country. Only the grouping
		        // separator is stripped before Long.parseLong, so in en-US "1,234" is stored as
		        // "1234". Anything else non-numeric fails the parse.
		        DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);

		        //build a bag to hold the groupping separator characters
		        StringBuffer bagSB = new StringBuffer();
		        bagSB.append(dfs.getGroupingSeparator());
                char[] bag = bagSB.toString().toCharArray();

		        //strip all of the grouping separators
		        aValue = StringUtils.lTrim(aValue);
		        aValue = StringUtils.stripCharsInBag(aValue,bag);

				//Check that the value is indeed a valid Long
				try{
					//parse the string value to Long
					Long.parseLong(aValue);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					throw new DataException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.cannotConvertValueToNumber") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + originalValue);
				}

				//parse is successful, now check the field length
				int longValueLength = -1;
				// The sign does not count toward capacity: "-1234" fits a Long field of format
				// "4".
				if (aValue.startsWith("-"))
				{
					longValueLength = aValue.length() - 1;
				}
				else
				{
					longValueLength = aValue.length();
				}

				if(longValueLength > getCapacity()) {
					throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.valueExceedsCapacity") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + aValue + " " + VMSResources.getProperty(getLocalizer(),"Field.capacityLabel") + " "  + getCapacity());
				}
				// The internal Long value is the plain digit string with an optional sign and no
				// grouping.
				return aValue;
				}

			// If this is a Double field,
			else {
				// First, divide our value into left and right digits, checking for improper conditions as we go
				// (e.g. too many decimal separators in the value):
				// Variables:
				StringTokenizer st = null;
				String leftDigits = "";
				String rightDigits = "";
				int leftDigitsValueLength = -1;		// The length of the left digits field (-1 == not tested).
				int rightDigitsValueLength = -1;	// The length of the right digits field (-1 == not tested).

			// Determine languages and number formats.
				Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());
				DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
				char decimalSeparator = dfs.getDecimalSeparator();

				// handle bad separators
				if(validateNumberAgainstLocale(aValue, locale))
				{
					throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " Error cloning the Field " + getName() + ". Wrong group and/or decimal separator! " + aValue + " for " + locale.getLanguage());
				}

                // Add a leading zero when the value starts with the decimal separator
                if(aValue.startsWith("-"+decimalSeparator))
                 {
                  preFormatSB = new StringBuffer(aValue);
                  preFormatSB.insert(1,'0');
                  aValue = preFormatSB.toString();
                 }
                else if(aValue.startsWith(""+decimalSeparator))
                 {
                  preFormatSB = new StringBuffer(aValue);
                  preFormatSB.insert(0,'0');
                  aValue = preFormatSB.toString();
                 }

        		// StringTokenizer skips empty tokens, so "5." yields one token and is treated as
        		// the whole number 5. A value like "1.2.3" yields three tokens and is rejected
        		// below.
        		st = new StringTokenizer(aValue, ""+decimalSeparator);

				// If there are more than 2 tokens then the number cannot be properly parsed:
				if(st.countTokens() > 2) {
					throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.valueNotValidForFieldType") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + getType() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + originalValue);
					}

				try {
					// If there are 2 tokens (e.g. 5.25):
					if(st.countTokens() == 2) {
						// Put the left digit value and remove the grouping separators from the string:
		                leftDigits = StringUtils.lTrim(st.nextToken());

		                //build a bag to hold the groupping separator characters
                        StringBuffer bagSB = new StringBuffer();
		                bagSB.append(dfs.getGroupingSeparator());
                        char[] bag = bagSB.toString().toCharArray();

		                leftDigits = StringUtils.stripCharsInBag(leftDigits,bag);

        				if (aValue.startsWith("-"))
        				{
        					leftDigitsValueLength = leftDigits.length() - 1;
        				}
        				else
        				{
        					leftDigitsValueLength = leftDigits.length();
        				}

						// If there are too many left digits than we can have:
						if(leftDigitsValueLength > (getCapacity() - getScale())) {
							throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.tooManyIntegerDigitsInNumber") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + getType() + " " + VMSResources.getProperty(getLocalizer(),"Field.formatLabel") + " " + getFormat() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + aValue);
							}

						//parse the string value to Long to see if it is a number
						Long.parseLong(leftDigits);

						// Put the right digit value:
						rightDigits = st.nextToken();

						// Only surrounding spaces are removed; anything else non-numeric fails the parse:
                        rightDigits = rightDigits.trim();

						// If there are too many right digits than we can have:
						if(rightDigits.length() > getScale()) {
							throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.tooManyDecimalDigitsInNumber") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + getType() + " " + VMSResources.getProperty(getLocalizer(),"Field.formatLabel") + " " + getFormat() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + aValue);
							}

						//parse the string value to Long to see if it is a number
						Long.parseLong(rightDigits);
						}

					// If there is one token:
					if(st.countTokens() == 1) {
						// Put the value into the left digit value (which is all there is):
						leftDigits = st.nextToken();

						// Strip the grouping separators; anything else non-numeric fails the parse:
                        leftDigits = StringUtils.stripCharsInBag(leftDigits.trim(), new char[] {dfs.getGroupingSeparator()});

        				if (aValue.startsWith("-"))
        				{
        					leftDigitsValueLength = leftDigits.length() - 1;
        				}
        				else
        				{
        					leftDigitsValueLength = leftDigits.length();
        				}

						// If there are too many left digits than we can have:
						if(leftDigitsValueLength > (getCapacity() - getScale())) {
							throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.tooManyIntegerDigitsInNumber") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + getType() + " " + VMSResources.getProperty(getLocalizer(),"Field.formatLabel") + " " + getFormat() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + aValue);
							}

						// Set the right digit to 0:
						rightDigits = "0";
						}

					// If we get this far without exception, the number is parsable properly.
					// We return the left digits followed by the right digits padded to the
					// field scale (e.g. for a 6.2 field, the scale of the right digits will be 2):
					Long.parseLong(leftDigits);	        // Check left digits for validity
		            // The internal form has no decimal separator: the integer digits are followed
		            // by the fraction digits padded to scale, with the point implied. For a 6.2
		            // field in en-US, "1,234.5" becomes "1234" + "50" = "123450", and "-.5"
		            // becomes "-050".
		            return (leftDigits + padNumberToScale(rightDigits, getScale()));
					}	// End of try() block.
				catch(DataException e) {
					// Re-throw for error to be reported by handler later:
					throw e;
					}
				catch(Exception e) {
					e.printStackTrace();
					// Re-throw as a DataException:
					throw new FieldException(VMSResources.getProperty(getLocalizer(),"VMS.Error") +  " " + VMSResources.getProperty(getLocalizer(),"Field.valueNotValidForFieldType") + " - " + VMSResources.getProperty(getLocalizer(),"Field.nameLabel") + " " + getName() + " " + VMSResources.getProperty(getLocalizer(),"Field.typeLabel") + " " + getType() + " " + VMSResources.getProperty(getLocalizer(),"Field.valueLabel") + " " + aValue);
					}	// End of catch() block.
		        }
			}
		catch(DataException e) {
			// Cascade the exception for reporting elsewhere
			throw e;
			}
		}


	/**
	 * <P>
	 * Right-pads a string of fractional digits with zeros until it has
	 * the specified number of digits.
	 * If the string is already at least as long as the specified
	 * scale, it is simply returned untouched (that is, nothing is truncated).
	 * For example:<BR>
	 * <BLOCKQUOTE>
	 * 	23 with a scale of 4 would become 2300<BR>
	 * 	234 with a scale of 2 would remain 234
	 * </BLOCKQUOTE>
	 * </P>
	 *
	 * @param aNumberString	Number to pad.
	 * @param aScale		How many digits to pad the number to
	 * @return Padded numeric string.
	 */
	private String padNumberToScale(String aNumberString, int aScale) {
        // For example, "5" with scale 2 becomes "50".
        StringBuffer buffer = new StringBuffer(aNumberString);

		// Sadly, there's no java.lang.String.rPad() method to do this, so:
		if(aNumberString.length() < aScale) {
			for(int i=aNumberString.length(); i < aScale; i++) {
				buffer.append("0");
				}
			return buffer.toString();
			}

		return buffer.toString();
		}


	/**
	 * <P>
	 * Converts the internal value of a DOUBLE or LONG field to a string formatted
	 * for the Localizer's locale without grouping separators.
	 * An empty value returns an empty string.
	 * </P>
	 *
	 * @return a formatted property value.
	 * @throws FormatException containing a localized message about any errors that arose
	 *                    during the conversion of the number's format, or when the field
	 *                    is not a numeric type.
	 */
	private String getBasicNumericValue() throws FormatException {
	    NumberFormatter numberFormatter= null;
	    NumberFormat nf = null;
		int leftDigitCount = -1;
	    long l = 0;
	    double d = 0;

		// Instantiate a NumberFormatter object to handle our number conversions:
		numberFormatter = new NumberFormatter(getLocalizer());
	    
	    // Determine languages and number formats.
        Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());

		// If type is a Double value, return a simple properly formatted double version of the value:
		if(getType().equalsIgnoreCase("DOUBLE")) {
			// If there is no value entered return a blank value:
			if(getValueInternal().trim().length() == 0) {
				return "";
				}

            // Display uses the Localizer's language and country. The scale is the minimum number
            // of fraction digits, so 12.5 in a 6.2 field shows as "12.50" in en-US and "12,50" in
            // fr-FR.
            nf = NumberFormat.getInstance(locale);
			d = numberFormatter.getDoubleValue(this);
			leftDigitCount = (getCapacity() - getScale());
			getScale();
			nf.setMinimumFractionDigits(getScale());     
			nf.setMinimumIntegerDigits(1);              
			// Without grouping, the displayed text can be passed back through setValue or
			// localizedClone without separators to strip.
			nf.setGroupingUsed(false);
			return nf.format(d);
			}
		else if(getType().equalsIgnoreCase("LONG"))
		{
			// If there is no value entered return a blank value:
			if(getValueInternal().trim().length() == 0) {
				return "";
			}

            nf = NumberFormat.getInstance(locale);
			l = numberFormatter.getLongValue(this);
			nf.setGroupingUsed(false);
			return nf.format(l);
		}

        // No other numeric types are currently supported:
		else {
            // This is reached only for non-numeric types; getValue never calls this method for
            // STRING fields.
            throw new FormatException(VMSResources.getProperty(getLocalizer(),"VMS.Error") + " " + VMSResources.getProperty(getLocalizer(), "Field.cannotConvertValueToNumber")
                    + " - " + VMSResources.getProperty(getLocalizer(), "Field.nameLabel") + " " + getName() + " "
                    + VMSResources.getProperty(getLocalizer(), "Field.valueLabel") + " " + getValueInternal());
		    }

		}	// End of getBasicNumericValue().

}
