/*
 * Runs the inbound file adapter under the Java Service Wrapper. main hands a new instance to
 * WrapperManager.start, which then calls start with the arguments; start builds and launches the
 * adapter, and stop shuts it down.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterManagerThreaded;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class VMSInboundWrapper implements WrapperListener {
    /**
     * Set only in start, so stop needs start to have run first.
     */
    private InboundFileAdapterManagerThreaded inboundAdapter;

    /**
     * Constructor for the Wrapper Root
     */
    private VMSInboundWrapper() {
    }

    /**
     * Start the VMS
     *
     * @see org.tanukisoftware.wrapper.WrapperListener#start(java.lang.String[])
     */
    public Integer start(String[] args) {
        inboundAdapter = new InboundFileAdapterManagerThreaded(args);
        VMSLogger.info("Start of inbound adapter requested via wrapper");
        inboundAdapter.start();
        // A null return tells the wrapper that startup succeeded.
        return null;
    }

    /**
     * Stop the VMS
     *
     * @see org.tanukisoftware.wrapper.WrapperListener#stop(int) 
     */
    public int stop(int exitCode) {
        VMSLogger.info("Shutdown of outbound poller requested via wrapper");
        inboundAdapter.shutDown();
        return exitCode;
    }

    public void controlEvent(int event) {
        // A logoff is ignored only when running as a service or when logoffs are set to be
        // ignored; any other event stops with code 0.
        if (event == WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT
                && (WrapperManager.isLaunchedAsService() || WrapperManager.isIgnoreUserLogoffs())) {
            // Ignore
        } else {
            WrapperManager.stop(0);

        }
    }

    public static void main(String[] args) {
        WrapperManager.start(new VMSInboundWrapper(), args);
    }
}
