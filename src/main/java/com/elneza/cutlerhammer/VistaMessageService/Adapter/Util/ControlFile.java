package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A wrapper class for the Control File. The control file used for controlling the operations of a particular
 * configuration.  For example, this file can be used to stop a single running configuration.
 */
public class ControlFile {
	
	// File to be wrapped.
	private File controlFile;
	private String name;
	private String signal;
	
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile";
	public static final String EMPTY_STRING = "";
	
	/**
	 * Constructor
	 * Creates a wrapper around the control file.
	 * @param aFileName Name and path of control file
	 */
	 public ControlFile(String aFileName) {
		controlFile = new File(aFileName);
		setName(aFileName);
		// The signal is read once here. Later changes to the file are seen only after
		// testForSignal is called again.
		testForSignal();
		VMSLogger.debug(CLASS_NAME + " set up with " + aFileName +
			" translating to " + controlFile.toString());			 
	}
	
	/**
	 * Tests the file to see if a signal is current residing on the first
	 * line of the file.
	 */
	public boolean testForSignal() {
		// Only the first line counts as the signal. An empty file returns false and leaves the
		// previous signal, which is null on the first read. A missing or unreadable file resets
		// the signal to the empty string.
		FileReader fIn = null;
		BufferedReader in = null;
		boolean rValue = false;
		
		try {
			// open for buffered read operation
			fIn = new FileReader(controlFile); // opened for reading
			in = new BufferedReader(fIn);

            if (in.ready()) {
                // Read the first entry
               	signal = in.readLine();
				// Is there a signal
                if (!signal.trim().equalsIgnoreCase(EMPTY_STRING)) {
					rValue = true;
                } 
            }
		} // try 
		catch (FileNotFoundException fileNotFoundException) {
			signal = EMPTY_STRING;
			rValue = false;
			VMSLogger.error(CLASS_NAME + " unable to find " +  this.controlFile, fileNotFoundException);
		}
		catch (IOException ioException) {
			signal = EMPTY_STRING;
			rValue = false;
			VMSLogger.error(CLASS_NAME, ioException);
		} // catch
		finally {
			// Close files
              	if (in != null) {
					try {
						// Closing the BufferedReader also closes the FileReader under it, so the
						// second close has nothing left to release.
						in.close();
		        	}
					catch (IOException ioException) { }
              }

			  if (fIn != null) {
				 try {
					 fIn.close();
				 } catch (IOException ioException) { }
			 } //if
		} // finally
		return rValue;
	 }
	 
	 /*
	  * Is a stop signal on the control file
	  */
	 public boolean isStopSignal() {
		 // The signal is compared with case ignored but not trimmed. "stop" matches, but " STOP"
		 // does not, even though testForSignal reports it as a signal.
		 return "STOP".equalsIgnoreCase(signal);
	 }
	 
	 
	 /*
	  * Is a status signal on the control file
	  */
	 public boolean isStatusSignal() {
		 return "STATUS".equalsIgnoreCase(signal);
	}
	 
	/**
	 * Returns the control file to a String
	 */
	public String toString() {
		return controlFile.toString();
	} 
	/**
	 *  Overwrites the control file with the given string.
	 *  @param strToWrite String of characters to write to the file
	 */
	public void update(String strToWrite) {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		
		try {
			// Append is false, so the file is truncated. The cached signal stays as it was until
			// testForSignal runs.
			fileWriter = new FileWriter(this.getName(), false);
			bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(strToWrite);
            bufferedWriter.close();
            fileWriter.close();
            VMSLogger.info(strToWrite + " written to Control file " + getName());
		} 
		catch (Exception e) {
			e.printStackTrace();
			VMSLogger.error("An exception occurred writing to file " + getName(), e);
		}
	}
	 
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}	 
	 
}  // End ControlFile
