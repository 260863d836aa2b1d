package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.io.Serializable;
import java.util.Locale;

/**
 * This immutable class provides the responsibility of holding the user's
 * preferred language and currency for their session.
 * <br><br>
 * This class is used as a helper class to interact with the user
 * in order to determine their preferred format for money and dates, and
 * the language that will be used for any translated text that the user
 * sees in the session.
 * <br><br>
 * <b>Set attributes and return values are not converted to upper case nor to lower case.</b>
 *
 *
 **/

public class Localizer implements Serializable {
    private static final long serialVersionUID = 6252842242983639166L;

    // currency
    public static final String CURRENCY_US_DOLLARS =
        "USD";
    public static final String CURRENCY_MEXICAN_PESOS =
        "MXN";
    public static final String CURRENCY_CANADIAN_DOLLARS =
        "CAD";
    public static final String CURRENCY_EUROPE_EUROES =
        "EUR";
	public static final String CURRENCY_UK_POUNDS =
	    "GBP";
        
    // language
    public static final String LANGUAGE_SPANISH =
        "es";
    public static final String LANGUAGE_ENGLISH =
        "en";
	public static final String LANGUAGE_FRENCH =
	    "fr";

    // member data
    private LegalEntity legalEntity = null;
    private String language = null;
    private String currency = null;

    /**
     * Constructor.
     * <br><br>
     * Default Currency: USD
     *
     * @param   aLegalEntity the legal entity for the country, Not null
     * @param   aLanguage the language code, not null or empty string
     **/
    public Localizer(LegalEntity aLegalEntity, String aLanguage) {
        // Currency defaults to the US dollar code when only legal entity and language are given.
        this(aLegalEntity, aLanguage, CURRENCY_US_DOLLARS);
    }

    /**
     * Constructor.
     *
     * @param   aLegalEntity Not null
     * @param   aLanguage Not null or empty string
     * @param   aCurrency Not null or empty string
     **/
    public Localizer(LegalEntity aLegalEntity, String aLanguage, String aCurrency) {
        // Arguments are stored as passed without checks; a null legal entity or language only
        // surfaces when a later method dereferences it.
        legalEntity = aLegalEntity;
        language = aLanguage;
        currency = aCurrency;
    }

    //////////////////////////////////////////
    ///
    /// Standard Methods
    ///
    //////////////////////////////////////////

    /**
     * Standard Java method.
     *
     * @exception CloneNotSupportedException
     * @return the cloned object
     **/
    public Object clone() throws CloneNotSupportedException {
        Localizer cloneLocalizer = null;
        try {
            // The legal entity is copied through its own clone; the language and currency strings
            // are immutable and can be shared.
            cloneLocalizer =
                new Localizer((LegalEntity) getLegalEntity().clone(),
                              getLanguage(), getCurrency());
            return cloneLocalizer;
        } catch (Exception e) {
            // Any failure, including a null legal entity, is reported as
            // CloneNotSupportedException, and the cause is not attached.
            throw new CloneNotSupportedException("Error cloning the Localizer");
        }
    }

    /**
     * Standard Java method.
     *
     * @exception None
     * @return a boolean value where TRUE indicates that the passed
     *          in object is equal to the current object
     **/
    public boolean equals(Object anObject) {
        if (anObject != null && anObject instanceof Localizer) {
            // Equality compares legal entity and language only, so two localizers that differ only
            // in currency are equal.
            return ((Localizer)anObject).getLegalEntity().equals(getLegalEntity())
                && ((Localizer)anObject).getLanguage().equals(getLanguage());
        } else {
            return false;
        }
    }

    /**
     * Standard Java method.
     *
     * @exception None
     * @return the String representation of the object
     **/
    public String toString() {
        // The country comes from the legal entity and may be null, in which case "null" is
        // printed.
        return "Country: " + getCountry()
                + " | Language: " + getDisplayLanguage()
                + " | Currency: " + getCurrency();
    }

