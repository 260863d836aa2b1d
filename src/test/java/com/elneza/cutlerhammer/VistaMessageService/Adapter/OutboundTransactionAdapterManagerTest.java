/*
 * Drives OutboundTransactionAdapterManager from start to end. Once the pool's worker thread
 * appears, a VistaStandIn starts transaction OUTCHD01 with three lines. The test then waits for
 * the output file and its .gz in target/test-data/outbound, checks the file's lines, and writes
 * STOP to the control file. After that the manager and its workers are expected to end.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.await;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.clearQueues;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class OutboundTransactionAdapterManagerTest {

    /**
     * Uses startsWith rather than equals so that frames of AdapterWorker's nested classes, whose
     * names add a $ suffix, also count.
     */
    private static Set<Thread> workerThreads() {
        return Thread.getAllStackTraces().entrySet().stream()
            .filter(thread -> Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(AdapterWorker.class.getName())))
            .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    void transactionIsWrittenToAFileTheCommandRunsAndStopEndsAdaptersAndWorkers() throws Exception {
        // Empties the queues so that a message left by an earlier run is not taken up.
        clearQueues();
        File folder = new File("target/test-data/outbound");
        folder.mkdirs();
        // Old outputs are deleted so that the count of one .gz file below holds.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        File controlFile = write(new File(OutboundTransactionAdapterProperties.CONTROL_FILE), "");
        // Workers already alive from other tests are remembered and removed, so only the manager's
        // new worker is counted.
        Set<Thread> earlier = workerThreads();
        OutboundTransactionAdapterManager manager = new OutboundTransactionAdapterManager("DEV", "EE01", "USD", "en", "");
        manager.start();
        Set<Thread> workers = new HashSet<>();
        // The set keeps every worker seen across polls, because a snapshot may miss an
        // AdapterWorker frame that an earlier one showed; the wait ends at exactly one new worker.
        await("the pool's worker", 10000, () -> {
            workers.addAll(workerThreads());
            workers.removeAll(earlier);
            return workers.size() == 1;
        });

        new VistaStandIn("DEV", EE01).start("OUTCHD01", List.of("FIRST LINE", "second line", "third"));

        // A single OUTCHD01_*.txt.gz shows that the command has run on the written file; the .txt
        // is read afterwards, so it must remain beside its .gz.
        await("the output file and the command's .gz of it", 20000,
            () -> folder.list((dir, name) -> name.startsWith("OUTCHD01_") && name.endsWith(".txt.gz")).length == 1);
        File output = folder.listFiles((dir, name) -> name.startsWith("OUTCHD01_") && name.endsWith(".txt"))[0];
        assertEquals(List.of("FIRST LINE", "second line", "third"), Files.readAllLines(output.toPath()));

        write(controlFile, "STOP");
        // Up to 40 seconds for the manager to see STOP; the workers run on threads of their own,
        // so they are awaited separately.
        manager.join(40000);
        assertFalse(manager.isAlive());
        await("the workers to end", 20000, () -> workers.stream().noneMatch(Thread::isAlive));
    }
}
