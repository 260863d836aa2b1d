package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 *
 *  This class checks for a new date. If the date has changed from the last date that
 *  was recorded, it returns true, otherwise it returns false.
 *
 */
public class AdapterDateChange
{
    /** Class name */
    private static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterDateChange";

    /**
     * Holds a day as the eight-digit number yyyyMMdd, that is year*10000 + month*100 + day, so two
     * days compare with a plain int equality.
     */
    private int lastRunDate = 0;
    private String dateChangeFile = null;
    private String adapterSSName = null;  // name of the zip archive log spread sheet

    /**
     *
     * Constructor
     */
    public AdapterDateChange(String aFileName, String anAdapterSSName)
    {
        this.setDateChangeFile(aFileName);
        this.setAdapterSSName(anAdapterSSName);
        // Reading here fixes the baseline day; if the file cannot be opened, today becomes the
        // baseline, so isNewDate stays false until the next day.
        lastRunDate = this.getLastRunDate();
    }

    /**
     *
     * Constructor
     */
    public AdapterDateChange(String aResourceBundleName)
    {
        ResourceBundle vmsResourceBundle = null;


        // A missing bundle or missing key throws MissingResourceException, so construction fails
        // instead of running with null file names.
        vmsResourceBundle = ResourceBundle.getBundle(aResourceBundleName);

        this.setDateChangeFile(vmsResourceBundle.getString("adapter.datechangefile"));
        this.setAdapterSSName(vmsResourceBundle.getString("adapter.ziparchivelogname"));
        lastRunDate = this.getLastRunDate();
    }

    /**
     *
     * @return  the zip archive log spread sheet name.
     */
    public String getAdapterSSName()
    {
        return this.adapterSSName;
    }

    /**
     *
     * @return dateChangeFile
     */
    public String getDateChangeFile()
    {
        return this.dateChangeFile;
    }

    /**
     *
     * @return  the last date that was saved in the date change file.
     */
    public int getLastRunDate()
    {
        int lrDate = 0;
        String lastRunDateStr = null;

        try
        {
            FileReader dateChangeFileReader;
            BufferedReader dateChangeFileBR = null;

            dateChangeFileReader = new FileReader(dateChangeFile);
            dateChangeFileBR = new BufferedReader(dateChangeFileReader);

            try
            {
                lastRunDateStr = dateChangeFileBR.readLine();

                lrDate = Integer.parseInt(lastRunDateStr);
				dateChangeFileBR.close();
            }
            catch (IOException | NumberFormatException ioe)
            {
                VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
                        .append(".getLastRunDate(): An IO exception occurred for file ").append(dateChangeFile), ioe);

                Date currentDate = new java.util.Date();
                // Falls back to today so a failed read counts as already run today.
                lrDate = this.getFormattedDate(currentDate);

                // Also tries to rewrite the file with today; the result is ignored, so lrDate is
                // today even when that write does not happen.
                this.setLastRunDate();
            }
        }
        catch (FileNotFoundException fnf)
        {
            VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
                        .append(".getLastRunDate(): A file not found exception occurred for file ").append(dateChangeFile), fnf);

            Date currentDate = new java.util.Date();
            lrDate = this.getFormattedDate(currentDate);

            this.setLastRunDate();
        }

        return lrDate;
    }

    /**
     *
     * @param aString  sets the zip archive log spread sheet name.
     */
    public void setAdapterSSName(String aString)
    {
        this.adapterSSName = aString;
    }

    /**
     *
     * @param aString  sets the date change file name.
     */
    public void setDateChangeFile(String aString)
    {
        this.dateChangeFile = aString;
    }

    /**
     * Writes the current date to the date change file if the zip archive log
     * spread sheet is available.
     *
     * @return  true if the date was written, false otherwise.
     */
    public boolean setLastRunDate()
    {
        FileWriter fStream;
        String lastRunDateStr;

        // The date is written only once the archive log spreadsheet can be finished, which ties a
        // recorded day to an available spreadsheet.
        ZipArchiveSpreadSheet zipSS = new ZipArchiveSpreadSheet(this.adapterSSName);
        boolean fileAvailable = zipSS.finishWorkBook(zipSS.getWorkBook());

        if (fileAvailable)
        {
            BufferedWriter writer;

            String newLine = System.getProperty("line.separator");

            Date currentDate = new java.util.Date();

            // The field takes today's date before the write; after a failed write, memory holds
            // today while the file still holds the older day.
            lastRunDate = this.getFormattedDate(currentDate);

            lastRunDateStr = String.valueOf(lastRunDate);

            try
            {
                fStream = new FileWriter(this.dateChangeFile);
                writer = new BufferedWriter(fStream);

                writer.write(lastRunDateStr + newLine);

                writer.close();

                VMSLogger.info(new StringBuffer().append(CLASS_NAME)
                        .append(".setLastRunDate(): The archiving process can be started now..."));
                return true;
            }
            catch (IOException ioe)
            {
                VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
                        .append(".setLastRunDate(): Unable to write to ").append(this.dateChangeFile), ioe);
                return false;
            }
        }
        else
        {
            // The field keeps its older day here, so a later isNewDate call sees a change again
            // and retries.
            VMSLogger.warn(new StringBuffer().append(CLASS_NAME)
                    .append(".setLastRunDate(): Unable to open ").append(this.adapterSSName)
                    .append(" for input. Archiving cannot be performed until the file is closed."));
            return false;
        }
    }

    /**
     *
     * @return  returns true if the current date different from the last date that is recorded in
     * the date change file and false if they are the same. Also resets the curent date
     * in the file.
     */
    public boolean isNewDate()
    {
        boolean dateChanged = false;

        java.util.Date thisDate = new java.util.Date();
        int curDate =  this.getFormattedDate(thisDate);

        // Returns true only when the day differs and today's date was written.
        if (curDate == lastRunDate)
        {
            dateChanged = false;
        }
        else
        {
            dateChanged = this.setLastRunDate();
        }


        return dateChanged;
    }

    /**
     *
     * @param aDate
     * @return  returns the date in yyyyMMdd format;
     */
    private int getFormattedDate(Date aDate)
    {
        int formattedDate = 0;
        // date format is yyyyMMdd
        String datePattern = "yyyyMMdd";
        // Formats in the default time zone, so day changes follow local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat (datePattern);
        // format the current date into the format yyyyMMdd
        String dateString = dateFormat.format(aDate);
        // convert the formatted current date to an integer
        formattedDate = Integer.parseInt(dateString);
        return formattedDate;
    }

    /** Returns my string representation of this object
      * @return String the string representation of this object
      */
    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\nLast Run Date..................");
        stringBuffer.append(lastRunDate);
        stringBuffer.append("\nDate Change File...............");
        stringBuffer.append(dateChangeFile);
        return stringBuffer.toString();
    }


}
