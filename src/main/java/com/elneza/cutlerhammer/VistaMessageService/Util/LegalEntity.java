/*
 * Defines a fixed set of legal entities, each a name and a country code, created only inside the
 * class as public constants. A static registry holding the four EE instances backs getLegalEntity,
 * while getLegalEntityFor and the design-time mappers match names case-insensitively against
 * literal strings. Allowed currencies and languages live in shared static collections that the
 * static initializer fills and that are picked by comparing names through equals.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class definition representing a Legal Entity.
 * Note how this is only to be created internally (as static objects) for a lean and
 * robust validation strategy on legal entity names.
 */
public class LegalEntity implements Serializable {

	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity";
	private static final long serialVersionUID = -6377286389913336689L;
	
    // instance variables
    private String runTimeName = null;
    private String country = null;	
    private String plantIdentifier = null;
	
    /**
     * Registry searched by getLegalEntity; the static block fills it with EE01 to EE04 only, so
     * the CH_ constants and GLOBAL are never returned from that search.
     */
    private static ArrayList legalEntitiesArrayList = new ArrayList();

    // country constants
	public static final String COUNTRY_US = "US";
	public static final String COUNTRY_MEXICO = "MX";
	public static final String COUNTRY_CANADA = "CA";
	public static final String COUNTRY_UK = "UK";

	// Legal Entity instances
	public static final LegalEntity CH_US = new LegalEntity("EE01", COUNTRY_US);
	public static final LegalEntity CH_CA = new LegalEntity("EE02", COUNTRY_CANADA);
	public static final LegalEntity CH_MX = new LegalEntity("EE03", COUNTRY_MEXICO);
	public static final LegalEntity CH_UK = new LegalEntity("EE04", COUNTRY_UK);
	public static final LegalEntity GLOBAL = new LegalEntity("GLOBAL", COUNTRY_CANADA);
	public static final LegalEntity EE01 = new LegalEntity("EE01", COUNTRY_US);
	public static final LegalEntity EE02 = new LegalEntity("EE02", COUNTRY_CANADA);
	public static final LegalEntity EE03 = new LegalEntity("EE03", COUNTRY_MEXICO);
	public static final LegalEntity EE04 = new LegalEntity("EE04", COUNTRY_UK);
	
	// static arrays
	public static final Collection allowedCurrenciesEE01 = new ArrayList();
	public static final Collection allowedCurrenciesEE02 = new ArrayList();
	public static final Collection allowedCurrenciesEE03 = new ArrayList();
	public static final Collection allowedCurrenciesEE04 = new ArrayList();

	public static final Collection allowedLanguagesEE01 = new ArrayList();
	public static final Collection allowedLanguagesEE02 = new ArrayList();
	public static final Collection allowedLanguagesEE03 = new ArrayList();
	public static final Collection allowedLanguagesEE04 = new ArrayList();

	static {
		legalEntitiesArrayList.add( LegalEntity.EE01 );
		legalEntitiesArrayList.add( LegalEntity.EE02 );
		legalEntitiesArrayList.add( LegalEntity.EE03 );
		legalEntitiesArrayList.add( LegalEntity.EE04 );
		
		allowedCurrenciesEE01.add( "USD" );

		allowedCurrenciesEE02.add( "CAD" );
		allowedCurrenciesEE02.add( "USD" );

		allowedCurrenciesEE03.add( "USD" );
		allowedCurrenciesEE03.add( "MXN" );

		allowedCurrenciesEE04.add( "EUR" );

		allowedLanguagesEE01.add( "en" );
		
		allowedLanguagesEE02.add( "en" );
		allowedLanguagesEE02.add( "fr" );

		allowedLanguagesEE03.add( "en" );
		allowedLanguagesEE03.add( "es" );
		
		allowedLanguagesEE04.add( "en" );
	}
	
	// private constructor
	private LegalEntity(String aName, String aCountry) {
		runTimeName = aName;
		country = aCountry;
	}
	
	
	/**
	 * Returns a new LegalEntity with the same name and country.
	 */
	public Object clone() throws CloneNotSupportedException {
		LegalEntity cloneLegalEntity = null;

		try {
			cloneLegalEntity = new LegalEntity( getName(), getCountry() );

			return cloneLegalEntity;			
		} catch ( Exception ex ) {
			throw new CloneNotSupportedException("Error cloning the LegalEntity " + this.getName() );
		}
	}
	
	
	/**
	 * Equality rests on the name alone; country and plant identifier are ignored, so CH_CA equals
	 * EE02.
	 */
	public boolean equals(Object anObject){
		boolean result = false;

		if ( (anObject != null) && (anObject instanceof LegalEntity) && ( ((LegalEntity)anObject).getName().equals( getName() ) ) )
			result = true;

		return result;
	}
	
	
	// Note that this access is public
	public String getName() {
		return runTimeName;
	}

	
	public String getCountry() {
    	return country;
    }
	
	
	public Collection getAllowedCurrencies() {
		Collection result = null;
		
		// Compares against each EE constant in turn; a name matching none, such as GLOBAL, falls
		// through to the EE01 list, giving [USD].
		if ( this.equals( LegalEntity.EE01 ) ) {
			result = allowedCurrenciesEE01;
		} else if ( this.equals( LegalEntity.EE02 ) ) {
			result = allowedCurrenciesEE02;
		} else if ( this.equals( LegalEntity.EE03 ) ) {
			result = allowedCurrenciesEE03;
		} else if ( this.equals( LegalEntity.EE04 ) ) {
			result = allowedCurrenciesEE04;
		} else {
			// default to the US
			result = allowedCurrenciesEE01;
		}
		
		return result;
	}

