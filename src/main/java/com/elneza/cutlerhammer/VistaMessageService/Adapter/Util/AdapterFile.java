package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.TransactionException;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModule;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModuleFactory;
import com.elneza.cutlerhammer.VistaMessageService.Util.FilenamePatternParser;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * <p>Represents a single file handled by an inbound file adapter.
 * Archive and Delete methods are included in this class.</p>
 *
 */
public class AdapterFile {

  public final static String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFile";

  // name of the corresponding field in the TINX record format
  public final static String MODULE_FIELD_NAME = "GV-MESSAGE-1438";  

// LOCAL PRIVATE FIELDS
  private final transient String    localDirectory;
  private final transient String    path;
  private final transient String    name;
  private final transient File      myFile;
  private String    vistaModuleName;
  private final transient ArrayList fileData;
  private transient int 		    numLines;
  private transient int 		    numBlankLines;
  private transient boolean			archiveFile;
  private boolean           		sendable;
  private boolean					archiveOrDeletable;
  private transient String        	archivePath;
  private transient String			archiveFilenamePattern;
  private transient String			errorPath;
  private String					legalEntity;
  private String					messageId;
  private String					archiveKey1RecID = null;	// ID of the record from which the 1st archive key will be calculated
  private String					archiveKey2RecID = null;	// ID of the record from which the 2nd archive key will be calculated
  private int						archiveKey1RecPos = 0;		// position of the record from which the 1st archive key will be calculated
  private int						archiveKey2RecPos = 0;		// position of the record from which the 2nd archive key will be calculated
  private int						archiveKey1Len = 0;			// the length of the 1st archive key
  private int						archiveKey2Len = 0;			// the length of the 2nd archive key


  /**
   * Constructs an Adapter file.  Also instantiates objects or sets fields to their default
   * values.
   *
   * @param aLocalDirectory User-friendly name for the root directory that is/are being scanned.
   * @param aPath Directory containing the file that is currently being handled
   * @param aName Name of the file that is currently being handled
   *
   */
  public AdapterFile(String aLocalDirectory, String aPath, String aName)
  {
	localDirectory = aLocalDirectory;
	path = aPath;
    name = aName;
    // Full path of the handled file; toString() returns it, so it is what the log lines show.
    myFile = new File(path + File.separatorChar + name);
    fileData = new ArrayList();
    archiveFilenamePattern = null;
    // Starts false, and only a completed sendToVista() sets it true. Until then archiveOrDelete()
    // leaves the file where it is.
    this.setArchiveOrDeletable(false);
  }

  
  /**
   * Returns the local directory that was set by the adapter when adding this file.
   *
   * @return	That directory
   */
  public String getLocalDirectory()
  {
    return localDirectory;
  }
  
  
  /**
   * Returns the file's name
   *
   * @return String	The file name
   */
  public String getName()
  {
    return name;
  }
  
  
  /**
   * Returns the file's path
   *
   * @return String	The file path
   */
  public String getPath()
  {
    return path;
  }
  
  
  /**
   * Returns the file's corresponding Vista module name
   *
   * @return String	The module name
   */
  public String getVistaModuleName()
  {
    return vistaModuleName;
  }
  
  
  /**
   * Sets the archiving option.
   *
   * @param	anArchiveOption		Whether or not to archive this file
   */
  public void setArchiveOption(boolean anArchiveOption)
  {
    archiveFile = anArchiveOption;
  }
  
  
  /**
   * Sets the directory where this file is to be archived, if applicable.
   *
   * @param	anArchiveDir	The name of the archiving directory
   */
  public void setArchiveDir(String anArchiveDir)
  {
    archivePath = anArchiveDir;

    // check that the dir exist and create it if it doesnt
    File archiveDirectory = new File(anArchiveDir);
    if (!archiveDirectory.exists())
    {
      archiveDirectory.mkdirs();
    }
  }


