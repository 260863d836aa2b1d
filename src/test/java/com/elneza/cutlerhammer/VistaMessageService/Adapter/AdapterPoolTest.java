/*
 * Checks how AdapterPool runs its workers. A pool of two must start exactly two new threads, and
 * execute must put an OutboundTransactionAdapter on one of them. The two stop requests must end
 * the idle worker first and then the busy one, and neither may interrupt the calling thread. The
 * workerList is private, so the test tells the workers apart by comparing sets of threads and by
 * reading stack frames.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.await;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AdapterPoolTest {

    /**
     * A thread counts as running an adapter when any frame of its current stack belongs to
     * OutboundTransactionAdapter; each call reads a fresh snapshot.
     */
    private static boolean runsAnAdapter(Thread aThread) {
        return Arrays.stream(aThread.getStackTrace())
            .anyMatch(frame -> frame.getClassName().equals(OutboundTransactionAdapter.class.getName()));
    }

    @Test
    void poolHandsAnAdapterToAWorkerAndStopsIdleThenBusyWorkers() throws Exception {
        // Empties the control file so that no STOP left in it by the manager test is read.
        write(new File(OutboundTransactionAdapterProperties.CONTROL_FILE), "");
        // Threads alive before the pool exists; any thread missing from this set afterwards is
        // taken as a worker, so another thread started meanwhile would break the count of 2.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        AdapterPool pool = new AdapterPool(2);
        Set<Thread> workers = Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> !before.contains(thread)).collect(Collectors.toSet());
        assertEquals(2, workers.size());

        pool.execute(new OutboundTransactionAdapter("OUTPAR01", "DEV", EE01, 1000));
        Thread[] running = new Thread[1];
        // The lambda keeps the thread it finds in a one-element array, because a lambda cannot
        // assign a local variable.
        await("a worker running the adapter", 10000,
            () -> (running[0] = workers.stream().filter(AdapterPoolTest::runsAnAdapter).findFirst().orElse(null)) != null);
        Thread busy = running[0];

        pool.stopRequestIdleWorkers();
        // Thread.interrupted also clears the flag, so each check sees only what the stop call just
        // before it did.
        assertFalse(Thread.interrupted());
        // Only the busy thread may stay alive, since stopRequestIdleWorkers drains just the idle
        // queue.
        await("the idle worker to end", 10000, () -> workers.stream().filter(Thread::isAlive).collect(Collectors.toSet()).equals(Set.of(busy)));

        // The idle queue is now empty, so only the isAlive loop reaches the busy worker.
        pool.stopRequestAllWorkers();
        assertFalse(Thread.interrupted());
        await("the busy worker to end", 20000, () -> !busy.isAlive());
    }
}
