package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.OutboundReceiver;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.TransactionException;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.UnsupportedModuleException;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModule;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModuleFactory;
import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.security.AccessController;
import java.security.PrivilegedAction;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 *  Runnable adapter that repeatedly asks an outbound initiator parent
 *  VistaModule for outbound work until a stop is requested.
 */
public class OutboundTransactionAdapter
    implements Runnable
    {
    /**
     *  Instance variables.
     *
     *  Factory used to create the outbound initiator parent.
     */
    private VistaModuleFactory vistaModuleFactory = null;

    /**
     *  Instances have the outbound initiator parent they serve.
     */
    private VistaModule outboundInitiatorParent = null;

    /**
     *  Class variables.
     */
    public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapter";

    private String vistaModuleName ;
    private String environment;


    /**
     *  Constructor.
     *
     *  @param      String aVistaModuleName
     *      - name of the VistaModule
     *  @param      String anEnvironment - value for this legacy environment
     *  @param      Localizer aLocalizer - localizer for the legal entity
     *  @param      long aSleepInterval
     *      - delay value reported in the log and in toString()
     */
    public OutboundTransactionAdapter(String aVistaModuleName
                        , String anEnvironment
                        , Localizer aLocalizer
                        , long aSleepInterval)
                                throws AdapterException, Exception
        {
        this.vistaModuleName = aVistaModuleName;
        this.environment     = anEnvironment;
        // The localizer must be assigned before the factory call because both catch blocks below
        // read it for the log message.
        this.localizer       = aLocalizer;
        this.sleepInterval   = aSleepInterval;
        this.noStopRequested = true;

        //  Create the VistaModuleFactory we use to create adapter parents.
        this.vistaModuleFactory = new VistaModuleFactory();

        //  Get the VistaModule we are getting the outbound messages for
        try {
            this.outboundInitiatorParent =
                this.vistaModuleFactory.getVistaModuleFor(aVistaModuleName
                                                        , anEnvironment
                                                        , aLocalizer);
            }
        catch (UnsupportedModuleException ume)  // just throw an AdapterException ...
            {
            // outboundInitiatorParent is still null here, so the log shows null for it.
            VMSLogger.error(
                 CLASS_NAME
               + ": LE " + localizer.getLegalEntity().getName()
               + " - OutboundTransactionAdapter unable to create VistaModuleFactory.  Shutting down!"
               + " Adapter for " + aVistaModuleName + " in " + anEnvironment
               + " constructed with " + aSleepInterval + " delay"
               + " outboundInitiatorParent:" + this.outboundInitiatorParent
               ,ume);

            // Both factory failures end in the same AdapterException, so callers cannot tell them
            // apart without the log.
            throw new AdapterException("Unable to create VistaModuleFactory for VistaModule " + aVistaModuleName);
            }
        catch (TransactionException te) {
            VMSLogger.error(
                CLASS_NAME
              + ": LE " + localizer.getLegalEntity().getName()
              + " - OutboundTransactionAdapter unable to create VistaModuleFactory.  Shutting down!"
              + " Adapter for " + aVistaModuleName + " in " + anEnvironment
              + " constructed with " + aSleepInterval + " delay"
              + " outboundInitiatorParent:" + this.outboundInitiatorParent
              ,te);
            throw new AdapterException("Unable to create VistaModuleFactory for VistaModule " + aVistaModuleName);
        }

        //  Check that our VistaModule is valid.
        if (!this.outboundInitiatorParent.isOutboundInitiatorParent())
            {
            throw new AdapterException(
                  "Cannot start an adapter on VistaModule that is not a"
                + " outbound initiator parent!\n"
                + "We attempted to start it on module: "
                + this.outboundInitiatorParent
                );
            }
        //  Write out the adapter parameters.
        VMSLogger.info(
              CLASS_NAME
            + ": Adapter for " + aVistaModuleName + " in " + anEnvironment
            + " constructed with " + aSleepInterval + " delay"
            + " outboundInitiatorParent:" + this.outboundInitiatorParent
            );
        }

    /**
     *  Instance variables.
     */
    private long    sleepInterval = 5;
    private Localizer localizer;

    /**
     * Volatile so a false written by stopRequest() on another thread is seen by the loop in run().
     */
    private volatile boolean noStopRequested;

    /**
     * The thread in run(), which stopRequest() interrupts.
     */
    private volatile Thread runThread;

    public void run()
        {
        this.runThread = Thread.currentThread();
        PropertiesConfiguration config = null;
        PropertiesConfiguration defaultConfig = null;
        // The context class loader is read inside doPrivileged so the lookup still succeeds when a
        // security manager limits the calling code.
        final ClassLoader classLoader = (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {public Object run() {return Thread.currentThread().getContextClassLoader();}});
        String configFile = null;
        java.net.URL confUrl = null;
        java.io.File confFile = null;

        /**
         *  Load the default receiver configuration.
         */
        try {
            configFile = "default_receiver.properties";
            confUrl = classLoader.getResource(configFile);
            // getResource returns null when the file is not on the class path, so toURI() then
            // throws NullPointerException and the catch below handles it.
            confFile = new java.io.File(confUrl.toURI());
            defaultConfig = new PropertiesConfiguration(confFile);
        }
        catch (Exception exception) {
            VMSLogger.fatal(CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY
                    + " - cannot load default receiver configuration", exception);
            // Without the default configuration there is nothing to fall back on, so the adapter
            // ends before taking any work.
            return;
        }
        VMSLogger.debug(CLASS_NAME + ".run(): loaded default receiver configuration from " + confFile);

        /**
         *  Load the configuration for the requested receiver.
         */
        try {
            configFile = this.vistaModuleName + ".properties";
            confUrl = classLoader.getResource(configFile);
            confFile = new java.io.File(confUrl.toURI());
            config = new PropertiesConfiguration(confFile);
        }
        catch (Exception exception) {
            VMSLogger.warn(CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY
                    + " - cannot load custom receiver configuration for " + this.vistaModuleName + ".  Using default.", exception);
            // After this fallback config and defaultConfig are the same object, so the reloading
            // strategy set below watches the default file.
            config = defaultConfig;
        }
        FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
        // The properties file is checked for changes at most once per refresh delay, here 60000
        // ms.
        strategy.setRefreshDelay(60000);  // 60,000 milliseconds = 1 minute
        config.setReloadingStrategy(strategy);

        String handlerClass = null;
        OutboundReceiver receiver = null;

        VistaModule outboundInitiator = null;
        RecordSet outboundDataRecordSet = null;
        DateUtils dateUtils = new DateUtils(this.localizer);

        // The flag is only checked between passes, so a stop takes effect after the current
        // receive returns.
        while (this.noStopRequested) {
            try {
                try {
                    VMSLogger.warn("PAT-SAMPLE : Start : time = " + System.currentTimeMillis());

                    VMSLogger.warn("TIME BEFORE RECEIVE (in try) : " + dateUtils.getCurrentSystemTime());
                    VMSLogger.warn(
                          CLASS_NAME + ".run(): " + this + ": Trying to receive");

                    // Ask the parent module for the next outbound initiator.
                    outboundInitiator = outboundInitiatorParent.receive();

                    VMSLogger.warn("TIME AFTER RECEIVE : " + dateUtils.getCurrentSystemTime());

                    // A null from receive() means the queue held nothing on this pass.
                    if (outboundInitiator == null) {
                        VMSLogger.warn("Nothing found in the queue at: " + dateUtils.getCurrentSystemTime());
                        outboundDataRecordSet = null;   //nothing was found
                    } else {
                        VMSLogger.warn("Processed something on the queue at: " + dateUtils.getCurrentSystemTime());
                   }
                    VMSLogger.warn("Going to sleep at: " + dateUtils.getCurrentSystemTime());
                    VMSLogger.warn("Waking up from sleep at: " + dateUtils.getCurrentSystemTime());

                    receiver = null;
                }
                catch (InterruptedException ie) {
                    VMSLogger.warn(CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - interrupted, shutting down.");

                    // Clearing the flag ends the loop after this pass instead of trying another
                    // receive.
                    this.noStopRequested = false;

                    receiver = null;
               }
                catch (Exception exception) {
                    VMSLogger.warn(CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - caught exception.", exception);
                    exception.printStackTrace();

                    receiver = null;
                }
            }
            finally {
                receiver = null;
            }

            VMSLogger.warn("End of while loop, about to loop again at : " + dateUtils.getCurrentSystemTime());
        }
    }

    /**
     *  Request the run method to stop, wait briefly, then
     *  interrupt the thread that runs it.
     */
    public void stopRequest()
        {
        VMSLogger.debug(
               CLASS_NAME
             + " shutting down "
             + this.toString());
        // Clearing the flag lets run() leave its loop at the end of its current pass.
        this.noStopRequested = false;
        try {
            // The pause gives run() up to five seconds to finish that pass before the interrupt.
            Thread.sleep(5000);
            }
        catch (InterruptedException x)
            {
            // Ignored; the thread is interrupted below anyway.
            }
        // This interrupts the thread in run(), so a receive that still waits returns.
        if (this.runThread != null)
            this.runThread.interrupt();
        }

    /**
     *  Return a string representation of this instance.
     */
    public String toString()
        {
        return (      "Adapter for "
                    + this.vistaModuleName
                    + " in "
                    + this.environment
                    + " for "
                    + this.localizer
                    + " with "
                    + this.sleepInterval
                    + " delay"
               );
        }
}
