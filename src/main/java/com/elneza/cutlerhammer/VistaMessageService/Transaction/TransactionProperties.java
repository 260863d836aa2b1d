/*
 * Reads database connection settings and debug flags from VistaMessageService_Database.properties
 * through one shared Commons Configuration object. Static field initializers run in textual order
 * at class load. Each loader method creates the shared configuration through loadDatabaseResources
 * the first time it finds it null, and its result is cached in a static final. Public lookups map
 * an environment name to those cached URL, user and password values. The flag getters and
 * getNextFlushTime read the configuration again on every call, so they see file edits picked up by
 * the reloading strategy.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;


import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

public class TransactionProperties {
	/**
	 * Must stay declared before the static finals below: its null initializer runs first, and if
	 * it came later it would overwrite the configuration the earlier loaders had just created. It
	 * stays null after a failed load, so every later accessor retries loading.
	 */
	static private PropertiesConfiguration vistaMessageServicebundle = null;

	/**
	 * Evaluated once at class load, so these constants keep the startup values even if the file
	 * later changes; call the getter methods for current values.
	 */
	static public final boolean 	SHOW_WEB_DEBUG_MESSAGES = getWebDebugMessagesFlag();
	static public final boolean 	SHOW_WEB_TIMING_MESSAGES = getWebTimingMessagesFlag();
	static public final boolean 	SHOW_MAINFRAME_DEBUG_MESSAGES = getMainframeDebugMessagesFlag();

	/**
	 * Both driver names are read once at class load; a failed load leaves them as empty strings.
	 */
	static private final String		databaseDriver = loadDatabaseDriver();
	static private final String		databaseDriverGVP = loadDatabaseDriverForGVP();
	
	/**
	 * Key names are built as prefix plus environment, so "QA" reads URL_QA and "QA_GVP" reads
	 * USER_QA_GVP and PWD_QA_GVP; only user and password have GVP variants.
	 */
	static private final String		URL_DEV = loadURLForEnvironment("DEV");
	static private final String 	URL_QA = loadURLForEnvironment("QA");
	static private final String 	URL_TRNG = loadURLForEnvironment("TRNG");
	static private final String 	URL_PROD = loadURLForEnvironment("PROD");

	static private final String		USER_DEV = loadUserForEnvironment("DEV");
	static private final String 	USER_QA = loadUserForEnvironment("QA");
	static private final String 	USER_TRNG = loadUserForEnvironment("TRNG");
	static private final String 	USER_PROD = loadUserForEnvironment("PROD");
	
	static private final String		PWD_DEV = loadPasswordForEnvironment("DEV");
	static private final String 	PWD_QA = loadPasswordForEnvironment("QA");
	static private final String 	PWD_TRNG = loadPasswordForEnvironment("TRNG");
	static private final String 	PWD_PROD = loadPasswordForEnvironment("PROD");

	static private final String		USER_DEV_GVP = loadUserForEnvironment("DEV_GVP");
	static private final String 	USER_QA_GVP = loadUserForEnvironment("QA_GVP");
	static private final String 	USER_TRNG_GVP = loadUserForEnvironment("TRNG_GVP");
	static private final String 	USER_PROD_GVP = loadUserForEnvironment("PROD_GVP");
	
	static private final String		PWD_DEV_GVP = loadPasswordForEnvironment("DEV_GVP");
	static private final String 	PWD_QA_GVP = loadPasswordForEnvironment("QA_GVP");
	static private final String 	PWD_TRNG_GVP = loadPasswordForEnvironment("TRNG_GVP");
	static private final String 	PWD_PROD_GVP = loadPasswordForEnvironment("PROD_GVP");

	/**
	 * Keeps its last value across calls, so a later failed read returns the
	 * previously read time.
	 */
	static private String nextFlushTimeString="";

	// error messages
	static private final String DATABASE_DRIVER_EMPTY = "VistaMessageService WARN: Warning occured in TransactionProperties.java. Empty property DRIVER";
	static private final String DATABASE_URL_EMPTY = "VistaMessageService WARN: Warning occured in TransactionProperties.java. Empty property URL";
	static private final String DATABASE_USER_EMPTY = "VistaMessageService WARN: Warning occured in TransactionProperties.java. Empty property USER";
	static private final String DATABASE_PWD_EMPTY = "VistaMessageService WARN: Warning occured in TransactionProperties.java. Empty property PASSWORD";

	static private final String DATABASE_DRIVER_ERROR = "VistaMessageService ERROR: Exception occured in TransactionProperties.java while reading properties file to get DRIVER";
	static private final String DATABASE_URL_ERROR = "VistaMessageService ERROR: Exception occured in TransactionProperties.java while reading properties file to get URL";
	static private final String DATABASE_USER_ERROR = "VistaMessageService ERROR: Exception occured in TransactionProperties.java while reading properties file to get USER";
	static private final String DATABASE_PWD_ERROR = "VistaMessageService ERROR: Exception occured in TransactionProperties.java while reading properties file to get PWD";
	
	static private final String PROPERTIES_ERROR = "VistaMessageService ERROR: Exception occured in TransactionProperties.java while reading properties file";

	/**
	 * Returns true only when the trimmed value equals "true" in any case. For example, " TRUE "
	 * gives true, while "yes", "1", a missing key or a file that could not be loaded give false.
	 */
	static public boolean	getWebDebugMessagesFlag()
	{
		String showWebDebugMessages = "";

		// If loading fails the field stays null and getString below throws NullPointerException,
		// which the catch handles as a missing value.
		if (vistaMessageServicebundle == null) {
			VMSLogger.info("TransactionProperties - vistaMessageServicebundle == null, getWebDebugMessagesFlag");
			loadDatabaseResources();
		}

		try {
			showWebDebugMessages = vistaMessageServicebundle.getString("show_Web_Debug_Messages");
		}
		catch(RuntimeException mre) {
			VMSLogger.warn("Error: VistaMessageService Error - Severity-Medium (Handled but immediate attention needed)" +
					"\nMissingResourceException occured. Possible cause" +
					"\nKey or Value for the key 'show_Web_Debug_Messages' is missing" +
					"\nproperties file is missing", mre);
		}
		finally {
			// Runs after either the try or the catch, so a missing, blank or unreadable value
			// falls back to the default before parsing.
			if (showWebDebugMessages == null || showWebDebugMessages.trim().length() == 0)
				showWebDebugMessages = "false";
		}

		// Boolean(String) matches "true" ignoring case but does not trim, which is why trim is
		// applied first.
		return (new Boolean(showWebDebugMessages.trim())).booleanValue();
	}

	/**
	 * Same lookup and parsing as getWebDebugMessagesFlag, for the show_Web_Timing_Messages key,
	 * and reads the configuration anew on each call.
	 */
	static public boolean	getWebTimingMessagesFlag()
	{
		String showWebTimingMessages = "";

		if (vistaMessageServicebundle == null) {
			VMSLogger.info("TransactionProperties - vistaMessageServicebundle == null, getWebTimingMessagesFlag");
			loadDatabaseResources();
		}

		try {
			showWebTimingMessages = vistaMessageServicebundle.getString("show_Web_Timing_Messages");
		}
		catch(RuntimeException mre) {
			VMSLogger.warn("Error: VistaMessageService Error - Severity-Medium (Handled but attention needed ASAP)" +
					"\nMissingResourceException occured. Possible cause" +
					"\nKey or Value for the key 'show_Web_Timing_Messages' is missing" +
					"\nproperties file is missing", mre);
		}
		finally {
			if (showWebTimingMessages == null || showWebTimingMessages.trim().length() == 0)
				showWebTimingMessages = "false";
		}

		return (new Boolean(showWebTimingMessages.trim())).booleanValue();
	}

	/**
	 * Parses like the other flags, so only a value equal to "true" in any case enables it; the "N"
	 * default, and also "Y", give false.
	 */
	static public boolean	getMainframeDebugMessagesFlag()
	{
		String showMainframeDebugMessages = "";

		if (vistaMessageServicebundle == null) {
			VMSLogger.info("TransactionProperties - vistaMessageServicebundle == null, getMainframeDebugMessagesFlag");
			loadDatabaseResources();
		}

		try {
			showMainframeDebugMessages = vistaMessageServicebundle.getString("show_Mainframe_Debug_Messages");
		}
		catch(RuntimeException mre) {
			VMSLogger.warn("Error: VistaMessageService Error - Severity-Medium (Handled but attention needed ASAP)" +
					"\nMissingResourceException occured. Possible cause" +
					"\nKey or Value for the key 'show_Mainframe_Debug_Messages' is missing" +
					"\nproperties file is missing", mre);
		}
		finally {
			if (showMainframeDebugMessages == null || showMainframeDebugMessages.trim().length() == 0)
				showMainframeDebugMessages = "N";
		}

		return (new Boolean(showMainframeDebugMessages.trim())).booleanValue();
	}

	/**
	 * Returns the value cached at class load; it is an empty string when loading failed, and may
	 * be null or blank when the key had no value.
	 */
	static public String getDatabaseDriver()
	{
		return databaseDriver;
	}

	/**
	 * Matches case-insensitively in the order PROD, TRNG, QA, DEV, so "qa" returns URL_QA; names
	 * ending in _GVP are not accepted here and throw, as does any other name. A null name throws
	 * NullPointerException from equalsIgnoreCase.
	 */
	static public String getDatabaseURLForEnvironment(String anEnvironment) throws UnsupportedEnvironmentException
	{
		if (anEnvironment.equalsIgnoreCase("PROD")) return URL_PROD;
		if (anEnvironment.equalsIgnoreCase("TRNG")) return URL_TRNG;
		if (anEnvironment.equalsIgnoreCase("QA")) return URL_QA;
		if (anEnvironment.equalsIgnoreCase("DEV")) return URL_DEV;
		throw new UnsupportedEnvironmentException();
	}

	/**
	 * Accepts the four plain environments and their _GVP counterparts, eight names in total,
	 * ignoring case; anything else throws UnsupportedEnvironmentException.
	 */
	static public String getDatabaseUserForEnvironment(String anEnvironment) throws UnsupportedEnvironmentException
	{
		if (anEnvironment.equalsIgnoreCase("PROD")) return USER_PROD;
		if (anEnvironment.equalsIgnoreCase("TRNG")) return USER_TRNG;
		if (anEnvironment.equalsIgnoreCase("QA")) return USER_QA;
		if (anEnvironment.equalsIgnoreCase("DEV")) return USER_DEV;
		if (anEnvironment.equalsIgnoreCase("PROD_GVP")) return USER_PROD_GVP;
		if (anEnvironment.equalsIgnoreCase("TRNG_GVP")) return USER_TRNG_GVP;
		if (anEnvironment.equalsIgnoreCase("QA_GVP")) return USER_QA_GVP;
		if (anEnvironment.equalsIgnoreCase("DEV_GVP")) return USER_DEV_GVP;
		
		throw new UnsupportedEnvironmentException();
	}

	/**
	 * Mirrors getDatabaseUserForEnvironment, returning the password cached at class load for the
	 * same eight names.
	 */
	static public String getDatabasePasswordForEnvironment(String anEnvironment) throws UnsupportedEnvironmentException
	{
		if (anEnvironment.equalsIgnoreCase("PROD")) return PWD_PROD;
		if (anEnvironment.equalsIgnoreCase("TRNG")) return PWD_TRNG;
		if (anEnvironment.equalsIgnoreCase("QA")) return PWD_QA;
		if (anEnvironment.equalsIgnoreCase("DEV")) return PWD_DEV;
		if (anEnvironment.equalsIgnoreCase("PROD_GVP")) return PWD_PROD_GVP;
		if (anEnvironment.equalsIgnoreCase("TRNG_GVP")) return PWD_TRNG_GVP;
		if (anEnvironment.equalsIgnoreCase("QA_GVP")) return PWD_QA_GVP;
		if (anEnvironment.equalsIgnoreCase("DEV_GVP")) return PWD_DEV_GVP;
		
		throw new UnsupportedEnvironmentException();
	}

	/**
	 * Unlike the connection settings, reads nextFlushTime from the live configuration on each
	 * call, so edits to the file show up once the reloading strategy detects them.
	 */
	static public String getNextFlushTime()
	{
		if (vistaMessageServicebundle == null) {
			loadDatabaseResources();
		}

		try {
			nextFlushTimeString = vistaMessageServicebundle.getString("nextFlushTime");
			// A null result is stored as an empty string so callers never receive null from this
			// method.
			if(nextFlushTimeString==null){
				nextFlushTimeString="";
			}
		}
		catch(RuntimeException mre) {
			VMSLogger.warn("Error: VistaMessageService Error - Severity-Medium (Handled but immediate attention needed)" +
					"\nMissingResourceException occured. Possible cause" +
					"\nKey or Value for the key 'nextFlushTime' is missing" +
					"\nproperties file is missing", mre);
		}
		return nextFlushTimeString;
	}

	/**
	 * Called only from a static initializer. Any exception, including NullPointerException when
	 * the configuration could not be loaded, is logged and leaves the empty string. A null or
	 * blank value is logged as a warning but still returned as read.
	 */
	static private String loadDatabaseDriver()
	{
		VMSLogger.info("TransactionProperties - load DB Driver");
		String returnDatabaseDriver = "";
		try {
			if (vistaMessageServicebundle == null) {
				VMSLogger.info("TransactionProperties - vistaMessageServicebundle == null, so load DB Driver");
				loadDatabaseResources();
			}
			returnDatabaseDriver = vistaMessageServicebundle.getString("database_Driver");
			if (returnDatabaseDriver == null || (returnDatabaseDriver.trim().length() == 0)) {
				VMSLogger.warn(DATABASE_DRIVER_EMPTY);
			}
		}
		catch(Exception e) {
			VMSLogger.error(DATABASE_DRIVER_ERROR+e);
		}

		return returnDatabaseDriver;
	}

	/**
	 * Same as loadDatabaseDriver but reads database_Driver_GVP; its log messages are identical to
	 * the plain driver's, so the two cannot be told apart in the log.
	 */
	static private String loadDatabaseDriverForGVP()
	{
		VMSLogger.info("TransactionProperties - load DB Driver");
		String returnDatabaseDriver = "";
		try {
			if (vistaMessageServicebundle == null) {
				VMSLogger.info("TransactionProperties - vistaMessageServicebundle == null, so load DB Driver");
				loadDatabaseResources();
			}
			returnDatabaseDriver = vistaMessageServicebundle.getString("database_Driver_GVP");
			if (returnDatabaseDriver == null || (returnDatabaseDriver.trim().length() == 0)) {
				VMSLogger.warn(DATABASE_DRIVER_EMPTY);
			}
		}
		catch(Exception e) {
			VMSLogger.error(DATABASE_DRIVER_ERROR+e);
		}

		return returnDatabaseDriver;
	}
	/**
	 * Reads the key URL_ plus the environment, for example URL_PROD for "PROD". On an exception it
	 * returns the empty string, and a null or blank value is warned about and returned unchanged.
	 */
	static private String loadURLForEnvironment(String anEnvironment)
	{
		VMSLogger.info("TransactionProperties - loadURLForEnvironment"+anEnvironment);
		String returnURL = "";
		try {
			if (vistaMessageServicebundle == null) {
				loadDatabaseResources();
			}
			returnURL = vistaMessageServicebundle.getString("URL_"+anEnvironment);
			if (returnURL == null || (returnURL.trim().length() == 0)) {
				VMSLogger.warn(DATABASE_URL_EMPTY+"\nFor environment " + anEnvironment);
			}
		}
		catch(Exception e) {
			VMSLogger.error(DATABASE_URL_ERROR+"\nFor environment " + anEnvironment, e);
		}

		return returnURL;
	}

	/**
	 * Same pattern as loadURLForEnvironment with the USER_ prefix, so "TRNG_GVP" reads
	 * USER_TRNG_GVP.
	 */
	static private String loadUserForEnvironment(String anEnvironment)
	{
		String returnUser = "";
		try {
			if (vistaMessageServicebundle == null) {
				loadDatabaseResources();
			}
			returnUser = vistaMessageServicebundle.getString("USER_"+anEnvironment);

			if (returnUser == null || (returnUser.trim().length() == 0)) {
				VMSLogger.warn(DATABASE_USER_EMPTY+"\nFor environment " + anEnvironment);
			}
		}
		catch(Exception e) {
			VMSLogger.error(DATABASE_USER_ERROR+"\nFor environment " + anEnvironment, e);
		}

		return returnUser;
	}

	/**
	 * Same pattern with the PWD_ prefix, for example PWD_DEV for "DEV".
	 */
	static private String loadPasswordForEnvironment(String anEnvironment)
	{
		String returnPassword = "";
		try {
			if (vistaMessageServicebundle == null) {
				loadDatabaseResources();
			}
			returnPassword = vistaMessageServicebundle.getString("PWD_"+anEnvironment);

			if (returnPassword == null || (returnPassword.trim().length() == 0)) {
				VMSLogger.warn(DATABASE_PWD_EMPTY+"\nFor environment " + anEnvironment);
			}
		}
		catch(Exception e) {
			VMSLogger.error(DATABASE_PWD_ERROR+"\nFor environment " + anEnvironment, e);
		}

		return returnPassword;
	}

	/**
	 * Builds the shared configuration and attaches a reloading strategy. Callers invoke it
	 * whenever the field is null, so a file that cannot be loaded is retried by each later
	 * accessor.
	 */
	static private void loadDatabaseResources()
	{
		try {
			VMSLogger.info("\n\nLoading DatabaseResources from .properties file");
			// Constructing with a file name loads the file at once, so a missing or unreadable
			// file throws here and goes to the catch.
			vistaMessageServicebundle = new PropertiesConfiguration( "VistaMessageService_Database.properties");
			VMSLogger.info("Found VistaMessageService_Database.properties at " + vistaMessageServicebundle.getBasePath());
			final FileChangedReloadingStrategy strategy = 
					new FileChangedReloadingStrategy();

			// check for changes after the first time interval of wait
			strategy.setRefreshDelay( 30000 );
			// With the strategy set, later reads check the file's modification time at most every
			// 30,000 ms (30 seconds) and reload it when it has changed.
			vistaMessageServicebundle.setReloadingStrategy( strategy ) ;

		}
		catch(Exception e) {
			VMSLogger.warn(PROPERTIES_ERROR, e);
			// Discards a configuration that was built before a later step failed, so callers see
			// either a fully set-up object or null, which makes them retry.
			vistaMessageServicebundle = null;
		}
	}
}