  /**
   * Sets the archive filename pattern.
   *
   * @param	anArchiveFilenamePattern	The pattern
   */
  public void setArchiveFilenamePattern(String anArchiveFilenamePattern)
  {
    archiveFilenamePattern = anArchiveFilenamePattern;
  }

  
  /**
   * Deletes the file, or if archivFile option is true, archives it to
   * the archive directory.
   *
   */
  public void archiveOrDelete()
  {
    // Archiving needs both the archive option and a completed send. With the option on but no
    // completed send, control falls to the else branch, and that also does nothing.
    if ((archiveFile) && (isArchiveOrDeletable()))
    {
      // archive this file
      VMSLogger.info(CLASS_NAME + ".archiveOrDelete(): archiving " + this);

      try
      {
        // The message ID is set by sendToVista(), so the archive name is only complete after a
        // send has succeeded.
        FilenamePatternParser filenameParser = new FilenamePatternParser(name, vistaModuleName, archiveFilenamePattern, "", this.getMessageId());
        String fileToArchive = filenameParser.format();
        String archiveFileName = archivePath + File.separatorChar + fileToArchive;
        File endFile = new File(archiveFileName);

        // renameTo reports failure by returning false, not by throwing. The file then stays in
        // place and no index entry is written.
        if (!myFile.renameTo(endFile))
        {
          VMSLogger.warn(CLASS_NAME + ".archiveOrDelete(): LE " + legalEntity + " - could not create the archive file appropriately!");
        }
        else if (InboundFileAdapterProperties.ARCHIVE_TO_ZIP)
        {
          /**
           * If the file was successfully moved to the archive directory, then add
           * an entry to the unarchived file index for later compression.
           *
           * First read in the currently saved zip time from the DateChange file.  If
           * the date is not today, then archive all the files in the unarchived file index.
           */
          AdapterDateChange adapterDateChange = new AdapterDateChange(InboundFileAdapterProperties.DATE_CHANGE_FILE, InboundFileAdapterProperties.ZIP_ARCHIVE_LOG_NAME);
          UnarchivedFileIndex unarchivedFileIndex = new UnarchivedFileIndex(InboundFileAdapterProperties.UNARCHIVED_FILE_INDEX);

          // The zip run and the index reset come before the new entry is added. The file just
          // archived therefore starts the fresh index and is zipped on a later date change.
          if (adapterDateChange.isNewDate())
          {
            // firm up the zip process
            ZipArchive zipArchive = new ZipArchive(InboundFileAdapterProperties.ARCHIVE_DIR,
                                                   InboundFileAdapterProperties.ARCHIVE_PREFIX,
                                                   InboundFileAdapterProperties.UNARCHIVED_FILE_INDEX,
                                                   InboundFileAdapterProperties.ZIP_ARCHIVE_LOG_NAME,
                                                   InboundFileAdapterProperties.ARCHIVE_NUM_DAYS_TO_KEEP);
            zipArchive.zipFiles();
            unarchivedFileIndex.removeAllEntries(InboundFileAdapterProperties.UNARCHIVED_FILE_INDEX);
          }

          // ok, now add the new file entry
          this.loadResources();
          // Only the first record ID is tested. The second key's values are passed exactly as
          // loaded.
          if (archiveKey1RecID != null)
          {
            unarchivedFileIndex.addEntry(fileToArchive,
                         archivePath,
                         this.getArchiveKey1RecID(),
                         this.getArchiveKey1RecPos(),
                         this.getArchiveKey1Len(),
                         this.getArchiveKey2RecID(),
                         this.getArchiveKey2RecPos(),
                         this.getArchiveKey2Len());
          }
          else
          {
            unarchivedFileIndex.addEntry(fileToArchive,
                         archivePath);
          }
        }
      }
      catch (Exception exception)
      {
        VMSLogger.warn(CLASS_NAME + ".archiveOrDelete(): LE " + legalEntity + " - could not create the archive file appropriately!", exception);
      }
    }
    else
    {
      // else just delete the file
      if (isArchiveOrDeletable())
      {
        VMSLogger.info(CLASS_NAME + ".archiveOrDelete(): deleting " + this);

        // delete() returns false on failure without throwing, so the file simply stays.
        if (!myFile.delete())
        {
          VMSLogger.warn(CLASS_NAME + ".archiveOrDelete(): LE " + legalEntity + " - could not delete the file appropriately!");
        }
      }
    }
  }


