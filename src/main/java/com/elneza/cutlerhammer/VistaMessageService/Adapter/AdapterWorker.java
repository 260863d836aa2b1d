/*
 * Runs OutboundTransactionAdapter jobs on one dedicated thread per worker. The worker puts itself
 * on the shared idle-worker FIFO, waits on its own one-slot handoff box until process supplies a
 * job, runs the job, then goes back on the idle queue. stopRequest clears the run flag and
 * interrupts the thread, which ends the wait so the loop exits.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ObjectFIFO;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

/**
 * Class implements a thread that runs the OutboundTransactionAdapter jobs handed to it.
 * 
 */

public class AdapterWorker {

    public static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Adapter.AdapterWorker";

    // Static variables
    // ---------------------------------------------------------------
    // Static variable that keeps track of the next available worker ID.
    private static int nextWorkerID = 0;

    /*
     * This method returns a new worker ID.
     */
    public static synchronized int getNextWorkerID() {
        int id = nextWorkerID;
        nextWorkerID++;
        return id;
    }

    // Instance variables
    // ---------------------------------------------------------

    private ObjectFIFO idleWorkers;

    private int workerID;

    private ObjectFIFO handoffBox;

    private Thread internalThread;

    private volatile boolean noStopRequested;

    /**
     * Keeps the most recent job even after it finishes, so both stopRequest and the shutdown path
     * of runWork call stopRequest on the last job run.
     */
    private OutboundTransactionAdapter adapter =  null;
    
    public AdapterWorker(ObjectFIFO anIdleWorkers) {
        idleWorkers = anIdleWorkers;
        workerID = getNextWorkerID();
        this.handoffBox = new ObjectFIFO(1);
        this.noStopRequested = true;

        final Runnable r = new Runnable() {
            public void run() {
                try {
                    runWork();
                }
                catch (Exception x) {
                    VMSLogger.warn(CLASS_NAME + ".AdapterWorker: "
                        + "LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY,
                        x);
                }
            }
        };
        // The thread starts inside the constructor, so the worker joins the idle queue as soon as
        // it is built.
        this.internalThread = new Thread(r);
        internalThread.start();
    }

    // Public methods
    // -----------------------------------------------------------------

    public void process(Runnable target) throws InterruptedException {
        // Callers must pass an OutboundTransactionAdapter. runWork casts what it takes out, and a
        // ClassCastException is caught only by the Runnable in the constructor, which logs it and
        // lets the thread end.
        handoffBox.add(target);
    }

    private void runWork() {
        while (noStopRequested) {
            try {
                VMSLogger.debug(CLASS_NAME + " workerID=" + workerID + ", ready for work");
                // Add this worker to the idle worker queue.
                idleWorkers.add(this);

                VMSLogger.debug(CLASS_NAME + " workerID=" + workerID + ", waiting for work");
                adapter =
                    (OutboundTransactionAdapter) handoffBox.remove();
                VMSLogger.debug(CLASS_NAME + " workerID=" + workerID +
                    " starting execution of new Runnable: " + adapter);
                runIt(adapter);
            }
            catch (InterruptedException x) { //NOSONAR
                // Re-asserts the interrupt flag; the loop ends only once noStopRequested is false.
                Thread.currentThread().interrupt();
            }
        }
        VMSLogger.debug(CLASS_NAME + "shutting down");
        if (adapter != null) {
        	adapter.stopRequest();
        }
    }

    private void runIt(OutboundTransactionAdapter transaction) {
        try {
        	transaction.run();
        }
        catch (Exception runex) {
            VMSLogger.warn(CLASS_NAME + ".runIt(): " +
                "LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY +
                " - Uncaught exception fell through",
                runex);
            // squelsh exceptions from this code so the thread will continue to run
            return;
        }
        finally {
            // Clears any interrupt left by the job so it does not cut short the next wait; a stop
            // is still seen through noStopRequested.
            Thread.interrupted();
        }
    }

    public void stopRequest() {
        VMSLogger.debug(CLASS_NAME + " workerID=" + workerID +
                ", stopRequest() received.");
        if (adapter != null) {
        	adapter.stopRequest();
        }
        // The flag is written before the interrupt, so the woken loop already sees it false and
        // exits.
        noStopRequested = false;
        internalThread.interrupt();
    }

    public boolean isAlive() {
        return internalThread.isAlive();
    }
}
