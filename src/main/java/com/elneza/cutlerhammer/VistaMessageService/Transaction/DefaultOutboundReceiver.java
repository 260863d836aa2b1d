package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapterManager;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterDateChange;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.UnarchivedFileIndex;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ZipArchive;
import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.CommandLinePatternParser;
import com.elneza.cutlerhammer.VistaMessageService.Util.FilenamePatternParser;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringSplitter;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * This class will receive outbound calls from VistaMessageService.
 * 
 */
public class DefaultOutboundReceiver implements OutboundReceiver
{

	/** The class name. */
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.DefaultOutboundReceiver";

	/** Module name for the Vista Outbound Call. */
	private String vistaModuleName = null;

	/** Vista Function name for the Vista Outbound Call. */
	private String vistaFunctionName = null;

	/** Message ID for the Vista message. */
	private String messageId = null;

	/** The name of the output file specified for this vista outbound tranaction */
	private String fileName = null;

	/** The execuatble to run with the output file as input. */
	private String commandLine = null;

	/**
	 * The parameters and switches to pass to the executable with the name of
	 * the input file.
	 */
	private String commandLineParams = null;

	/**
	 * append Boolean for whether or not to append data to the file for each
	 * Outbound call using this class.
	 */
	private boolean append = false;

	/**
	 * Optional index keys for the archived output file. All six fields are loaded together, and if
	 * any one fails all six are reset, so an entry is indexed either fully or not at all.
	 */
	private String archiveKey1RecID = null; // if you wish to use an index you
	// need to define the Record ID, 1st
	// position and length of the... [OPTIONAL]

	private String archiveKey2RecID = null;

	/**
	 * Positions are held zero-based: the configured value minus one, e.g. data.archivekey1recpos =
	 * 5 is stored as 4.
	 */
	private int archiveKey1RecPos = 0; // ... index values here.

	private int archiveKey2RecPos = 0;

	private int archiveKey1Len = 0;

	private int archiveKey2Len = 0;

	/**
	 * Instantiates a new DefaultOutboundReceiver.
	 */
	public DefaultOutboundReceiver()
	{
		VMSLogger.debug(
				CLASS_NAME + " constructor: \n" +
						"VistaMessageService Debug: Default Outbound Receiver is initialized...");
	}

	/**
	 * Delegates to the asynchronous handling and returns null.
	 * 
	 * @param outboundInitiator the VistaModule that contains all the data and
	 *            information associated with the ModuleHander class and call to
	 *            VistaMessageService from Vista.
	 */
	@Override
	public RecordSet synchronous(VistaModule outboundInitiator) throws Exception
	{
		// The caller always gets null back, so synchronous callers receive no record set from this
		// receiver.
		VMSLogger.warn(
				"Using the default handler in a Sync fashion will result in Asynchronous behavior, i.e. it will not write a file out to the outbound folder.");
		asynchronous(outboundInitiator);
		return null;
	}

