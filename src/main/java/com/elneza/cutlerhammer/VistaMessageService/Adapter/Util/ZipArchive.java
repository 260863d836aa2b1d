package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZipArchive compresses the files listed in the unarchived file index into a single
 * zip file and purges zip archives older than the configured number of days.
*/
public class ZipArchive 
{

	private static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ZipArchive";

	// The archive path for the zipped files
	private String archiveDirectory = null;
	// The zip archive number of days to keep.
	private int    archiveNumDaysToKeep = 0;
	// The data archive prefix for zip archives
	private String dataArchivePrefix = null;
	// The name of the zip archive
	private String name = null;
	// The name of the unarchived file index
	private String unarchivedFileIndex = null;
    // The name of the zip archive log
	private String zipArchiveLogName = null;

	/**
	 * Constructor
	 * @param anArchiveDirectory Path where the archived files will reside
	 * @param aDataArchivePrefix Prefix for zip file name
	 * @param anUnarchivedFileIndex Simple database holding names of files to archive
	 * @param aZipArchiveLogName Log to track archive activity
	 * @param aNumDaysToKeep Number of days to retain zip archives
	 */
	public ZipArchive(String anArchiveDirectory, String aDataArchivePrefix, 
					  String anUnarchivedFileIndex, String aZipArchiveLogName, int aNumDaysToKeep)
	{
		setArchiveDirectory(anArchiveDirectory);
		setArchiveNumDaysToKeep(aNumDaysToKeep);
		setDataArchivePrefix(aDataArchivePrefix);
		setUnarchivedFileIndex(anUnarchivedFileIndex);
		setZipArchiveLogName(aZipArchiveLogName);
		// setName reads the archive directory and the prefix, so it must run after both are set.
		setName();
	}

    /**
     * Constructor
     * @param aResourceBundleName Properties file to be used.
     */
    public ZipArchive(String aResourceBundleName)
    {
        ResourceBundle vmsResourceBundle = null;

        vmsResourceBundle = ResourceBundle.getBundle(aResourceBundleName);

		// Fields are assigned directly here, so the setter defaults do not apply, except to the day
		// count: zero or less becomes 1. A non-numeric value throws NumberFormatException.
		setArchiveNumDaysToKeep(Integer.parseInt(vmsResourceBundle.getString("adapter.archivenumdaystokeep")));
		archiveDirectory     = vmsResourceBundle.getString("adapter.archivedirectory");
		dataArchivePrefix    = vmsResourceBundle.getString("adapter.archiveprefix");
		// The unarchived file index name is read from the adapter.archivelogname key.
		unarchivedFileIndex  = vmsResourceBundle.getString("adapter.archivelogname");
		zipArchiveLogName    = vmsResourceBundle.getString("adapter.ziparchivelogname");

		setName();
		// Building from a bundle runs the whole zip-and-purge process at once.
		zipFiles();
    }

	/**	 
	 * Gets the zip archive directory
	 * @return The zip archive directory
	 */
	public String getArchiveDirectory() 
	{
		return archiveDirectory;
	}

	/**	 
	 * Gets the zip archive number of days to hold in the archive
	 * @return Number of days to retain the zip archive
	 */
	public int getArchiveNumDaysToKeeep() 
	{
		return archiveNumDaysToKeep;
	}

	/**	 
	 * Gets the zip archive data prefix
	 * @return - the data prefix
	 */
	public String getDataArchivePrefix() 
	{
		return dataArchivePrefix;
	}

	/**	 
	 * Gets the files which have not been copied to the archive.
	 * @return The path, file name and possible Go and item number
	 */
	public String getUnarchivedFileIndex() 
	{
		return unarchivedFileIndex;
	}

	/**	 
	 * Gets the name of the zip archive log
	 * @return the zip archive log name
	 */
	public String getZipArchiveLogName()
	{
		return zipArchiveLogName;
	}

	/**	 
	 * Gets the full name of the archived (zipped) files.
	 * @return - the zip archive name
	 */
	public String getName() 
	{
		return name;
	}
	