	public Collection getAllowedLanguages() {
		Collection result = null;
		
		if ( this.equals( LegalEntity.EE01 ) ) {
			result = allowedLanguagesEE01;
		} else if ( this.equals( LegalEntity.EE02 ) ) {
			result = allowedLanguagesEE02;
		} else if ( this.equals( LegalEntity.EE03 ) ) {
			result = allowedLanguagesEE03;
		} else if ( this.equals( LegalEntity.EE04 ) ) {
			result = allowedLanguagesEE04;
		} else {
			// default to the US
			result = allowedLanguagesEE01;
		}
		
		return result;
	}
	
	
	public static LegalEntity getLegalEntity( String legalEntityName ){
		LegalEntity legalEntity= null;

		// aBag contains the characters we may want to remove from the Strings being compared 
		char[] aBag = {'-',' '};
		
		// loop thru the arraylist containing all valid legal entities
		int legalEntitiesArrayListSize = legalEntitiesArrayList.size(); 
		for( int index=0; index < legalEntitiesArrayListSize; index++){

			legalEntity = (LegalEntity) legalEntitiesArrayList.get(index);
			
			// Returns the first registry entry whose name equals the argument, or else matches it
			// after both pass through StringUtils.stripCharsInBag with the '-' and ' ' bag; null
			// when nothing matches.
			if ( 
					// first do a quick comparison to see if they match
					(legalEntity.getName().equals( legalEntityName ) ) ||
					
					// second, compare again with the characters in aBag stripped out
					(StringUtils.stripCharsInBag( legalEntity.getName(), aBag ).equals( StringUtils.stripCharsInBag(legalEntityName, aBag ) ) ) ) {
				
				return legalEntity;
			}
		}
		return null;
	}


	public static ArrayList getLegalEntitiesArrayList() {
		return legalEntitiesArrayList;
	}

	/**
	 * Replaces the registry for every caller of getLegalEntity; the constants and their lists are
	 * untouched.
	 */
	public static void setLegalEntitiesArrayList(ArrayList legalEntitiesArrayList) {
		LegalEntity.legalEntitiesArrayList = legalEntitiesArrayList;
	}

	/** 
	 * Checks if a language is allowed for a given entity.
	 * @param language The language to be validated
	 * @return True, if the language code is found in the entities allowable languages.
	 */
	public boolean isLanguageAllowed( String language ) {
		boolean isLanguageAllowed = false;
		// A null or blank language is rejected; otherwise the match is exact and case-sensitive on
		// the untrimmed value, so "fr" passes for EE02 but "FR" and " fr" do not.
		if ( (language != null) && (language.trim().length() > 0) ) {
			Iterator allowedLanguagesIterator = this.getAllowedLanguages().iterator();
			if ( allowedLanguagesIterator.hasNext() ) {
				do {
					if ( language.equals( allowedLanguagesIterator.next() ) ) {
						isLanguageAllowed = true;
						break;
					}
				} while ( allowedLanguagesIterator.hasNext() );
			}
		}
		
		return isLanguageAllowed;
	}
	
