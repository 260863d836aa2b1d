/*
 * Reads the outbound adapter settings from VMSOutboundTransactionAdapter.properties once, during
 * class initialization, and exposes them as public static constants. Each constant's initializer
 * calls a private getter. The getter loads the shared adapterBundle if it is still null, reads one
 * key, logs a warning on any runtime failure and substitutes a default for a missing, blank or
 * unparsable value. Static fields initialize in textual order, so adapterBundle must be declared
 * and set to null above the first constant. The reload strategy set on the bundle cannot change a
 * constant once its initializer has run.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

public class OutboundTransactionAdapterProperties
{
	//App-wide Constants
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties";
	/**
	 * Shared by every getter. It stays null until loadAdapterResources succeeds and is set back to
	 * null when loading fails, so the next getter tries loading again.
	 */
	private static PropertiesConfiguration adapterBundle = null;

	//Adapter control properties
	public static final long SLEEP_INTERVAL = getSleepInterval();
	/**
	 * Falls back to an empty string, not a file name, when the key is missing or blank.
	 */
	public static final String CONTROL_FILE = getControlFile();

	//Code Service values
	public static final String ENVIRONMENT = getEnvironment();
	/**
	 * SLEEP_INTERVAL, CONTROL_FILE and ENVIRONMENT initialize before this field is assigned, so
	 * any warning their getters log prints null in the legal entity position; reordering these
	 * fields changes what those messages show.
	 */
	public static final String LEGAL_ENTITY = getLegalEntity();
	public static final String CURRENCY = getCurrency();
	public static final String LANGUAGE = getLanguage();
	public static final String PLANT_IDENTIFIER = getPlantIdentifier();

	//File processor properties
	public static final String DATE_CHANGE_FILE = getDateChangeFile();
	public static final boolean ARCHIVE_TO_ZIP = getArchiveToZip();
	/**
	 * Can end up as 0 when the key is missing or not an integer, because that getter only corrects
	 * negative values.
	 */
	public static final int ARCHIVE_NUM_DAYS_TO_KEEP = getArchiveNumDaysToKeep();
	public static final String ARCHIVE_DIR = getArchiveDir();
	public static final String ARCHIVE_PREFIX = getArchivePrefix();
	public static final String UNARCHIVED_FILE_INDEX = getUnarchivedFileIndex();
	public static final String ZIP_ARCHIVE_LOG_NAME = getZipArchiveLogName();
	/**
	 * Milliseconds, judging by the 10000 default that its warning describes as 10 seconds.
	 */
	public static final int MQ_DATA_WAIT_TIME = getMQDataWaitTime();

	// Interval at which properties are reloaded (in milliseconds)
	private static final int RELOAD_INTERVAL = 300000;

	// Error message for incorrect properties
	private static final String PROPERTIES_ERROR = "VistaMessageService ERROR: " +
                                                    "Exception occured in OutboundTransactionAdapterProperties.java while reading properties file: " +
                                                    " ERROR SEVERITY LEVEL:MEDIUM " +
                                                    "This case is handled and will not affect the end user, but needs to be fixed. " +
                                                    "Possible cause may be: Missing properties file, Malformed properties file, " +
                                                    "classPath needs to include properties file";

	/**
	 * Returns the sleep interval with fallbacks: missing or blank gives "5", which parses to 5;
	 * "500" parses to 500 and, being under 1000, becomes 5; "2000" stays 2000; "abc" fails parsing
	 * and gives 5.
	 */
	private static long getSleepInterval()
	{
		String sleepInterval = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		// Catching RuntimeException covers both the exception thrown for a missing key and the
		// NullPointerException raised when adapterBundle is still null after a failed load.
		try
		{
			sleepInterval = adapterBundle.getString("adapter.sleep_interval");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getSleepInterval(): LE " +
                                LEGAL_ENTITY + " - " + 
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'sleep_interval' is missing in the " + 
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			// Runs whether or not the read threw, so the parse below always receives a non-null,
			// non-blank string.
			if(sleepInterval == null || sleepInterval.trim().length() == 0)
			{
				sleepInterval = "5";
			}
		}
		long returnValue = 0;
		try
		{
			// Non-numeric text throws NumberFormatException here and is handled below; the Long
			// result is unboxed into returnValue.
			returnValue = new Long(sleepInterval.trim());
			if(returnValue < 1000)
                        {
				returnValue = 5;
                        }
		}
		catch(NumberFormatException numberFormatException)
		{
			VMSLogger.warn( CLASS_NAME + ".getSleepInterval(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "NumberFormatException occured. Probable cause " +
                                "Value for the key 'sleep_interval' is not a valid number in the " +
                                "VMSOutboundTransactionAdapter.properties file.", numberFormatException);
			returnValue = 5;
		}
		return returnValue;
	}


	/**
	 * Returns the trimmed control file name. A missing or blank key yields "", so callers must
	 * handle an empty name.
	 */
	private static String getControlFile()
	{
		String controlFile = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			controlFile = adapterBundle.getString("adapter.control_file");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getControlFile(): LE " +
                                LEGAL_ENTITY + " - " + 
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.control_file' is missing in the " + 
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(controlFile == null || controlFile.trim().length() == 0)
			{
				controlFile = "";
			}
		}
		return controlFile.trim();
	}


	/**
	 * Same read-then-default pattern as the other string getters; a missing or blank value falls
	 * back to OutboundDateChangeFile.txt.
	 */
	private static String getDateChangeFile()
	{
		String dateChangeFile = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			dateChangeFile = adapterBundle.getString("files.datechangefile");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getDateChangeFile(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.datechangefile' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(dateChangeFile == null || dateChangeFile.trim().length() == 0)
			{
				dateChangeFile = "OutboundDateChangeFile.txt";
			}
		}
		return dateChangeFile.trim();
	}

	/**
	 * The default path is built with File.separatorChar, so on a system using '/' it reads
	 * /GV/data/outbound/ZipArchives, and on one using '\' the same segments are joined with
	 * backslashes.
	 */
	private static String getArchiveDir()
	{
		String archiveDir = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			archiveDir = adapterBundle.getString("files.archivedirectory");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getArchiveDir(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.archivedirectory' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(archiveDir == null || archiveDir.trim().length() == 0)
			{
				archiveDir = File.separatorChar + "GV" + File.separatorChar + "data" +
                                             File.separatorChar + "outbound" + File.separatorChar + "ZipArchives";
			}
		}
		return archiveDir.trim();
	}

	/**
	 * Falls back to Outbound_Feeds_Log.xls when the key is missing or blank.
	 */
	private static String getZipArchiveLogName()
	{
		String zipArchiveLogName = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			zipArchiveLogName = adapterBundle.getString("files.ziparchivelogname");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getArchiveDir(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.ziparchivelogname' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(zipArchiveLogName == null || zipArchiveLogName.trim().length() == 0)
			{
				zipArchiveLogName = "Outbound_Feeds_Log.xls";
			}
		}
		return zipArchiveLogName.trim();
	}

	/**
	 * Falls back to Outbound_Feeds_ when the key is missing or blank; the result is trimmed, so
	 * surrounding spaces in the configured value are dropped.
	 */
	private static String getArchivePrefix()
	{
		String archivePrefix = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			archivePrefix = adapterBundle.getString("files.archiveprefix");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getArchivePrefix(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.archiveprefix' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(archivePrefix == null || archivePrefix.trim().length() == 0)
			{
				archivePrefix = "Outbound_Feeds_";
			}
		}
		return archivePrefix.trim();
	}


	/**
	 * Falls back to Outbound_Feeds_Log.csv when the key is missing or blank.
	 */
	private static String getUnarchivedFileIndex()
	{
		String unarchivedFileIndex = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			unarchivedFileIndex = adapterBundle.getString("files.unarchivedfileindex");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getUnarchivedFileIndex(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.unarchivedfileindex' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(unarchivedFileIndex == null || unarchivedFileIndex.trim().length() == 0)
			{
				unarchivedFileIndex = "Outbound_Feeds_Log.csv";
			}
		}
		return unarchivedFileIndex.trim();
	}


	/**
	 * Has no finally block. The result is true only when the value equals YES ignoring case, so
	 * "yes" gives true, while "Y", "true" or a missing key give false.
	 */
	private static boolean getArchiveToZip()
	{
		boolean archiveToZip = false;
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			// If getString throws, nothing is assigned here and the catch below sets false
			// explicitly.
			archiveToZip = adapterBundle.getString("files.archivetozip").equalsIgnoreCase("YES");
		}
		catch (RuntimeException mre)
		{
			archiveToZip = false;
			VMSLogger.warn( CLASS_NAME + ".getArchiveToZip(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.archivetozip' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		return archiveToZip;
	}

	/**
	 * getInt throws for a missing key or a value that is not an integer, leaving numDaysToKeep at
	 * 0. Only negative values are replaced, so -3 becomes 1, 0 stays 0 and 7 stays 7.
	 */
	private static int getArchiveNumDaysToKeep()
	{
		int numDaysToKeep = 0;
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			numDaysToKeep = adapterBundle.getInt("files.archivenumdaystokeep");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getArchiveNumDaysToKeep(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.archivenumdaystokeep' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(numDaysToKeep < 0)
			{
				numDaysToKeep = 1;
			}
		}
		return numDaysToKeep;
	}

	/**
	 * Falls back to DEV when the key is missing or blank.
	 */
	private static String getEnvironment()
	{
		String environment = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			environment = adapterBundle.getString("adapter.environment");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getEnvironment(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.environment' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(environment == null || environment.trim().length() == 0)
			{
				environment = "DEV";
			}
		}
		return environment.trim();
	}

	/**
	 * Its warning leaves out the legal entity prefix the other getters add, since the field it
	 * would print is the one being computed here. A missing or blank value falls back to CH_US.
	 */
	private static String getLegalEntity()
	{
		String legalEntity = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			legalEntity = adapterBundle.getString("adapter.legal_entity");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getLegalEntity(): " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.legal_entity' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(legalEntity == null || legalEntity.trim().length() == 0)
			{
				legalEntity = "CH_US";
			}
		}
		return legalEntity.trim();
	}
	/**
	 * Falls back to USD when the key is missing or blank.
	 */
	private static String getCurrency()
	{
		String currency = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			currency = adapterBundle.getString("adapter.currency");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getCurrency(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.currency' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(currency == null || currency.trim().length() == 0)
			{
				currency = "USD";
			}
		}
		return currency.trim();
	}

	/**
	 * Falls back to en when the key is missing or blank.
	 */
	private static String getLanguage()
	{
		String language = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			language = adapterBundle.getString("adapter.language");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getLanguage(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.language' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(language == null || language.trim().length() == 0)
			{
				language = "en";
			}
		}
		return language.trim();
	}

	/**
	 * Like getControlFile, this falls back to an empty string, so PLANT_IDENTIFIER may be "".
	 */
	private static String getPlantIdentifier()
	{
		String plantIdentifier = "";
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			plantIdentifier = adapterBundle.getString("adapter.plant_identifier");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn( CLASS_NAME + ".getPlantIdentifier(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but immediate attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.plant_identifier' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(plantIdentifier == null || plantIdentifier.trim().length() == 0)
			{
				plantIdentifier = "";
			}
		}
		return plantIdentifier.trim();
	}

	/**
	 * Has no finally block, so a configured value is used as read, including zero or a negative
	 * number; only a thrown exception gives 10000.
	 */
	private static int getMQDataWaitTime()
	{
		int waitTime = 0;
		if(adapterBundle == null)
		{
			loadAdapterResources();
		}
		try
		{
			waitTime = adapterBundle.getInt("adapter.mq_data_wait_time");
		}
		catch (RuntimeException mre)
		{
			// The default of 10000 is set when the key is missing or not a number.
			waitTime = 10000;
			VMSLogger.warn( CLASS_NAME + ".getMQDataWaitTime(): LE " +
                                LEGAL_ENTITY + " - " +
                                "Severity-Medium (Handled but attention needed).  " +
                                "MissingResourceException occured. Possible cause " +
                                "Key or Value for the key 'adapter.mq_data_wait_time' is missing in the " +
                                "VMSOutboundTransactionAdapter.properties file. Default value of 10000 (10 seconds) will be used.", mre);
		}
		return waitTime;
	}

	/**
	 * Called by whichever getter first finds adapterBundle null. On failure it logs and leaves the
	 * bundle null, so every later getter repeats the attempt and logs again, then falls back to
	 * its default through the NullPointerException its catch handles.
	 */
	private static void loadAdapterResources()
	{
		VMSLogger.info("\n\nLoading VMSOutboundTransactionAdapter from .properties file");
		try
		{
			// The constructor locates and loads the file at once; a missing or unreadable file
			// throws a ConfigurationException, which the catch below handles.
			adapterBundle = new PropertiesConfiguration("VMSOutboundTransactionAdapter.properties");
			// A missing key then throws, as each getter's catch expects, instead of giving null.
			adapterBundle.setThrowExceptionOnMissing(true);
			//PropertiesConfiguration will reload the properties files
			//after the files delay time has passed when a getProperty method is called
			FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
			// The strategy checks the file's timestamp at most once per delay when a property is
			// read. In this class the reads happen only during initialization, so the static
			// constants keep their first values.
			strategy.setRefreshDelay(RELOAD_INTERVAL);
			adapterBundle.setReloadingStrategy(strategy);
		}
		catch(Exception e)
                {
                        VMSLogger.warn(PROPERTIES_ERROR, e);
                        // Drops a bundle that was constructed but not fully set up, so a failure
                        // after the constructor leaves the same null state as a failed load.
                        adapterBundle = null;
                }
	}
}
