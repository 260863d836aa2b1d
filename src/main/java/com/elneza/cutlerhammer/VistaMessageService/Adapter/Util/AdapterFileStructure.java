package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>Handles a single directory of TINX message files.</p>
 */
public class AdapterFileStructure {

  public final static String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFileStructure";

// LOCAL PRIVATE FIELDS
  private String                    dirName;
	/**
	 * These settings are copied onto each AdapterFile, so they must be set before send().
	 */
	private boolean										archiveFiles;
	private String										archiveDir;
	private String 										archiveFilenamePattern;
	private String                    errorDir;
	private String                    legalEntity;
  

	/**
   * Constructor for container class to store sets of TINX RecordSets from a
   * single directory to be handled.
   */
  public AdapterFileStructure() { }


	/**
   * Sets the directory to be looked at.
	 * 
   * @param aDirName directory whose contents<br>
   * should be turned into a series of RecordSets  
   */
  public void setBaseDirname(String aDirName)
  {
    dirName = aDirName;
  }

  
	/**
	 * Sets the archiving option.
	 *
	 * @param	anArchiveOption		Whether or not to archive this file
	 */
	public void setArchiveOption(boolean anArchiveOption)
	{
	  archiveFiles = anArchiveOption;
	}


	/**
	 * Sets the directory where this file is to be archived, if applicable.
	 *
	 * @param	anArchiveDir	The name of the archiving directory
	 */
	public void setArchiveDir(String anArchiveDir)
	{
	  archiveDir = anArchiveDir;
	}


  /**
   * Sets the archive filename pattern.
   *
   * @param archiveFilenamePattern Contains the filename pattern for archived files
   */
  public void setArchiveFilenamePattern(String archiveFilenamePattern)
  {
    this.archiveFilenamePattern = archiveFilenamePattern;
  }
  

  /**
   * Turns Adapter files into an ordered list of RecordSets<br>
   * to be sent to Vista; files are sorted in order of<br>
   * their timestamps and all subdirectories are opened.<br>
   * If the send fails with a transaction error, the file is moved<br>
   * to the error directory. Returns a collection of RecordSets.
   *
   * @return List Collection of Vista response RecordSet objects
   */
  public List send()
  {
    // Returns null if the base name is not an existing directory.
    File directory = new File(dirName);
    return send(directory);
  }


  /**
   * Recursively adds files to the master file set iterator for this object
   * and returns a list.
   * @param aFile File to send from
   * @return List Collection obtained from this's file and all subdirectories' files
   */
  private List send(File aFile) {
    if (!aFile.exists())
      return null;
    if (!aFile.isDirectory())
      return null;

    ArrayList recordSets = new ArrayList();
    String path = aFile.getPath();
    String name = aFile.getName();

    String [] fileNames = aFile.list();


    /**
     * The original list of files is sorted with the
     * oldest time stamp being first.
     */
    TreeMap sortedList = new TreeMap(new TimeStampComparator());

    for (int i=0;i<fileNames.length;i++) {
      File unorderedFile = new File(path,fileNames[i]);
      Long lastModifiedTimeStamp = new Long(unorderedFile.lastModified());
      String fileKey = lastModifiedTimeStamp.toString() + '.' + unorderedFile.getName();
      sortedList.put(fileKey,unorderedFile);
    }

    Collection orderedFileCollection = sortedList.values();
    Iterator orderedFileIterator = orderedFileCollection.iterator();

    while (orderedFileIterator.hasNext()) {
      File orderedFile = (File)orderedFileIterator.next();
      // Files lying directly in the base directory are never sent, because their module name would
      // be the base directory itself. Only files in subdirectories are processed.
      if (orderedFile.isFile() && !path.equalsIgnoreCase(new File(this.dirName).getPath())) {
        VMSLogger.debug(CLASS_NAME + ".send(): Added file " + orderedFile.getName());
        // try/catch for each iteration of the adapter file loop
        try
        {
          // Passing this directory's name makes it the module name.
          AdapterFile myFile = new AdapterFile(name, path, orderedFile.getName());
          myFile.setArchiveOption(archiveFiles);
          // Each of these directory setters creates its directory if it is missing, once per file.
          myFile.setArchiveDir(archiveDir);
          myFile.setArchiveFilenamePattern(archiveFilenamePattern);
          myFile.setErrorDir(this.errorDir);
          myFile.setLegalEntity(this.legalEntity);
          // Set the module name from the containing directory
          myFile.setVistaModuleName();

          myFile.readFile();
          // The order is fixed: sendToVista() sets the message ID and the deletable flag that
          // archiveOrDelete() depends on. If it throws, archiving is skipped.
          RecordSet result = myFile.sendToVista();
          if (result != null) {
            recordSets.add(result);
          }
          myFile.archiveOrDelete();
        }
        catch (Exception e)
        {
          // log the problem and keep processing
          VMSLogger.warn(CLASS_NAME + ".send(): LE " + this.legalEntity + " - Exception occurred while sending a file.", e);
        }
      }
      else if (orderedFile.isDirectory()) {
        // recurse into the subdirectory
        File subDirectory = new File(path, orderedFile.getName());
        // Subdirectories are visited in the same timestamp order as the files, so their results
        // are interleaved with them.
        List result = send(subDirectory);
        if (result != null) {
          recordSets.addAll(result); 
        }
      }
    }
    // Only non-null replies are included, so this list can be shorter than the number of files
    // handled.
    return recordSets;
  }

  
  /**
   * Returns the directory where this file is to be moved if it can't be sent
   * to Vista
   *
   * @return  String	Name of that directory
   */
  public String getErrorDir()
  {
    return errorDir;
  }


  /**
   * Sets the directory where this file is to be moved if it can't be sent
   * to Vista
   *
   * @param errorDir String	Name of that directory
   */
  public void setErrorDir(String errorDir)
  {
    this.errorDir = errorDir;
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
}
