package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.clearQueues;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Data.BufferedOutboundRecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BufferedReceiveTest {

    private static final List<String> LINES = List.of("ONE", "TWO", "THREE", "FOUR", "FIVE");

    /** The data messages waiting on the parent's reply detail queue of the MQ stand-in. */
    private static int waiting() {
        String[] messages = new File(System.getProperty("vms.mq.dir"), "localhost_1414/VMSQM/VMS.OUT.REPLY.DETAIL")
            .list((dir, name) -> name.endsWith(".msg"));
        // list() returns null when the queue directory does not exist yet, which counts as an
        // empty queue.
        return messages == null ? 0 : messages.length;
    }

    /**
     * Queues the child OUTCHD01 with the five lines and receives it on the parent with a buffer of
     * two. The flag chooses whether the configured receiver is called on the result.
     */
    private static VistaModule receiveWithBufferOfTwo(boolean aCallReceiver) throws Exception {
        new VistaStandIn("DEV", EE01).start("OUTCHD01", LINES);
        return new VistaModuleFactory().getVistaModuleFor("OUTPAR01", "DEV", EE01, 2).receive(false, aCallReceiver);
    }

    @BeforeEach
    void emptyQueues() throws Exception {
        clearQueues();
    }

    @Test
    void recordsBeyondTheBufferAreReadAsTheCallerIteratesAndCloseTakesTheRest() throws Exception {
        // The set reports all five records even though only two have been read, so the count comes
        // from the transaction and not from the buffer.
        BufferedOutboundRecordSet records = (BufferedOutboundRecordSet) receiveWithBufferOfTwo(false).getOutboundDataRecordSet();
        assertEquals(5, records.getNumberOfRecords());
        assertEquals(3, waiting());
        // Reading every value pulls the three unbuffered messages off the queue, so none are left
        // waiting afterwards.
        assertEquals(LINES, values(records, "GV-MESSAGE-1438"));
        assertEquals(0, waiting());

        // A second transaction, read only three records deep. close() must still take the two
        // unread messages off the queue.
        BufferedOutboundRecordSet halfRead = (BufferedOutboundRecordSet) receiveWithBufferOfTwo(false).getOutboundDataRecordSet();
        Iterator<?> iterator = halfRead.iterator();
        assertEquals("ONE", ((Record) iterator.next()).getField("GV-MESSAGE-1438").getValue());
        assertEquals("TWO", ((Record) iterator.next()).getField("GV-MESSAGE-1438").getValue());
        assertEquals("THREE", ((Record) iterator.next()).getField("GV-MESSAGE-1438").getValue());
        halfRead.close();
        assertEquals(0, waiting());
        // After close() the set holds nothing, so its count drops to 0.
        assertEquals(0, halfRead.getNumberOfRecords());
    }

    @Test
    void defaultReceiverWritesEveryRecordOfABufferedTransaction() throws Exception {
        File folder = new File("target/test-data/outbound");
        folder.mkdirs();
        // Removes files from earlier runs, so the single file found below can only come from this
        // receive.
        for (File old : folder.listFiles((dir, name) -> name.startsWith("OUTCHD01_"))) {
            old.delete();
        }
        // With the receiver called, the default handler writes the records into
        // target/test-data/outbound, as the settings used by this test configure.
        receiveWithBufferOfTwo(true);
        File[] written = folder.listFiles((dir, name) -> name.startsWith("OUTCHD01_") && name.endsWith(".txt"));
        assertEquals(1, written.length);
        assertEquals(LINES, Files.readAllLines(written[0].toPath()));
        assertTrue(waiting() == 0);
    }
}