	/** 
	 * Get the default language for a legal entity.
	 * @return the default language for the legal entity.
	 */
	public String getDefaultLanguage() {
		String defaultLanguage = "en";
		Iterator allowedLanguagesIterator = this.getAllowedLanguages().iterator();
		// The warning branch is reached only when the shared list has been emptied, since the
		// static block gives every list at least one entry.
		if ( allowedLanguagesIterator.hasNext() ) {
			defaultLanguage = (String) allowedLanguagesIterator.next();
		} else {
			VMSLogger.warn(CLASS_NAME + ".getDefaultLanguage(): LE " + runTimeName + " - Default Language could not be found; defaulting to English");
		}
		
		return defaultLanguage;
	}
	
	
	// Maps a runtime Legal Entity name to its Design Time name
	public static String getDesignTimeNameFor( final LegalEntity aLegalEntity ) {

		// The argument must be non-null, since its getName is called unguarded.
		if (aLegalEntity.getName().equalsIgnoreCase("EE01") || aLegalEntity.getName().equalsIgnoreCase("C-H US"))
	    	return "EE01";
		else if (aLegalEntity.getName().equalsIgnoreCase("EE02") || aLegalEntity.getName().equalsIgnoreCase("C-H CA"))
			return "GLOBAL";
		else if (aLegalEntity.getName().equalsIgnoreCase("EE03") || aLegalEntity.getName().equalsIgnoreCase("C-H MX"))
			return "GLOBAL";
		else if (aLegalEntity.getName().equalsIgnoreCase("EE04") || aLegalEntity.getName().equalsIgnoreCase("C-H UK"))
			return "GLOBAL";		
		else if (aLegalEntity.getName().equalsIgnoreCase("GLOBAL"))
			return "GLOBAL";		
		else
			return "LE ERROR";
	}

	
    // Returns an ArrayList of the Design Time Legal Entity names for an Historical search
	public static ArrayList<String> getHistoricalDesignTimesNameFor( final LegalEntity aLegalEntity ) {
		// Collects the names an entity may have been stored under; for EE03 the result is [EE03,
		// C-H MX, C-H GL, GLOBAL]. GLOBAL matches no branch and yields only "LE ERROR", while
		// getDesignTimeNameFor maps it to GLOBAL.
		ArrayList<String> returnArrayList = new ArrayList<String>();
		
		if (aLegalEntity.getName().equalsIgnoreCase("EE01") || aLegalEntity.getName().equalsIgnoreCase("C-H US")) {
			returnArrayList.add("EE01");
			returnArrayList.add("C-H US");
			returnArrayList.add("US");
		} else if (aLegalEntity.getName().equalsIgnoreCase("EE02") || aLegalEntity.getName().equalsIgnoreCase("C-H CA")) {
			returnArrayList.add("EE02");
			returnArrayList.add("C-H CA");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");
		} else if (aLegalEntity.getName().equalsIgnoreCase("EE03") || aLegalEntity.getName().equalsIgnoreCase("C-H MX")) {
			returnArrayList.add("EE03");
			returnArrayList.add("C-H MX");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");
		} else if (aLegalEntity.getName().equalsIgnoreCase("EE04") || aLegalEntity.getName().equalsIgnoreCase("C-H UK")) {
			returnArrayList.add("EE04");
			returnArrayList.add("C-H UK");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");		
		} else {
			returnArrayList.add("LE ERROR");
		}
		
		return returnArrayList;
	}

	
	// Returns an ArrayList of the Design Time Legal Entity names for an Historical search
	public static ArrayList<String> getHistoricalDesignTimesNameFor( final String aLegalEntity ) {
		ArrayList<String> returnArrayList = new ArrayList<String>();
		
		// A null name throws NullPointerException because equalsIgnoreCase is called on it.
		if (aLegalEntity.equalsIgnoreCase("EE01") || aLegalEntity.equalsIgnoreCase("C-H US")) {
			returnArrayList.add("EE01");
			returnArrayList.add("C-H US");
			returnArrayList.add("US");
		} else if (aLegalEntity.equalsIgnoreCase("EE02") || aLegalEntity.equalsIgnoreCase("C-H CA")) {
			returnArrayList.add("EE02");
			returnArrayList.add("C-H CA");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");
		} else if (aLegalEntity.equalsIgnoreCase("EE03") || aLegalEntity.equalsIgnoreCase("C-H MX")) {
			returnArrayList.add("EE03");
			returnArrayList.add("C-H MX");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");
		} else if (aLegalEntity.equalsIgnoreCase("EE04") || aLegalEntity.equalsIgnoreCase("C-H UK")) {
			returnArrayList.add("EE04");
			returnArrayList.add("C-H UK");
			returnArrayList.add("C-H GL");
			returnArrayList.add("GLOBAL");		
		} else {
			returnArrayList.add("LE ERROR");
		}

		return returnArrayList;
	}

	public static LegalEntity getLegalEntityFor( final String aLegalEntityName ) {
		// Never returns null: a null or unknown name, "GLOBAL" included, falls back to EE01.
		// Matching is case-insensitive with no stripping, so "ee03" gives EE03 but "EE-03" gives
		// EE01.
		if ( aLegalEntityName == null ) {
			return LegalEntity.EE01;
		}
		if ( aLegalEntityName.equalsIgnoreCase("EE01") ) {
			return LegalEntity.EE01;
		} else if ( aLegalEntityName.equalsIgnoreCase("EE02") ) {
			return LegalEntity.EE02;
		} else if ( aLegalEntityName.equalsIgnoreCase("EE03") ) {
			return LegalEntity.EE03;
		} else if ( aLegalEntityName.equalsIgnoreCase("EE04") ) {
			return LegalEntity.EE04;
		} else {
			return LegalEntity.EE01;
		}
	}
	
	
    /**
     * Describes the name, country and default language of the LegalEntity.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
		str.append("Name=").append( this.getName() )
			.append("; country=").append( this.getCountry() )
			.append("; language=").append( this.getDefaultLanguage() );

        return str.toString();
    }

	/**
	 * Set only through the setter; since the constants are shared, a value set on EE01 is seen by
	 * every holder of EE01.
	 */
	public String getPlantIdentifier() {
		return plantIdentifier;
	}

	public void setPlantIdentifier(String plantIdentifier) {
		this.plantIdentifier = plantIdentifier;
	}	
}
