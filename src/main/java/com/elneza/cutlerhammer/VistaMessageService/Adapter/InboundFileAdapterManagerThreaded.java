/*
 * Runs the same polling loop as InboundFileAdapterManager on its own thread, so a service wrapper
 * can stop it from outside. main only starts the thread. run logs the runtime, clears the control
 * file, creates the archive directory and then loops. A stop signal ends the loop, a status signal
 * logs the settings, and otherwise an AdapterFileStructure built from InboundFileAdapterProperties
 * sends the files in the search directory, followed by a sleep of the configured interval.
 * shutDown tells the Tanuki wrapper how long to wait, writes STOP into the control file and clears
 * keepRunning, so the loop ends at its next check.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFileStructure;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;

import org.tanukisoftware.wrapper.WrapperManager;

            /**
             * This module and class is the main manager that will be polling for new files contained
             * in it's specified search directory.  
             *
             */
            
public class InboundFileAdapterManagerThreaded extends Thread{

    public static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterManager";

    /**
     * These three are static, so every instance reads and writes the same control file.
     */
    public static final String controlFileName = InboundFileAdapterProperties.CONTROL_FILE;
    public static final long sleepInterval = InboundFileAdapterProperties.SLEEP_INTERVAL;
    private static final ControlFile controlFile = new ControlFile(controlFileName);
    /**
     * Read by the loop on each pass; cleared by shutDown or by an interrupt during the sleep.
     */
    boolean keepRunning = true;
    /**
     * The arguments are not used.
     */
    public InboundFileAdapterManagerThreaded(String[] args) {
        super();
    }

    /**
     * The main for this adapter.
     * 
     * @param args command-line arguments are ignored.
     */
    public static void main(String[] args) {
        new InboundFileAdapterManagerThreaded(args).start();
    }

    @Override
    public void run() {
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
        
        // Clear any stale signal from the control file
        controlFile.update(" ");
        // Make a directory for archiving files
        File archiveDir = new File(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
        archiveDir.mkdirs();
    
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with controlFileName = "
                + controlFileName);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with controlFile = " + controlFile);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with sleepInterval = "
                + sleepInterval);
        VMSLogger.debug(CLASS_NAME + ".main(): Starting with archiveDir = "
                + archiveDir);

        while (keepRunning) {
            // A pass that finds a signal does not poll; send runs only when no signal is present.
            if (controlFile.testForSignal()) {
                if (controlFile.isStopSignal()) {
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
                    // Logged and swallowed so one failed pass does not end the polling thread.
                    VMSLogger.warn(CLASS_NAME + ".main(): " 
                        + "LE " + InboundFileAdapterProperties.LEGAL_ENTITY, exception);
                }
            }

            try {
                System.gc();
                Thread.sleep(sleepInterval);
            }
            catch (InterruptedException ie) {// NOSONAR
                // An interrupt during the sleep ends the loop just as a stop signal does.
                keepRunning = false;
            }

        }
        VMSLogger.warn(CLASS_NAME + ".main(): "
            + "LE " + InboundFileAdapterProperties.LEGAL_ENTITY + " shutting down");
        
    }
    /**
     * Signal the wrapper and the polling loop to stop.
     */
    public void shutDown() {
        // The cast applies to sleepInterval before the addition. With a sleepInterval of 5000 ms,
        // the wrapper is asked to wait 5500 ms, half a second more than one sleep, which covers a
        // loop that is mid-sleep when the stop arrives. Any exception is logged and not rethrown.
        try {
            /*
             * Tell the wrapper to wait up to sleepInterval + 500 ms for the stop.
             */
          WrapperManager.signalStopping((int) sleepInterval + 500);
            // update the control file
            controlFile.update("STOP");
                // Clearing the flag directly ends the loop after its current sleep without waiting
                // for the file to be read.
                keepRunning = false;
            // log the event
            VMSLogger.warn(CLASS_NAME + ".shutDown(): " + "shutting down!" );

        }
        catch (Exception ee) {
            VMSLogger.error("An error occurred shutting down the outbound poller", ee);
        }
    }
    /**
     * Requests a shutdown when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable{
        // Runs shutDown when the garbage collector finalizes this object, which also writes STOP
        // to the shared control file.
        try {
            shutDown();
        }
        finally {
            super.finalize();
        }
    }
}