	/**
	 * Purges zip files that are older than the configured number of days to keep
	 */
	public void purgeZipFiles(ZipArchiveSpreadSheet aZipArchiveSpreadSheet)
	{
		// Calculate the purge date based on the number of days to save archives
		long archiveDaysLong = archiveNumDaysToKeep;
		// The day count is widened to long before multiplying. For example, 30 days is
		// 2,592,000,000 ms, which is above the int maximum of 2,147,483,647.
		long purgeDate = ((System.currentTimeMillis()) - ((archiveDaysLong * 24 * 60 * 60 * 1000)));

		VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".purgeZipFiles(): Begin zip archive purge process of ")
					   .append("all zip archives created before ").append(purgeDate));

		long lastModified = 0;

		File dirToPurge = new File(archiveDirectory);

		if (dirToPurge.isDirectory()) 
		{
			File[] filesToPurge = dirToPurge.listFiles();
			
			int count = 0;
			int deletedArchiveCount = 0;

			while (count < filesToPurge.length)
			{
				// Only the zip archives named with the prefix are compared against the cutoff.
				lastModified = filesToPurge[count].lastModified();
				String purgedFileName = filesToPurge[count].getName().toUpperCase();

				if (lastModified < purgeDate && purgedFileName.startsWith(dataArchivePrefix.toUpperCase())
					&& purgedFileName.endsWith(".ZIP"))
				{
					int endTabName = purgedFileName.indexOf(".ZIP");
					int beginTabName = dataArchivePrefix.length();

					// The tab name is the upper-cased file name between the prefix length and
					// ".ZIP". With prefix "VMS_Archive" (11 characters), "VMS_ARCHIVE<date>_2.ZIP"
					// gives "<date>_2". This expects names in the form setName builds.
					String tabToRemove = purgedFileName.substring(beginTabName, endTabName);
					aZipArchiveSpreadSheet.removeTab(tabToRemove);
					filesToPurge[count].delete();

					deletedArchiveCount += 1;

					VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".purgeZipFiles(): Zip archive ") 
								   .append(filesToPurge[count]).append(" was successfully deleted."));
				}
				count += 1;
			}

			VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".purgeZipFiles(): ").append(deletedArchiveCount) 
						   .append(" archives successfully deleted."));
		}
	}
	
	/**	 
	 * Sets the name of the zip archive directory
	 * @param aString - the zip archive directory
	 */
	public void setArchiveDirectory(String aString) 
	{
		archiveDirectory = aString;
	}

	/**	 
	 * Sets the number of days to retain the zip archive
	 * @param aNumOfDays Number of days to retain the zip archive
	 */
	public void setArchiveNumDaysToKeep(int aNumOfDays) 
	{
		// A value of zero or less is replaced by 1.
		if (aNumOfDays > 0) 
		{
			archiveNumDaysToKeep = aNumOfDays;	
		}
		else 
		{
			archiveNumDaysToKeep = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
						   .append(".setArchiveNumDaysToKeep(): Number of days to retain zip archives ")
						   .append("set to 1 by default"));
		}
	}
	
	/**	 
	 * Sets the zip archive prefix
	 * @param aString - the data prefix
	 */
	public void setDataArchivePrefix(String aString) 
	{
		if (aString != null)
		{
			dataArchivePrefix = aString;
		}
		else
		{
			dataArchivePrefix = "VMS_Archive";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".setDataArchivePrefix(): Zip Archive prefix ") 
						   .append("set to VMS_Archive by default"));	
		}
	}

	/**	 
	 * Sets the name of the archived (zipped) files. 
	 */
	public void setName() 
	{
		Date today = new Date();
		String datePattern = "MM-dd-yyyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
		String dateString = dateFormat.format(today);
		
		// The name is the prefix followed by the date in MM-dd-yyyy form and ".zip". If that file
		// exists, "_1", "_2" and so on are tried until a free name is found. The check happens
		// only when the name is set.
		name = archiveDirectory.trim() + File.separatorChar + dataArchivePrefix 
								 + dateString + ".zip";

		File testZip = new File (name);
		int count = 1;
		
		// Append a counter until the name does not clash with an existing archive
		while (testZip.exists())
		{
			name = archiveDirectory.trim() + File.separatorChar + dataArchivePrefix 
								 + dateString + "_" + count + ".zip";

			testZip = new File (name);
			count++;
		}

	}
	
	/**	 
	 * Sets the unarchived data file index name
	 * @param aString - the unarchived file index name
	 */
	public void setUnarchivedFileIndex(String aString) 
	{
		unarchivedFileIndex = aString;
	}

	/**	 
	 * Sets the log for zip archive activities
	 * @param aString the zip archive log name
	 */
	public void setZipArchiveLogName(String aString)
	{
		if (aString != null)
		{
			zipArchiveLogName = aString;
		}
		else
		{
			zipArchiveLogName = "VMS_Log";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".setDataArchivePrefix(): Zip Archive log name ") 
						   .append("set to VMS_Log by default"));	
		}
	}


	/**
	 * Prints all members in the ZipArchive class.
	 * @return The string that is represented by the ZipArchive class.
	 */
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("\nName..................................." + name);
		stringBuffer.append("\nUnarchived File Index.................." + unarchivedFileIndex);

		return stringBuffer.toString();
	}
	
	/**
	 * Creates the zip archive and adds the files to the zip.
	 */
	public void zipFiles() 
	{
		int commaPosition = 0;
		int len = 0;
		String data = null;
		long startTime = System.currentTimeMillis();

       	// Buffer to temporarily hold data
		byte[] buf = new byte[1024];

		try 
		{
			VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): The archive process has been started..."));			

			// Create a file and test for existence
			File testFile = new File(unarchivedFileIndex);

			if (testFile.exists()) 
			{
				testFile = null;

				VMSLogger.debug(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): Creating zip output stream ").append(name).append("..."));
				new File(archiveDirectory).mkdirs();
				ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(name, true));
				VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): ").append(name).append(" zip archive successfully created."));

				BufferedReader unarchivedFileIndexBufferedReader = null;
				
				FileReader unarchivedFileIndexReader = new FileReader(unarchivedFileIndex);
				unarchivedFileIndexBufferedReader = new BufferedReader(unarchivedFileIndexReader);

				String fileToArchive = null;
					
				// The spreadsheet log gets one row for every index line, including lines that name
				// no file.
				ZipArchiveSpreadSheet zipSS = new ZipArchiveSpreadSheet(zipArchiveLogName,name);

				int rowNumber = 1;

				try 
				{
					while ((data = unarchivedFileIndexBufferedReader.readLine()) != null) 
					{
						zipSS.addRow(zipSS.getSheet(), rowNumber, data, zipSS.getCellSytleColAData(), 
									 zipSS.getCellSytleColBData(), zipSS.getCellSytleColCData());

						rowNumber += 1;

						// The text before the first comma is the path. A line with no comma, or
						// one starting with a comma, is logged but nothing is archived.
						commaPosition = data.indexOf(",");

						if (commaPosition > 0)
						{
							fileToArchive = data.substring(0, commaPosition);
	
							testFile = new File(fileToArchive);

							if (testFile.exists())
							{
								testFile = null;
                                
								// The zip entry is named with the full path exactly as written in
								// the index.
								FileInputStream fileToArchiveStream = new FileInputStream(fileToArchive);
								// Add ZIP entry to output stream.
								zipOutputStream.putNextEntry(new ZipEntry(fileToArchive));
    
								// Transfer bytes from the file to the ZIP file
								while ((len = fileToArchiveStream.read(buf)) > 0) 
								{
									zipOutputStream.write(buf, 0, len);
								}
								// Complete the entry                   
								zipOutputStream.closeEntry();
                
								VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): ").append(fileToArchive).append(" added to zip archive."));
                
								// Close the archived file
								fileToArchiveStream.close();
                
								// The source file is deleted once its bytes are in the zip. Listed
								// files that no longer exist are skipped without a log message.
								File fileToDelete = new File(fileToArchive);
                
								if (fileToDelete.exists())
								{
									fileToDelete.delete();

									VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): ").append(fileToArchive).append(" deleted."));
								}
							}

						} // if
					}  // while

					// The purge runs before the workbook is finished, so tabs for deleted archives
					// are removed from the same workbook that is saved here.
					purgeZipFiles(zipSS);
					zipSS.finishWorkBook(zipSS.getWorkBook());
					// The index file is only read here. Its entries are not cleared.
					
					VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): The archive process has completed successfully" +
							" in " + (System.currentTimeMillis() - startTime) + " milliseconds..."));			

				} // try
				catch (IOException ioe) 
				{
					VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): An IO Exception occurred when adding ") 
								   .append(fileToArchive).append(" to zip archive ").append(name), ioe);

					ioe.printStackTrace();
				} // catch
				finally
				{
					// Closed on every path, so the files zipped before an error stay readable.
					try
					{
						unarchivedFileIndexBufferedReader.close();
						zipOutputStream.close();
					}
					catch (IOException ioe)
					{
						VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): Could not close zip archive ").append(name), ioe);
					}
				}

			} // if
		} // try
		catch (FileNotFoundException fnf) 
		{
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".ZipFiles(): A file not found exception occurred while opening ") 
						   .append(unarchivedFileIndex), fnf);

			fnf.printStackTrace();
		}	// catch

	}  // zipFiles

} // End ZipArchive
