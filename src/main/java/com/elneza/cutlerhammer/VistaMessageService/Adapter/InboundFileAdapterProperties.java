/*
 * Loads the inbound file adapter's settings from VMSInboundFileAdapter.properties once, while the
 * class is being initialized, and exposes them as public static final constants. Each constant's
 * initializer calls a private getter; the first getter finds adapterBundle null and calls
 * loadAdapterResources, and the getters after it share that configuration. Most getters log a
 * warning and fall back to a built-in default when their key is missing or blank. The search and
 * error directories are required, as are the archive directory and filename pattern when archiving
 * is on; a missing one ends the JVM with status 1. The constants are computed in declaration
 * order, so a getter can only rely on constants declared above it.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

public class InboundFileAdapterProperties
{
	/**
	 * Prefix for every log message here; as a compile-time constant it is already set while the
	 * non-constant static fields below are still being initialized.
	 */
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties";
	/**
	 * Shared by every getter and loaded by whichever getter runs first. Its null initializer is
	 * declared above the constants, so it runs before any getter loads the file rather than wiping
	 * the loaded configuration afterwards.
	 */
	private static PropertiesConfiguration adapterBundle = null;
	/**
	 * First constant computed, so the properties file is actually read here, inside
	 * getSleepInterval.
	 */
	public static final long SLEEP_INTERVAL = getSleepInterval();
    public static final String CONTROL_FILE = getControlFile();
    public static final String ENVIRONMENT = getEnvironment();
	public static final String SEARCH_DIRECTORY = getSearchDirectory();
	public static final boolean ARCHIVE_FILES = isArchiveFiles();
	public static final String ERROR_DIRECTORY = getErrorDirectory();
	public static final String ARCHIVE_DIRECTORY = getArchiveDirectory();
	public static final String ARCHIVE_FILENAME_PATTERN = getArchiveFilenamePattern();
	/**
	 * Getters that run before this line read LEGAL_ENTITY while it still holds its default null,
	 * so their warnings show "LE null"; getters that run after it show the configured or default
	 * legal entity.
	 */
	public static final String LEGAL_ENTITY = getLegalEntity();
	public static final String CURRENCY = getCurrency();
	public static final String LANGUAGE = getLanguage();
	public static final String PLANT_IDENTIFIER = getPlantIdentifier();
	public static final String VISTA_USER_ID = getVistaUser();
	public static final String DATE_CHANGE_FILE = getDateChangeFile();
	public static final boolean ARCHIVE_TO_ZIP = getArchiveToZip();
	public static final int ARCHIVE_NUM_DAYS_TO_KEEP = getArchiveNumDaysToKeep();
	public static final String ARCHIVE_DIR = getArchiveDir();
	public static final String ARCHIVE_PREFIX = getArchivePrefix();
	public static final String UNARCHIVED_FILE_INDEX = getUnarchivedFileIndex();
	public static final String ZIP_ARCHIVE_LOG_NAME = getZipArchiveLogName();
	/**
	 * A compile-time constant (300000 ms), so its value is available to loadAdapterResources even
	 * though the load runs from initializers declared above it.
	 */
	private static final int RELOAD_INTERVAL = 1000 * 60 * 5; // 5 minutes in MilliSecond
	/**
	 * Also a compile-time constant, so it can be logged by a load that happens before this
	 * declaration is reached.
	 */
	private static final String PROPERTIES_ERROR = "VistaMessageService ERROR: Exception occured in InboundFileAdapterProperties.java while reading properties file: " +
			" ERROR SEVERITY LEVEL:MEDIUM " +
		"This case is handled and will not affect the end user, but needs to be fixed. Possible cause may be: Missing properties file, Malformed properties file, classPath needs to include properties file";

	/**
	 * Get Sleep Interval
	 *
	 * @return
	 */
	private static long getSleepInterval()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			// A missing key throws, and so does a null adapterBundle after a failed load
			// (NullPointerException); both are RuntimeExceptions and end up at the default below.
			returnValue = adapterBundle.getString("adapter.sleep_interval");
		}
		catch (RuntimeException mre)
		{
			//ERROR (MEDIUM):
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getSleepInterval(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'sleep_interval' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			// Runs whether or not the read failed, so a missing, empty or blank value all become
			// "1000" before parsing.
			if(returnValue == null || returnValue.trim().length()==0)
			{
				returnValue = "1000";
			}
		}

		long value = 0;
		try
		{
			// The value is trimmed before parsing, so " 5000 " gives 5000; text such as "abc" or a
			// number too large for a long throws NumberFormatException and falls to 1000.
			value = (new Long(returnValue.trim())).longValue();

			// Floor of 1000: a configured "500" or "-5" becomes 1000, while "5000" stays 5000.
			if ( value < 1000 )
				value = 1000;

		}
		catch(NumberFormatException numberFormatException)
		{
			//ERROR (MEDIUM):
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getSleepInterval(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" NumberFormatException occured. " +
			"Probable cause Value for the key 'sleep_interval' is not a valid number in the VMSInboundFileAdapter.properties file.", numberFormatException);
			value = 1000;
		}
		return value;
	}

    /**
     * Get Control File
     *
     * @return String
     */
    private static String getControlFile()
	{
        String returnValue = "";

        if (adapterBundle == null) {
			loadAdapterResources();
		}

		try
		{
            returnValue = adapterBundle.getString("adapter.control_file");
        }
		catch (RuntimeException mre)
		{
			//ERROR (MEDIUM):
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getControlFile(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.control_file' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			// The default is the empty string, so a missing control file setting yields "" rather
			// than failing.
			if(returnValue == null || returnValue.trim().length()==0)
			{
				returnValue = "";
			}
		}
        return returnValue.trim();
    }

    /**
     * Get Environment
     *
     * @return
     */
    private static String getEnvironment ()
	{
        String returnValue = "";

        if(adapterBundle ==null) {
			loadAdapterResources();
		}

		try
		{
            returnValue = adapterBundle.getString("adapter.environment");
        }
		catch (RuntimeException mre)
		{
			//ERROR (MEDIUM):
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getEnvironment(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.environment' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank environment falls back to "DEV".
				returnValue = "DEV";
			}
		}
        return returnValue.trim();
    }

	/**
	 * Get Search Directory for files to process
	 * 
	 * @return
	 */
	private static String getSearchDirectory()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			// Unlike the other string getters, the value is neither trimmed nor defaulted; an
			// empty value is returned as "".
			returnValue = adapterBundle.getString("files.directory");
		}
		catch (RuntimeException mre)
		{
			//FATAL (HIGH):
			VMSLogger.fatal(InboundFileAdapterProperties.CLASS_NAME + ".getSearchDirectory(): "+"LE "+LEGAL_ENTITY+" - Severity-High (immediate attention needed). " +
			" MissingResourceException occured. "+"Possible cause Key or Value for the key 'files.directory' is missing in the VMSInboundFileAdapter.properties file.", mre);
			// Exiting during class initialization ends the whole JVM, so no caller sees this class
			// fail to load; the status 1 tells a supervisor or script that it failed.
			System.exit(1);
		}

		return returnValue;
	}

	/**
	 * Get Archive Files setting, if files need to be archived
	 * By default, files are NOT archived
	 * 
	 * @return
	 */
	private static boolean isArchiveFiles()
	{
		boolean returnValue = false;
		String returnValueString = "";


		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValueString = adapterBundle.getString("files.archive");
			// Only "YES" in any letter case turns archiving on, so "yes" or "Yes" give true, while
			// "Y", "true" or " YES " with spaces give false.
			returnValue = (returnValueString.equalsIgnoreCase("YES")) ? true : false;
		}
		catch (RuntimeException mre)
		{
			//ERROR (MEDIUM):
			returnValue = false;
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".isArchiveFiles(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'files.archive' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}

		return returnValue;
	}

	/**
	 * Get Directory to which files need to be archived
	 * 
	 * @return
	 */
	private static String getArchiveDirectory()
	{
		String returnValue = "";


		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValue = adapterBundle.getString("files.archive.directory");
		}
		catch (RuntimeException mre)
		{
			// Reads the files.archive key again rather than using ARCHIVE_FILES; if that key is
			// also missing, isArchiveFiles logs its own warning and returns false, so this path
			// only warns.
			if ( isArchiveFiles() )
			{
				//FATAL (HIGH):
				VMSLogger.fatal(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveDirectory(): "+"LE "+LEGAL_ENTITY+" - Severity-High (immediate attention needed). " +
				" MissingResourceException occured. Set to archive, " +
				"but unable to find Key or Value for the key 'files.archive.directory' in the VMSInboundFileAdapter.properties file.", mre);
				System.exit(1);
			}
			else
			{
				//ERROR (MEDIUM):
				VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveDirectory(): "+
						"LE " + LEGAL_ENTITY 
						+ " - Severity-Medium (Handled but immediate attention needed). " +
						" MissingResourceException occured. " +
				"Possible cause Key or Value for the key 'files.archive.directory' is missing in the VMSInboundFileAdapter.properties file.", mre);
			}
		}

		// With archiving off and the key missing, the result is "", so callers must not treat
		// ARCHIVE_DIRECTORY as a usable path unless ARCHIVE_FILES is true.
		return returnValue;
	}

	/**
	 * Get Directory to which files need to be moved in case of an error
	 * 
	 * @return
	 */
	private static String getErrorDirectory()
	{
		String returnValue = "";


		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			// Required in every configuration; there is no fallback value for the error directory.
			returnValue = adapterBundle.getString("files.error_directory");
		}
		catch (RuntimeException mre)
		{

			//FATAL (HIGH):
			VMSLogger.fatal(InboundFileAdapterProperties.CLASS_NAME + ".getErrorDirectory(): "+"LE "+LEGAL_ENTITY+" - Severity-High (immediate attention needed). " +
			" MissingResourceException occured. "+"Unable to find Key or Value for the key 'files.error_directory' in the VMSInboundFileAdapter.properties file.", mre);
			// The exit happens during class initialization, so the process stops before any other
			// code can use these constants.
			System.exit(1);
		}

		return returnValue;
	}

	/**
	 * Get file name pattern for files to be archived
	 * 
	 * @return
	 */
	private static String getArchiveFilenamePattern()
	{
		String returnValue = "";


		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValue = adapterBundle.getString("files.archive.filename");
		}
		catch (RuntimeException mre)
		{
			// Same rule as getArchiveDirectory: a missing pattern is fatal only when files.archive
			// is "YES".
			if ( isArchiveFiles() )
			{
				//FATAL (HIGH):
				VMSLogger.fatal(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveFilenamePattern(): "+"LE "+LEGAL_ENTITY+" - Severity-High (immediate attention needed). " +
				" MissingResourceException occured. " +
				"Set to archive, but unable to find Key or Value for the key 'files.archive.filename' in the VMSInboundFileAdapter.properties file.", mre);
				System.exit(1);
			}
			else
			{
				//ERROR (MEDIUM):
				VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveFilenamePattern(): "+
						"LE " + LEGAL_ENTITY 
						+ " - Severity-Medium (Handled but immediate attention needed). " +
						" MissingResourceException occured. " +
				"Possible cause Key or Value for the key 'files.archive.filename' is missing in the VMSInboundFileAdapter.properties file.", mre);
			}
		}

		return returnValue;
	}

	/**
	 * Get Legal Entity 
	 *
	 */
	private static String getLegalEntity()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("adapter.legal_entity");
		}
		catch (RuntimeException mre)
		{
			// This message leaves out the "LE" part the other getters add, because LEGAL_ENTITY is
			// the constant being computed and is still null here.
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME+".getLegalEntity()"+ ": "+
					"Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.legal_entity' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank legal entity falls back to "CH_US", which later getters then
				// include in their warnings.
				returnValue = "CH_US";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Currency 
	 *
	 */
	private static String getCurrency()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("adapter.currency");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getCurrency(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.currency' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank currency falls back to "USD".
				returnValue = "USD";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Language 
	 *
	 */
	private static String getLanguage()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("adapter.language");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getLanguage(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.language' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank language falls back to "en".
				returnValue = "en";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Plant Identifier 
	 *
	 */
	private static String getPlantIdentifier()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("adapter.plant_identifier");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getPlantIdentifier(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.plant_identifier' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// The plant identifier has no real default; a missing key yields the empty string.
				returnValue = "";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Vista User ID 
	 *
	 */
	private static String getVistaUser()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("adapter.vista_user_id");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getVistaUser(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'adapter.vista_user_id' is missing in the VMSInboundFileAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank user ID falls back to "VSPRCTL".
				returnValue = "VSPRCTL";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Date Change File Name
	 *
	 */
	private static String getDateChangeFile()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();
		try
		{
			returnValue = adapterBundle.getString("files.datechangefile");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getDateChangeFile(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'files.datechangefile' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank name falls back to "InboundDateChangeFile.txt".
				returnValue = "InboundDateChangeFile.txt";
			}
		}
		return returnValue.trim();
	}

	/**
	 * Get Archive to Zip setting
	 * By default set to false
	 * 
	 * @return
	 */
	private static boolean getArchiveToZip()
	{
		boolean returnValue = false;
		String returnValueString = "";


		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValueString = adapterBundle.getString("files.archivetozip");
			// Same "YES" rule as isArchiveFiles, case-insensitive and untrimmed.
			returnValue = returnValueString.equalsIgnoreCase("YES") ? true : false;
		}
		catch (Exception mre)
		{
			//ERROR (MEDIUM):
			returnValue = false;
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveToZip(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'files.archivetozip' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}

		return returnValue;
	}
	
	/**
	 * Get Number of days to keep before archive
	 * By default set to zero
	 * 
	 * @return
	 */
	private static int getArchiveNumDaysToKeep()
	{
		int returnValue = 0;

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			// getInt throws a runtime exception both for a missing key and for a value it cannot
			// convert, such as "ten"; either way the result stays 0.
			returnValue = adapterBundle.getInt("files.archivenumdaystokeep");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveNumDaysToKeep(): "+
					"LE " + LEGAL_ENTITY 
					+ " - Severity-Medium (Handled but immediate attention needed). " +
					" MissingResourceException occured. " +
			"Possible cause Key or Value for the key 'files.archivenumdaystokeep' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			// Only negative values are changed: "-3" becomes 1, while a missing key keeps 0 and
			// "7" keeps 7.
			if ( returnValue < 0 )
				returnValue = 1;
		}
		return returnValue;
	}

	/**
	 * Get Archive Directory
	 *
	 * @return
	 */
	private static String getArchiveDir()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			// A different key from files.archive.directory, which feeds ARCHIVE_DIRECTORY; the two
			// constants are configured separately.
			returnValue = adapterBundle.getString("files.archivedirectory");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveDir(): "+"LE "+LEGAL_ENTITY+" - Severity-Medium (Handled but immediate attention needed). " +
			" MissingResourceException occured. "+"Possible cause Key or Value for the key 'files.archivedirectory' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// The default is built from the platform separator, giving
				// "/GV/data/inbound/ZipArchives" on Unix and "\GV\data\inbound\ZipArchives" on
				// Windows.
				returnValue = File.separatorChar + "GV"+ File.separatorChar + "data"
                    + File.separatorChar + "inbound"
                    + File.separatorChar + "ZipArchives";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get File Archive Prefix
	 *
	 * @return
	 */
	private static String getArchivePrefix()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValue = adapterBundle.getString("files.archiveprefix");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchivePrefix(): "+"LE "+LEGAL_ENTITY+" - Severity-Medium (Handled but immediate attention needed). " +
			" MissingResourceException occured. "+"Possible cause Key or Value for the key 'files.archiveprefix' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank prefix falls back to "Inbound_Feeds_".
				returnValue = "Inbound_Feeds_";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get File Archive Index File Name
	 *
	 * @return
	 */
	private static String getUnarchivedFileIndex()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValue = adapterBundle.getString("files.unarchivedfileindex");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getUnarchivedFileIndex(): "+"LE "+LEGAL_ENTITY+" - Severity-Medium (Handled but immediate attention needed). " +
			" MissingResourceException occured. "+"Possible cause Key or Value for the key 'files.unarchivedfileindex' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank index name falls back to "Inbound_Feeds_Log.csv".
				returnValue = "Inbound_Feeds_Log.csv";
			}

		}
		return returnValue.trim();
	}

	/**
	 * Get Name of Zip Archive Log file
	 *
	 * @return
	 */
	private static String getZipArchiveLogName()
	{
		String returnValue = "";

		if(adapterBundle ==null)
			loadAdapterResources();

		try
		{
			returnValue = adapterBundle.getString("files.ziparchivelogname");
		}
		catch (RuntimeException mre)
		{
			VMSLogger.warn(InboundFileAdapterProperties.CLASS_NAME + ".getArchiveDir(): "+"LE "+LEGAL_ENTITY+" - Severity-Medium (Handled but immediate attention needed). " +
			" MissingResourceException occured. "+"Possible cause Key or Value for the key 'files.ziparchivelogname' is missing in the VMSOutboundTransactionAdapter.properties file.", mre);
		}
		finally
		{
			if(returnValue == null || returnValue.trim().length()==0)
			{
				// A missing or blank log name falls back to "Inbound_Feeds_Log.xls", the same base
				// name as the index file but with a different extension.
				returnValue = "Inbound_Feeds_Log.xls";
			}

		}
		return returnValue.trim();
	}

	/**
	 * 
	 * Load resources from the properties file
	 */
	private static void loadAdapterResources()
	{
		// Logged on each load attempt, so repeated lines show the load failing and being retried
		// by later getters.
		VMSLogger.info("\n\nLoading VMSInboundFileAdapter from .properties file");
		try{
			// The constructor reads the file at once and throws a ConfigurationException if it
			// cannot be found or parsed, which the catch below handles.
			adapterBundle 
			= new PropertiesConfiguration("VMSInboundFileAdapter.properties");
			// A missing key then throws, as each getter's catch expects, instead of giving null.
			adapterBundle.setThrowExceptionOnMissing(true);
		// The strategy checks the file for changes at most every five minutes, and only when the
		// configuration is read. All getters run once, from the static initializers, so the
		// constants keep the values read at startup.
		FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
		strategy.setRefreshDelay(RELOAD_INTERVAL);
		adapterBundle.setReloadingStrategy(strategy);
		}
		catch(Exception e)
		{
			//WARN exception and handled:
			VMSLogger.warn(PROPERTIES_ERROR, e);
			// Leaving the field null makes the next getter try the load again. If the file still
			// cannot be read, each later read hits a null adapterBundle: the warning getters fall
			// back to their defaults, and getSearchDirectory ends the JVM.
			adapterBundle=null;
		}
	}
}
