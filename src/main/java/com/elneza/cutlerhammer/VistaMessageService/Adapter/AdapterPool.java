package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ObjectFIFO;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

/**
 * A fixed pool of AdapterWorker threads. A worker waits in the idle queue until execute hands it
 * an OutboundTransactionAdapter to run.
 */
public class AdapterPool {

    public static final String CLASS_NAME =
        "com.elneza.cutlerhammer.VistaMessageService.Adapter.AdapterPool";

    private final ObjectFIFO idleWorkers;

    private final AdapterWorker[] workerList;

    public AdapterPool(int numberOfThreads) {
        idleWorkers = new ObjectFIFO(Math.max(1, numberOfThreads));
        workerList = new AdapterWorker[numberOfThreads];
        for (int i = 0; i < numberOfThreads; i++) {
            workerList[i] = new AdapterWorker(idleWorkers);
        }
    }

    /**
     * Waits for an idle worker and hands it the adapter to run.
     */
    public void execute(Runnable target) throws InterruptedException {
        AdapterWorker worker = (AdapterWorker) idleWorkers.remove();
        worker.process(target);
    }

    /**
     * Stops the workers that are waiting for work.
     */
    public void stopRequestIdleWorkers() {
        Object[] idle = idleWorkers.removeAll();
        for (int i = 0; i < idle.length; i++) {
            stop((AdapterWorker) idle[i]);
        }
    }

    /**
     * Stops the idle workers, then every worker whose thread is still running.
     */
    public void stopRequestAllWorkers() {
        stopRequestIdleWorkers();
        for (int i = 0; i < workerList.length; i++) {
            if (workerList[i].isAlive()) {
                stop(workerList[i]);
            }
        }
    }

    private void stop(AdapterWorker aWorker) {
        VMSLogger.debug(CLASS_NAME + ": stopping a worker");
        aWorker.stopRequest();
    }
}
