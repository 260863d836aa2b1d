package com.elneza.cutlerhammer.VistaMessageService.Util;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapterManager;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 *	A wrapper class is used to bind the outbound transaction poller
 *  OutboundTransactionAdapterManager using Java Service Wrapper
 */
public class VMSOutboundWrapper implements WrapperListener
{

    /**
     * Assigned only in start; stop dereferences it.
     */
    private OutboundTransactionAdapterManager outboundAdapter;

    /**
     * Constructor for the Wrapper Root
     */
	private VMSOutboundWrapper()
	{
	}

    /**
     * Start the VMS
     *
     * @see org.tanukisoftware.wrapper.WrapperListener#start(java.lang.String[])
     */
	public Integer start( String[] args )
	{
	    outboundAdapter = new OutboundTransactionAdapterManager();
	    VMSLogger.info("Start of outbound poller requested via wrapper");
	    outboundAdapter.start();
	    // Returning null tells the wrapper that startup succeeded and the JVM should keep running.
	    return null;
	}

	/**
	 * Stop the VMS
	 *
	 * @see org.tanukisoftware.wrapper.WrapperListener#stop(int)
	 */
	public int stop( int exitCode )
	{
	    VMSLogger.info("Shutdown of outbound poller requested via wrapper");
	    // Worker threads are stopped before the exit code is handed back to the wrapper.
	    outboundAdapter.stopAllWorkerThreads();
	    return exitCode;
	}

	public void controlEvent( int event )
	{
		// A logoff is ignored when running as a service or when logoffs are configured to be
		// ignored. Every other control event stops the JVM with exit code 0.
		if ( event == WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT
				&& ( WrapperManager.isLaunchedAsService()
						|| WrapperManager.isIgnoreUserLogoffs()) )
		{
			// Ignore
		}
		else
		{
			WrapperManager.stop( 0 );

		}
	}

	public static void main( String[] args )
	{
	    WrapperManager.start( new VMSOutboundWrapper(), args );
	}
}