	/**
	 * This method is called by the outbound handler low level connector.
	 * 
	 * @param outboundInitiator the VistaModule that contains all the data and
	 *            information associated with the ModuleHander class and call to
	 *            VistaMessageService from Vista.
	 */
	@Override
	public void asynchronous(VistaModule outboundInitiator) throws Exception
	{
		// Load the default receiver parameters/environment variables/information

		PropertiesConfiguration config = null;
		String configFile = null;
		URL confUrl = null;
		File confFile = null;
		ClassLoader classLoader = null;
		try
		{
			// The context class loader is fetched inside doPrivileged so the lookup still works
			// under a security manager.
			classLoader = (ClassLoader) AccessController.doPrivileged(new PrivilegedAction(){
				public Object run(){
					return Thread.currentThread().getContextClassLoader();
				}
			});
			configFile = "default_receiver.properties";
			// The properties file must be on the context class path. If it is not there, the
			// following lines throw, the catch logs it as fatal, and the call returns without
			// writing anything.
			confUrl = classLoader.getResource(configFile);
			confFile = new File(confUrl.toURI());
			config = new PropertiesConfiguration(confFile);
		} catch (Exception exception)
		{
			VMSLogger.fatal(
					CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY
							+ " - cannot load default receiver configuration", exception);
			return;
		}

		VMSLogger.debug(CLASS_NAME + ".run(): loaded default receiver configuration from " + confFile);

		fileName = config.getString("data.filename");
		if (fileName == null)
		{
			// This is the default output pattern under the user's home directory. Its % tokens are
			// expanded later by FilenamePatternParser.
			fileName = System.getProperties().getProperty("user.home") +
					"/%f_%d_%t.txt";
		}

		String appendVal = config.getString("data.append");
		if (appendVal == null)
		{
			appendVal = "";
		}
		// Only "YES", in any case, turns on append. A missing key or any other value overwrites
		// the file.
		append = appendVal.equalsIgnoreCase("YES");

		commandLine = config.getString("data.commandline");
		if (commandLine == null)
		{
			commandLine = "";
		}

		commandLineParams = config.getString("data.commandline.parameters");
		if (commandLineParams == null)
		{
			commandLineParams = "";
		}
		
		// getInt throws when a key is missing or not numeric. Any such failure falls to the catch,
		// which clears every key so the file is archived without an index.
		try {
			// Here is where to set up an index for the archived output file
			archiveKey1RecID = config.getString("data.archivekey1recid");    
			archiveKey2RecID = config.getString("data.archivekey2recid");
			archiveKey1RecPos = config.getInt("data.archivekey1recpos") - 1;
			archiveKey2RecPos = config.getInt("data.archivekey2recpos") - 1;
			archiveKey1Len = config.getInt("data.archivekey1len");
			archiveKey2Len = config.getInt("data.archivekey2len");
			VMSLogger.debug(CLASS_NAME + ": LE " + OutboundTransactionAdapterManager.getLegalEntity() + ": Archive keys successfully retrieved from " + config.getFileName());
		} catch (Exception ce) {
			VMSLogger.debug(CLASS_NAME + ": LE " + OutboundTransactionAdapterManager.getLegalEntity() + ": Unable to retrieve archive keys from " + config.getFileName());
			archiveKey1RecID = null;         // Set Values to null
			archiveKey2RecID = null;
			archiveKey1RecPos = 0;
			archiveKey2RecPos = 0;
			archiveKey1Len = 0;
			archiveKey2Len = 0;
		}

		// These locals shadow the fields of the same names, so the fields themselves are not set
		// by this method.
		String vistaModuleName = outboundInitiator.getName();
		String vistaFunctionName = outboundInitiator.getModuleCode();
		try
		{
			// The message id bytes are decoded as EBCDIC code page 500. If the JVM lacks that
			// charset, an empty id is used when the file name is built.
			messageId = new String(outboundInitiator.getMessageId(), "Cp500");
		} catch (UnsupportedEncodingException uee)
		{
			messageId = "";
		}
		RecordSet outboundData = outboundInitiator.getOutboundDataRecordSet();

		long startMain = System.currentTimeMillis();
		Writer out = null;
		File outputFile = null;
		FilenamePatternParser filenameParser = null;
		boolean fileSuccess = false;
		CommandLinePatternParser commandLineParser = null;

		String formattedCommandLine = null;
		String formattedCommandLineParams = null;

		try
		{
			// A null record set writes no file. fileSuccess then stays false, so neither the
			// command nor the archiving below runs.
			if (outboundData != null)
			{
				// Get the variable data set (dd) for the outbound call and get
				// the parse fixed length and store it in our output file
				filenameParser = new FilenamePatternParser(fileName, vistaModuleName, fileName,
						vistaFunctionName, messageId);
				outputFile = new File(filenameParser.format());
				// Missing parent directories are created first. A bare file name has no parent and
				// is written relative to the working directory.
				if (outputFile.getParent() != null)
				{
					if (!outputFile.getParentFile().exists())
					{
						outputFile.getParentFile().mkdirs();
					}
				}

				out = new FileWriter(outputFile.toString(), append);

				// build up the next record...
				VMSLogger.info(CLASS_NAME + ".run(): Data received from Vista for " +
						vistaModuleName);
				Iterator recordIterator = outboundData.iterator();
				Iterator fieldIterator = null;
				Field nextField = null;
				while (recordIterator.hasNext())
				{
					// now build up the fields for this record
					fieldIterator = ((Record) recordIterator.next()).iterator();
					while (fieldIterator.hasNext())
					{
						nextField = (Field) fieldIterator.next();
						out.write(nextField.getValue());
					}

					// Field values are written back to back with no separator, and each record
					// ends with CRLF. The flush after every record keeps finished lines on disk if
					// a later record fails.
					out.write("\r\n"); // Write a line feed -- assume each
					// record begins on the next line
					out.flush(); // flush the buffer...
				}
				fileSuccess = true;
			}
		} catch (Exception exception)
		{
			fileSuccess = false;
			VMSLogger.warn(CLASS_NAME + ".run(): LE " +
					OutboundTransactionAdapterManager.getLegalEntity(), exception);
		} finally
		{
			// A failed close also counts as a failed file, which skips both the command and the
			// archive.
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException ioException)
				{
					fileSuccess = false;
					VMSLogger.warn(
							CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterManager.getLegalEntity() + " - unable to close output file", ioException);
				}
			}
		}

		// Now we got a file -- we can execute the command line
		try
		{

			// The command runs only after the file has been fully written and closed.
			if (fileSuccess)
			{
				// Parse the command line and parameters for process tokens
				if ((commandLine != null) && (commandLine.length() != 0))
				{
					commandLineParser = new CommandLinePatternParser(outputFile, commandLine);
					formattedCommandLine = commandLineParser.format();
				}
				if ((commandLineParams != null) && (commandLineParams.length() != 0))
				{
					commandLineParser = new CommandLinePatternParser(outputFile, commandLineParams);
					formattedCommandLineParams = commandLineParser.format();
				}

				// Run the configured handler program on the output file
				if (formattedCommandLine != null && formattedCommandLine.length() != 0)
				{
					VMSLogger.debug(CLASS_NAME + ".run(): executing " +
							formattedCommandLine + " with parameters: " +
							formattedCommandLineParams);
					String[] cmdArray = null;
					if ((formattedCommandLineParams != null) &&
							(formattedCommandLineParams.length() != 0))
					{
						// Parameters are split on single spaces into separate argv entries, so one
						// parameter cannot contain a space. E.g. program "prog" with params "-a
						// -b" gives ["prog", "-a", "-b"]; slot 0 is kept for the program.
						StringSplitter splitter = new StringSplitter(formattedCommandLineParams, " ");
						cmdArray = new String[splitter.countTokens() + 1];
						int i = 1; // NOTE CMD ARRAY MUST BEGIN WITH cmd = 0
						while (splitter.hasMoreTokens())
						{
							cmdArray[i] = splitter.nextToken();
							i++;
						}
					} else
					{
						cmdArray = new String[1];
					}

					// We turn this into an array of parameters to load...
					cmdArray[0] = formattedCommandLine;
					long startProcess = System.currentTimeMillis();
					// exec with an array starts the program directly, without a shell, so shell
					// syntax in the parameters is not interpreted.
					Process myProcess = Runtime.getRuntime().exec(cmdArray);
					VMSLogger.debug(myProcess);
					// Both output streams are handed to their own threads before waitFor. A child
					// whose pipes are never read can block and never exit.
					StreamGobbler errorGobbler = new StreamGobbler(myProcess.getErrorStream(), "ERROR");
					StreamGobbler outputGobbler = new StreamGobbler(myProcess.getInputStream(),
							"OUTPUT");
					errorGobbler.start();
					outputGobbler.start();
					// This blocks until the child exits. The exit value is only logged; a non-zero
					// result does not change fileSuccess.
					int exitVal = myProcess.waitFor();
					VMSLogger.debug(CLASS_NAME + ".run(): Process exitValue(): " + exitVal);
					long stopProcess = System.currentTimeMillis();
					VMSLogger.info(CLASS_NAME + ".processRequest() user process finished in " +
							(stopProcess - startProcess) + " milliseconds");
				}
			}
		} catch (Exception exception)
		{ 
			VMSLogger.warn(
					CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterManager.getLegalEntity() + " - caught exception while trying to execute " +
							formattedCommandLine, exception);
		}
                
                // -------------------------------------------------------------------------
		// File is ready for accelerated archive process.                 
 
		if (OutboundTransactionAdapterProperties.ARCHIVE_TO_ZIP && fileSuccess &&  outputFile.exists()) {
			// Only reached when zip archiving is enabled and the file was written successfully and
			// still exists.
			AdapterDateChange adapterDateChange = new AdapterDateChange (OutboundTransactionAdapterProperties.DATE_CHANGE_FILE, OutboundTransactionAdapterProperties.ZIP_ARCHIVE_LOG_NAME);
			UnarchivedFileIndex unarchivedFileIndex = new UnarchivedFileIndex (OutboundTransactionAdapterProperties.UNARCHIVED_FILE_INDEX);
		
			// Check for new day and archive if a new date is found.
			if (adapterDateChange.isNewDate()) {
				// On the first call of a new date, the files listed in the unarchived index are
				// zipped and the index is then emptied.
				ZipArchive zipArchive = new ZipArchive (OutboundTransactionAdapterProperties.ARCHIVE_DIR, OutboundTransactionAdapterProperties.ARCHIVE_PREFIX, 
								OutboundTransactionAdapterProperties.UNARCHIVED_FILE_INDEX, OutboundTransactionAdapterProperties.ZIP_ARCHIVE_LOG_NAME, 
								OutboundTransactionAdapterProperties.ARCHIVE_NUM_DAYS_TO_KEEP);
				zipArchive.zipFiles();
			
				// -------------------------------------------------------------------------
				// Truncate unarchived files list after successful archive.
				unarchivedFileIndex.removeAllEntries(OutboundTransactionAdapterProperties.UNARCHIVED_FILE_INDEX); 
			}
			// Add unzipped file to the unarchived list	for next archive or retry.
			if (archiveKey1RecID != null) {
				// The current file is added after any zip, so it waits for the next new-date
				// archive. It gets an indexed entry only when key 1's record id was loaded.
				unarchivedFileIndex.addEntry(outputFile.getName(), outputFile.getParent(), archiveKey1RecID, archiveKey1RecPos, archiveKey1Len, archiveKey2RecID, archiveKey2RecPos, archiveKey2Len);		
			} else {
				unarchivedFileIndex.addEntry(outputFile.getName(), outputFile.getParent());	
			}			
		}
		// End zip archive section
		
		long stopMain = System.currentTimeMillis();
		// The elapsed time includes the external command's run time.
		VMSLogger.info(CLASS_NAME + ".processRequest() finished in " +
				(stopMain - startMain) + " milliseconds");
	}
}
