/*
 * Polls a configured search directory in a single-threaded loop until a stop signal or an
 * interrupt. Each pass first asks the control file for a signal. A stop signal ends the loop, and
 * a status signal logs the search directory and interval. With no signal, a fresh
 * AdapterFileStructure is configured from InboundFileAdapterProperties and send is called to
 * process the files. Every pass, signal or not, ends with a sleep of the configured interval, and
 * an exception from one pass is logged without ending the loop.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFileStructure;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;

/**
 * This module and class is the main manager that controls polling and job creation for the inbound
 * file adapter
 * 
 */
public class InboundFileAdapterManager {

    public static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterManager";

    /**
     * The main for this adapter
     * 
     * @param args command-line arguments are ignored.
     */
    public static void main(String[] args) {
        // Log the Java runtime and operating system details
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java installation directory = "
                + System.getProperty("java.home"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java class version number = "
                + System.getProperty("java.class.version"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java vendor-specific string = "
                + System.getProperty("java.vendor"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java version number = "
                + System.getProperty("java.version"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system architecture = "
                + System.getProperty("os.arch"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system name = "
                + System.getProperty("os.name"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system version = "
                + System.getProperty("os.version"));

        boolean keepRunning = true;
        // Copied into locals once, so the control file name and sleep length are fixed for the
        // life of the loop.
        String controlFileName = InboundFileAdapterProperties.CONTROL_FILE;
        long sleepInterval = InboundFileAdapterProperties.SLEEP_INTERVAL;

        // Make a directory for archiving files
        File archiveDir = new File(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
        // Runs once at startup, before any pass can archive into this directory.
        archiveDir.mkdirs();

        // Build control file to look in for stop & status requests
        ControlFile controlFile = new ControlFile(controlFileName);

        VMSLogger.debug(CLASS_NAME + ".main(): Starting with controlFileName = "
                + controlFileName);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with controlFile = " + controlFile);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with sleepInterval = "
                + sleepInterval);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with archiveDir = "
                + archiveDir);

        while (keepRunning) {
            // A pass that sees a signal does no polling; send runs only on passes with no signal.
            if (controlFile.testForSignal()) {
                if (controlFile.isStopSignal()) {
                    // The loop still sleeps before the next check, so a stop takes effect one
                    // interval after it is read; with a sleepInterval of 5000 ms, exit comes about
                    // 5 seconds later.
                    keepRunning = false;

                }
                else if (controlFile.isStatusSignal()) {
                    VMSLogger.info(
                        "InboundFileAdapterManager is actively searching " 
                        + InboundFileAdapterProperties.SEARCH_DIRECTORY 
                        + 
                        " with sleep interval of " 
                        + InboundFileAdapterProperties.SLEEP_INTERVAL);
                }
            }
            else {
                try {
                    String searchDir = InboundFileAdapterProperties.SEARCH_DIRECTORY;

                    VMSLogger.debug(CLASS_NAME + ".main(): Checking for files in "
                            + searchDir);

                    // Build the file structure to process
                    AdapterFileStructure adapterFileStructure = new AdapterFileStructure();
                    adapterFileStructure.setBaseDirname(searchDir);
                    adapterFileStructure
                        .setArchiveOption(InboundFileAdapterProperties.ARCHIVE_FILES);
                    adapterFileStructure
                        .setArchiveDir(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
                    adapterFileStructure
                        .setArchiveFilenamePattern(InboundFileAdapterProperties.ARCHIVE_FILENAME_PATTERN);
                    adapterFileStructure
                        .setErrorDir(InboundFileAdapterProperties.ERROR_DIRECTORY);
                    adapterFileStructure
                        .setLegalEntity(InboundFileAdapterProperties.LEGAL_ENTITY);

                    // At this point we have a job ready to send
                    adapterFileStructure.send();
                }
                catch (Exception exception) {
                    // Catching Exception here keeps one failed pass from ending the polling loop;
                    // the next pass runs after the usual sleep.
                    VMSLogger
                        .warn(CLASS_NAME
                                + ".main(): " 
                                + "LE " + InboundFileAdapterProperties.LEGAL_ENTITY, 
                                exception);
                }
            }

            try {
                System.gc();
                Thread.sleep(sleepInterval);
            }
            catch (InterruptedException ie) {
                // An interrupt during the sleep is treated the same as a stop signal.
                keepRunning = false;
            }

        }
        VMSLogger .warn(CLASS_NAME + ".main(): "
                + "LE " + InboundFileAdapterProperties.LEGAL_ENTITY
                + " shutting down");
    }
}
