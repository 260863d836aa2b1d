package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * The UnarchivedFileIndex creates a list of files that have GO messages.
 * The index is a flat file holding one line per file entry.
 */
public class UnarchivedFileIndex 
{
	private static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.UnarchivedFileIndex"; 

	// The name of the unarchived file index
	private String name = null;

	/**
	 * Constructor
	 * @param aString Name for the unarchived data file index
	 */
	public UnarchivedFileIndex(String aString)
	{
		setName(aString);
	}

    /**
     * Constructor
     * @param aResourceBundleName Resource bundle holding the unarchived data file index name
     */
    public UnarchivedFileIndex(String aResourceBundleName, String anUnusedValue)
    {
	    // The second argument is never read. It only separates this constructor from the one that
	    // takes the index name directly.
	    ResourceBundle vmsResourceBundle = null;

	    vmsResourceBundle = ResourceBundle.getBundle(aResourceBundleName);

        setName(vmsResourceBundle.getString("data.unarchivedfileindex"));
    }

	/**
	 * Adds an entry to the unarchived file index for each item record found in the file.
	 * @param aFileName File Name to be added to the index
	 * @param aPath Full path to the file
	 */
	public void addEntry(String aFileName, String aPath, String archiveKey1RecID, 
						 int archiveKey1RecPos, int archiveKey1Len,
						 String archiveKey2RecID, 
						 int archiveKey2RecPos, int archiveKey2Len)
	{
		String newLine = System.getProperty("line.separator");

		// Used to write information to the unarchived file index
		FileWriter unarchivedFileWriter = null;
		BufferedWriter unarchivedFileBufferedWriter = null;

		try
		{
			// The index is opened in append mode, so entries build up until removeAllEntries
			// deletes the file.
			unarchivedFileWriter = new FileWriter(name, true);
			unarchivedFileBufferedWriter = new BufferedWriter(unarchivedFileWriter);

			BufferedReader inputFileStream = null;

		    FileReader in = new FileReader(aPath.trim() + File.separatorChar + aFileName);
			inputFileStream = new BufferedReader(in);

			String GONumber = null;
			String GOItem = null;
			String line;
			
			// A header record, one that starts with archiveKey1RecID, sets the GO number. That
			// number carries over to every later item record until the next header. An item that
			// comes before any header is written with the text "null" as its GO number.
			while ((line = inputFileStream.readLine()) != null) 
			{
				int headPos = line.indexOf(archiveKey1RecID);
				if (headPos == 0)
					GONumber = line.substring(headPos + archiveKey1RecPos, headPos + (archiveKey1RecPos + archiveKey1Len));

				int itemPos = line.indexOf(archiveKey2RecID);
				if (itemPos == 0)
				{
					GOItem = line.substring(itemPos + archiveKey2RecPos, itemPos + (archiveKey2RecPos + archiveKey2Len));
                	// Each line is written as "path,GO,item," with a trailing comma. ZipArchive
                	// takes the text before the first comma as the file to archive, so the path
                	// itself must not contain a comma.
                	unarchivedFileBufferedWriter.write(aPath.trim() + File.separatorChar + aFileName + "," 
													   + GONumber + "," + GOItem + "," +newLine);
					VMSLogger.debug(new StringBuffer().append(CLASS_NAME)
					                .append(".addEntry(): GO: ").append(GONumber).append(" Item: ").append(GOItem)
					                .append(" File Name: ").append(aPath.trim() + File.separatorChar + aFileName)
					                .append(" added to the unarchived file index for file ").append(name));
				}					
			}

			inputFileStream.close();
			in.close();
			unarchivedFileBufferedWriter.close();
			unarchivedFileWriter.close();
		}
		catch (IOException ioe) 
		{
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
				.append(".addEntry(): An error occured writing information to the file ").append(name)
				.append(" from the input file ").append(aPath.trim() + File.separatorChar + aFileName), ioe);
		}

	}

	/**
	 * Adds an entry to the unarchived file index without GO and item numbers.
	 * @param aFileName File Name to be added to the index
	 * @param aPath Full path to the file
	 */
	public void addEntry(String aFileName, String aPath)
	{
		String newLine = System.getProperty("line.separator");
		
		// Used to write information to the unarchived file index
		FileWriter unarchivedFileWriter = null;
		BufferedWriter unarchivedFileBufferedWriter = null;

		try
		{
			unarchivedFileWriter = new FileWriter(name, true);
			unarchivedFileBufferedWriter = new BufferedWriter(unarchivedFileWriter);

			// The blank fields keep the same comma layout as full entries, so the first comma
			// still ends the path.
			unarchivedFileBufferedWriter.write(aPath.trim() + File.separatorChar + aFileName + ", , ," + newLine);
			VMSLogger.debug(new StringBuffer().append(CLASS_NAME).append(".addEntry():")
				          .append(" File Name: ").append(aPath.trim() + File.separatorChar + aFileName)
						  .append(" added to the unarchived file index for file ").append(name));			

			unarchivedFileBufferedWriter.close();
			unarchivedFileWriter.close();
		}
		catch (IOException ioe) 
		{
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
				.append(".addEntry(): An error occured writing information to the file ").append(name)
				.append(" from the input file ").append(aPath.trim() + '\\' + aFileName), ioe);
		}
	}


	/**
	 * Removes the unarchived file index, if it exists.
	 * @param aFileName Name of the unarchived file index to remove
	 */
	public void removeAllEntries(String aFileName)
	{
		// This deletes the file named by the argument, which need not be the index this object
		// writes to.
		File unarchivedFileIndex = new File(aFileName);

		if (unarchivedFileIndex.exists())
		{
			unarchivedFileIndex.delete();
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
						   .append(".removeAllEntries(): The unarchived file index: ").append(aFileName)
						   .append(" has been cleared..."));	
		}
	}

	
	/**
	 * Sets the name of the unarchived data file index
	 * @param aName - the unarchived file index name
	 */
	public void setName(String aName)
	{
		name = aName;		
	}

	/**
	 * Gets the name of the unarchived data file index
	 * @return - the unarchived file index name
	 */
	public String getName()
	{
		return name;		
	}

	/**
	 * Prints all members in the UnarchivedFileIndex entry
	 * @return The string that is represented by the UnarchivedFileIndex class.
	 */
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("\nName.................." + name);

		return stringBuffer.toString();
	}
	
}  // End UnarchivedFileIndex