  /**
   * Deletes the file.
   *
   */
  public void delete()
  {
    VMSLogger.info(CLASS_NAME + ".delete(): deleting " + this);

    if (!myFile.delete())
    {
      VMSLogger.warn(CLASS_NAME + ".delete(): LE " + legalEntity + " - could not delete the file appropriately!");
    }
  }

  
  /**
   * Sends the file to Vista to be processed.
   *
   * If a TransactionException occurs, moves the file to errorDir.
   *
   * @return RecordSet Output data set
   */
  public RecordSet sendToVista() throws TransactionException, Exception
  {
    RecordSet replyDataRecordSet = null;

    // Sends only a file whose last line is TOTL, that has at least one line, and that has a module
    // name. Otherwise null is returned.
    if ((isSendable()) && (numLines > 0) && (vistaModuleName != null) && (vistaModuleName.length() > 0))
    {
      Record requestrecord;

      VistaModuleFactory vistaModuleFactory = null;
      VistaModule vistaModule = null;

      try
      {
        vistaModuleFactory = new VistaModuleFactory();

        // Create an Interna LegalEntity for this file's legalEntity string-wrapper
        LegalEntity myLegalEntity = LegalEntity.getLegalEntityFor(legalEntity);
        myLegalEntity.setPlantIdentifier(InboundFileAdapterProperties.PLANT_IDENTIFIER);

        // Create a new Localizer based on the Interna LegalEntity for this Vista module object
        Localizer localizer = new Localizer(myLegalEntity,InboundFileAdapterProperties.LANGUAGE,InboundFileAdapterProperties.CURRENCY);

        // Get an instance of the corresponding Vista module object specified by vistaModuleName
        vistaModule = vistaModuleFactory.getVistaModuleFor(vistaModuleName,InboundFileAdapterProperties.ENVIRONMENT,localizer);

        // Create the request data record set object with templates for the specific Vista module object
        RecordSet requestRecordSet = vistaModule.createRecordSetFromTemplate(vistaModule.getInboundDataRecordTemplate(),numLines-numBlankLines);

        // Populate the request data record set with the data
        String thisLine = null;
        // this count is not necessarily equal to the loop index; it depends on the number of blank lines
        int inboundRecordCount = 0;
        for (int i=0; i<numLines; i++)
        {
          // check if the line is not empty
          thisLine = ((String)fileData.get(i)).trim();
          if (thisLine.length() != 0)
          {
            requestrecord = (Record)requestRecordSet.getRecords().get(inboundRecordCount++);
            requestrecord.setFieldValue(MODULE_FIELD_NAME,thisLine);
          }
        }
        vistaModule.setInboundDataRecordSet(requestRecordSet);

        // Execute the internal module call
        String moduleCallCode = VistaModule.CALL_CODE_INIT;
        int numberOfReplyDataRecordsExpected = 0;

        VMSLogger.debug(CLASS_NAME + ".sendToVista(): vistaModule before executing: " + vistaModule.toString());
        vistaModule.execute(moduleCallCode,InboundFileAdapterProperties.VISTA_USER_ID,numberOfReplyDataRecordsExpected);
        // Kept for the archive filename pattern used later by archiveOrDelete().
        this.setMessageId(new String(vistaModule.getMessageId()));

        replyDataRecordSet = vistaModule.getOutboundDataRecordSet();

        // Set only after execute and the reply fetch both succeed. Any exception leaves the file
        // neither archived nor deleted.
        this.setArchiveOrDeletable(true);
        vistaModuleFactory = null;
        vistaModule = null;
      }
      catch (TransactionException te)
      {
        VMSLogger.error(CLASS_NAME + ".sendToVista(): LE " + legalEntity + " - An TransactionException occurred.  Moving file to " + this.getErrorDir(),te);
        try
        {
          // The file keeps its own name inside the error directory.
          File endFile = new File(this.getErrorDir() + File.separator + myFile.getName());
          if (!myFile.renameTo(endFile))
          {
            VMSLogger.warn(CLASS_NAME + ".sendToVista(): LE " + legalEntity + " - could not rename error file appropriately!");
          }
        }
        catch (Exception exception)
        {
          VMSLogger.warn(CLASS_NAME + ".sendToVista(): LE " + legalEntity + " - An TransactionException occurred, but cannot move file to " + this.getErrorDir(), exception);
        }
        // re-throw
        throw te;
      }
      catch (Exception exception)
      {
        VMSLogger.warn(CLASS_NAME + ".sendToVista(): LE " + legalEntity + " - An error occurred.", exception);
        // re-throw
        throw exception;
      }
      finally
      {
        vistaModuleFactory = null;
        vistaModule = null;
      }
    }
    else if (numLines == 0)
    {
      VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".sendToVista(): LE ").append(legalEntity).append(" - Found an empty file ").append(this).append(" this will NOT be removed, but should not remain as-is."));
      this.setArchiveOrDeletable(false);
    }

    return replyDataRecordSet;
  }


  /**
   * Reads one file into the corresponding 1-D data model (list) and counts its blank lines.
   *
   */
  public void readFile()
  {
    LineNumberReader inputFile = null;
    FileReader       fileReader = null;
    try {
      if (myFile != null)
        {
          fileReader = new FileReader(myFile);
          inputFile = new LineNumberReader(fileReader);
          String line = "";
          // readLine strips line terminators. Each call appends to fileData, so this method is
          // meant to run once per instance.
          while ((line = inputFile.readLine()) != null)
            fileData.add(line);
          // Counts every line read, including blank lines and the TOTL line.
          numLines = fileData.size();
          String thisLine = null;
          for (int i=0; i<fileData.size(); i++)
          {
            // check if the line is not empty
            thisLine = ((String)fileData.get(i)).trim();
            // numBlankLines is never reset, so it only matches numLines on the first read.
            if (thisLine.length() == 0)
              numBlankLines++;
          }
          // initially set sendable flag to false, allowing us to check for a valid EOF
          this.setSendable(false);
          // check if we have the EOF in the file; otherwise we will never send this file
          if (numLines > 0)
          {
            // The check is made on the very last line, not the last non-blank one. A trailing
            // blank line makes the file unsendable. The prefix test ignores case.
            String eofTest = (String)fileData.get(fileData.size() -1);
            if (eofTest.toUpperCase().startsWith("TOTL"))
              this.setSendable(true);
            else
              VMSLogger.info(new StringBuffer(CLASS_NAME).append(".readFile: found NO TOTL line in the file ").append(this));
          }
          VMSLogger.debug(new StringBuffer(CLASS_NAME).append(".readFile: found " + numBlankLines + " blank line(s) in the file ").append(this));
          VMSLogger.info(new StringBuffer(CLASS_NAME).append(".readFile: found " + numLines + " sendable line(s) in the file ").append(this));
        }
    }
    catch (FileNotFoundException fnfe) {
        VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".readFile(): LE ").append(legalEntity).append(" - could not find file ").append(this),fnfe);
    }
    catch (IOException ioe) {
        VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".readFile(): LE ").append(legalEntity).append(" - could not open file ").append(this),ioe);
    }
    finally {
      // Each reader is closed in its own try, so a failure closing one still lets the other be
      // closed.
      if (fileReader != null) {
        try {
          fileReader.close();
        }
        catch (IOException ioe){
          VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".readFile(): LE ").append(legalEntity).append(" - could not close fileReader stream"),ioe);
        }
      }

      if (inputFile != null) {
        try {
          inputFile.close();
        }
        catch (IOException ioe){
          VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".readFile(): LE ").append(legalEntity).append(" - could not close inputFile stream"),ioe);
        }
      }
    }
  }

  
  /**
   * Sets the corresponding Vista module name.
   *
   */
  public void setVistaModuleName()
  {
   // The module name is the name of the file's containing directory, as passed in by
   // AdapterFileStructure.
   vistaModuleName = localDirectory;

   VMSLogger.debug("com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFile.setVistaModuleName: Vista Module is " + vistaModuleName);
  }


  /**
   * Returns the path of this file.
   *
   * @return The current path of the current file.
   */
  public String toString()
  {
    return myFile.getPath();
  }


  /**
   * Returns whether this file can be deleted or archived.  Primarily used by
   * a mutator to determine whether this file has been through the send cycle
   * thoroughly.
   * @return boolean Whether or not we can delete
   */
  private boolean isArchiveOrDeletable()
  {
    return archiveOrDeletable;
  }


  /**
   * Sets the file's archiveOrDeletable field.  Used after the sending cycle.
   * @param archiveOrDeletable boolean whether this file is archiveOrDeletable or not
   */
  private void setArchiveOrDeletable(boolean archiveOrDeletable)
  {
    this.archiveOrDeletable = archiveOrDeletable;
  }


  /**
   * Returns whether this file is to be sent to the Gateway and processed
   * @return boolean Whether this file is to be sent to the Gateway and processed
   */
  private boolean isSendable()
  {
    return sendable;
  }


  /**
   * Sets the file's send status.
   *
   * @param sendOrNot boolean Sets the ability to send
   */
  private void setSendable(boolean sendOrNot)
  {
    sendable = sendOrNot;
  }


  /**
   * Returns the directory where this file is to be moved if it can't be sent
   * to Vista
   *
   * @return  String	Name of that directory
   */
  public String getErrorDir()
  {
    return errorPath;
  }


  /**
   * Sets the directory where this file is to be moved if it can't be sent
   * to Vista
   *
   * @param errorDir String	Name of that directory
   */
  public void setErrorDir(String errorDir)
  {
    this.errorPath = errorDir;
    // check that the dir exist and create it if it doesnt
    File errorDirectory = new File(errorDir);
    if (!errorDirectory.exists())
    {
      errorDirectory.mkdirs();
    }
  }


  /**
   * Returns the legalEntity for this file
   *
   * @return  String	The legalEntity string
   */
  public String getLegalEntity()
  {
    return legalEntity;
  }


  /**
   * Sets the legalEntity for this file
   *
   * @param legalEntity String	The legalEntity string
   */
  public void setLegalEntity(String legalEntity)
  {
    this.legalEntity = legalEntity;
  }


  /**
   * Returns the messageId for this file
   *
   * @return  String	The messageId string
   */
  public String getMessageId()
  {
    return messageId;
  }


  /**
   * Sets the messageId for this file
   *
   * @param messageId String	The messageId string
   */
  private void setMessageId(String messageId)
  {
    this.messageId = messageId;
  }


  /**
   * Setter method for archiveKey1RecID
   * @param aString The String to set
   */
  private void setArchiveKey1RecID(String aString)
  {
    this.archiveKey1RecID = aString;
  }


  /**
   * Getter method for archiveKey1RecID
   * @return The archiveKey1RecID which is a String
   */
  private String getArchiveKey1RecID()
  {
    return this.archiveKey1RecID;
  }


  /**
   * Setter method for archiveKey2RecID
   * @param aString The String to set
   */
  private void setArchiveKey2RecID(String aString)
  {
    this.archiveKey2RecID = aString;
  }


  /**
   * Getter method for archiveKey2RecID
   * @return The archiveKey2RecID which is a String
   */
  private String getArchiveKey2RecID()
  {
    return this.archiveKey2RecID;
  }


  /**
   * Setter method for archiveKey1RecPos
   * @param anInt The integer to set
   */
  private void setArchiveKey1RecPos(int anInt)
  {
    this.archiveKey1RecPos = anInt;
  }


  /**
   * Getter method for archiveKey1RecPos
   * @return The archiveKey1RecPos which is an int
   */
  private int getArchiveKey1RecPos()
  {
    return this.archiveKey1RecPos;
  }


  /**
   * Setter method for archiveKey2RecPos
   * @param anInt The integer to set
   */
  private void setArchiveKey2RecPos(int anInt)
  {
    this.archiveKey2RecPos = anInt;
  }


  /**
   * Getter method for archiveKey2RecPos
   * @return The archiveKey2RecPos which is an int
   */
  private int getArchiveKey2RecPos()
  {
    return this.archiveKey2RecPos;
  }


  /**
   * Setter method for archiveKey1Len
   * @param anInt The int to set
   */
  private void setArchiveKey1Len(int anInt)
  {
    this.archiveKey1Len = anInt;
  }


  /**
   * Getter method for archiveKey1Len
   * @return The archiveKey1Len which is an int
   */
  private int getArchiveKey1Len()
  {
    return this.archiveKey1Len;
  }


  /**
   * Setter method for archiveKey2Len
   * @param anInt The int to set
   */
  private void setArchiveKey2Len(int anInt)
  {
    this.archiveKey2Len = anInt;
  }


  /**
   * Getter method for archiveKey2Len
   * @return The archiveKey2Len which is an int
   */
  private int getArchiveKey2Len()
  {
    return this.archiveKey2Len;
  }


  /**
   * Loads the module's configuration resources. This method will fail
   * silently if the resource bundle does not exit or does not have the
   * required information.
   */
  private void loadResources()
  {
    try
    {
      // The properties file is named after the module; for example, module XYZ reads
      // XYZ.properties.
      PropertiesConfiguration vmResourceBundle = new PropertiesConfiguration(this.vistaModuleName + ".properties");
      setArchiveKey1RecID(vmResourceBundle.getString("data.archivekey1recid"));
      setArchiveKey2RecID(vmResourceBundle.getString("data.archivekey2recid"));
      // Configured position 5 is stored as 4.
      setArchiveKey1RecPos((vmResourceBundle.getInt("data.archivekey1recpos"))-1); // configured positions are 1-based
      setArchiveKey2RecPos((vmResourceBundle.getInt("data.archivekey2recpos"))-1); // configured positions are 1-based
      setArchiveKey1Len(vmResourceBundle.getInt("data.archivekey1len"));
      setArchiveKey2Len(vmResourceBundle.getInt("data.archivekey2len"));

      VMSLogger.debug(new StringBuffer(CLASS_NAME).append(".loadResources(): Module keys successfully loaded ")
          .append("from the properties file ").append(this.vistaModuleName + ".properties"));
    }
    catch (Exception ce)
    {
      setArchiveKey1RecID(null);
      setArchiveKey2RecID(null);
      setArchiveKey1RecPos(0);
      setArchiveKey2RecPos(0);
      setArchiveKey1Len(0);
      setArchiveKey2Len(0);

      VMSLogger.debug(new StringBuffer(CLASS_NAME).append(".loadResources(): Module keys were not loaded. ")
          .append("Either the properties file ").append(this.vistaModuleName + ".properties")
          .append(" does not exist or some key values are missing."));
    }
  }
}