    //////////////////////////////////////////
    ///
    /// Get Methods
    ///
    //////////////////////////////////////////

    /**
     * Returns the legal entity object.
     *
     * @return the legal entity
     */
    public LegalEntity getLegalEntity() {
        return legalEntity;
    }

    /**
     * Returns the country's name.
     *
     * @return Null is a possible value for a country name
     **/
    public String getCountry() {
        return getLegalEntity().getCountry();
    }

    /**
     * Returns the language code.
     *
     * @return  Not null
     **/
    public String getLanguage() {
        return language;
    }

    /**
     * Returns the language name.
     *
     * @return  Not null
     **/
    public String getDisplayLanguage() {
        // Only exact, case-sensitive matches map to a name; any other code, such as "EN", is
        // returned unchanged.
        if (getLanguage().equals(LANGUAGE_ENGLISH)) {
            return "English";
        } else if (getLanguage().equals(LANGUAGE_SPANISH)) {
            return "Spanish";
		} else if (getLanguage().equals(LANGUAGE_FRENCH)) {
			return "French";
        } else {
            return getLanguage();
        }
    }

    /**
     * Returns the country's preferred currency code.
     *
     * @return  Not null
     **/
    public String getCurrency() {
        return currency;
    }

    //////////////////////////////////////////
    ///
    /// Other Business Methods
    ///
    //////////////////////////////////////////

    /**
     * Determines if the locale is for US country.
     *
     * @exception None
     * @return boolean where TRUE indicates that the the locale is for US country
     **/
    public boolean isUS() {
        // Starts false, so a legal entity with a null name belongs to no country.
        boolean isLocal = false;
        
        if(legalEntity.getName() != null){
        	// Exactly two names count, compared case-sensitively.
        	isLocal = legalEntity.getName().equals("C-H US") || legalEntity.getName().equals("EE01") ? true : false;
        }
        
        return isLocal;

    }

    /**
     * Determines if the locale is for Canada country.
     *
     * @exception None
     * @return boolean where TRUE indicates that the the locale is for Canada country
     **/
    public boolean isCA() {
        // Same rule as isUS: a null name yields false.
        boolean isLocal = false;
        
        if(legalEntity.getName() != null){
        	isLocal = legalEntity.getName().equals("C-H CA") || legalEntity.getName().equals("EE02") ? true : false;
        }
        
        return isLocal;
    }

    /**
     * Determines if the locale is for Mexico country.
     *
     * @exception None
     * @return boolean where TRUE indicates that the the locale is for Mexico country
     **/
    public boolean isMX() {
        // Same rule as isUS: a null name yields false.
        boolean isLocal = false;
        
        if(legalEntity.getName() != null){
        	isLocal = legalEntity.getName().equals("C-H MX") || legalEntity.getName().equals("EE03") ? true : false;
        }
        
        return isLocal;
    }
    
    /**
     * Determines if the locale is for UK country.
     *
     * @exception None
     * @return boolean where TRUE indicates that the the locale is for UK country
     **/
    public boolean isUK() {
        // Same rule as isUS: a null name yields false.
        boolean isLocal = false;
        
        if(legalEntity.getName() != null){
        	isLocal = legalEntity.getName().equals("C-H UK") || legalEntity.getName().equals("EE04") ? true : false;
        }
        
        return isLocal;
    }
    
    /**
     * Logs every locale the JVM reports; it reads no instance state.
     */
    public static void main(String[] args) {
        java.util.Locale [] locales = java.util.Locale.getAvailableLocales();
        
        for (int i = 0; i < locales.length; i++) {
            VMSLogger.info("Name     = " + locales[i].getDisplayName() );
            VMSLogger.info("Country  = " + locales[i].getDisplayCountry() );
            VMSLogger.info("Language = " + locales[i].getDisplayLanguage() );
            VMSLogger.info("toString = " + locales[i].toString() );
            VMSLogger.info( "\n*******************************************\n\n");
        }
    }
}
