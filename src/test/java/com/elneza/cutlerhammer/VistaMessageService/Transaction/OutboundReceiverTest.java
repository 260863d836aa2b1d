package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.clearQueues;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.messages;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.CommandLinePatternParser;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringSplitter;
import com.ibm.mq.MQQueueManager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OutboundReceiverTest {

    /** A caller's own receiver: answers each record of a synchronous transaction. */
    public static class AnsweringReceiver implements OutboundReceiver {
        /**
         * Builds one answer record per received line, with "ANSWER TO " in front, from the
         * transaction's own template. The receive then sends these records back on the parent's
         * request queues.
         */
        public RecordSet synchronous(VistaModule aTransaction) throws Exception {
            List<String> answers = new ArrayList<>();
            for (String line : values(aTransaction.getOutboundDataRecordSet(), "GV-MESSAGE-1438")) {
                answers.add("ANSWER TO " + line);
            }
            return messages(aTransaction, answers);
        }

        /**
         * Only synchronous children are sent to this receiver, so the asynchronous callback is
         * never expected.
         */
        public void asynchronous(VistaModule aTransaction) {
            throw new UnsupportedOperationException();
        }
    }

    private static VistaModule receive(String aHandler, String aModule, List<String> aLines) throws Exception {
        // Edits the settings file in place on the classpath rather than a copy, so the handler
        // change is visible to the receive. The finally block writes back the shipped text even
        // when the receive throws.
        Path settings = Path.of(OutboundReceiverTest.class.getClassLoader().getResource("default_receiver.properties").toURI());
        String shipped = Files.readString(settings);
        Files.writeString(settings, shipped.replace("data.handler=default", "data.handler=" + aHandler));
        try {
            new VistaStandIn("DEV", EE01).start(aModule, aLines);
            return new VistaModuleFactory().getVistaModuleFor("OUTPAR01", "DEV", EE01).receive(false, true);
        } finally {
            Files.writeString(settings, shipped);
        }
    }

    @BeforeEach
    void emptyQueues() throws Exception {
        clearQueues();
    }

    /** Reads the answer to a two-record OUTSYN01 transaction off the parent's request queues. */
    private static void assertAnswered(VistaModule transaction) throws Exception {
        MQQueueManager queueManager = VistaStandIn.connect(transaction.getSubsystem());
        VistaMessageDataBuilder builder = new VistaMessageDataBuilder(EE01);
        // The answer goes out as a header from user VMSRPLY, padded to 8 characters, naming
        // OUTSYN01 with 2 records, followed by two detail messages in send order.
        VistaMessageData header = builder.getMessageDataFromMessage(VistaStandIn.text(
            VistaStandIn.take(queueManager, "VMS.OUT.REQUEST.HEADER", transaction.getMessageId(), 1000)));
        assertEquals("VMSRPLY |OUTSYN01|2", header.getVistaUserId() + "|" + header.getModuleName() + "|" + header.getNumberOfDataRecordsSent());
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            answers.add(builder.getMessageDataFromMessage(VistaStandIn.text(
                VistaStandIn.take(queueManager, "VMS.OUT.REQUEST.DETAIL", transaction.getMessageId(), 1000))).getModulePayload().trim());
        }
        assertEquals(List.of("ANSWER TO ONE", "ANSWER TO TWO"), answers);
    }

    @Test
    void synchronousTransactionIsAnsweredOnTheParentsRequestQueues() throws Exception {
        assertAnswered(receive(AnsweringReceiver.class.getName(), "OUTSYN01", List.of("ONE", "TWO")));
    }

    @Test
    void callerAnswersASynchronousTransactionItReceivedWithoutTheReceiver() throws Exception {
        new VistaStandIn("DEV", EE01).start("OUTSYN01", List.of("ONE", "TWO"));
        VistaModule transaction = new VistaModuleFactory().getVistaModuleFor("OUTPAR01", "DEV", EE01).receive(false, false);
        // With the receiver not called, the caller builds the answer itself and must call
        // writeInboundResponse to put it on the queues.
        transaction.setInboundDataRecordSet(new AnsweringReceiver().synchronous(transaction));
        transaction.writeInboundResponse();
        assertAnswered(transaction);
    }

    @Test
    void defaultReceiverRefusesASynchronousTransactionAndATransactionOfNoRecordsIsReceived() throws Exception {
        // The default handler throws on a synchronous child, and the receive passes this on as a
        // TransactionException.
        assertThrows(TransactionException.class, () -> receive("default", "OUTSYN01", List.of("ONE")));

        // A child with no lines is still received. It comes back named OUTCHD01 with an empty data
        // set.
        new VistaStandIn("DEV", EE01).start("OUTCHD01", List.of());
        VistaModule empty = new VistaModuleFactory().getVistaModuleFor("OUTPAR01", "DEV", EE01).receive(false, false);
        assertEquals("OUTCHD01", empty.getName());
        assertEquals(0, empty.getOutboundDataRecordSet().getNumberOfRecords());
    }

    @Test
    void anEmptyWaitCallsNoReceiverAndItsSettingsAreFoundInAFolderWhoseNameHasASpace() throws Exception {
        VistaModule parent = new VistaModuleFactory().getVistaModuleFor("OUTPAR01", "DEV", EE01);
        // Nothing is queued, so receive returns null and no receiver runs.
        assertNull(parent.receive(false, true));

        File output = new File("target/test-data/spaced");
        output.mkdirs();
        for (File old : output.listFiles()) {
            old.delete();
        }
        File folder = new File("target/test data");
        write(new File(folder, "default_receiver.properties"), Files.readString(Path.of(getClass().getClassLoader().getResource("default_receiver.properties").toURI()))
            .replace("target/test-data/outbound/", output.getPath() + "/"));
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The null parent leaves the folder whose name holds a space as the only place to find
        // default_receiver.properties. The copy there writes to target/test-data/spaced, which the
        // count below checks.
        thread.setContextClassLoader(new URLClassLoader(new URL[] {folder.toURI().toURL()}, null));
        try {
            new VistaStandIn("DEV", EE01).start("OUTCHD01", List.of("ONE"));
            parent.receive(false, true);
        } finally {
            // Restores the original loader, so later tests read the shipped settings again.
            thread.setContextClassLoader(loader);
        }
        assertEquals(1, output.list((dir, name) -> name.endsWith(".txt")).length);
    }

    @Test
    void commandLineIsBuiltFromTheFileAndSplitIntoArguments() {
        File file = new File("out/OUTCHD01.txt");
        String parameters = new CommandLinePatternParser(file, "-k %F %f %l %% %x").format();
        // %F gives the path, %f the file name, and %l its length: "OUTCHD01.txt" has 12
        // characters. %% gives a single %, and the unknown %x gives just x.
        assertEquals("-k out/OUTCHD01.txt OUTCHD01.txt 12 % x", parameters);
        // %L is the length of the whole path: "out/OUTCHD01.txt" has 16 characters.
        assertEquals("out/OUTCHD01.txt 16", new CommandLinePatternParser(file, "%F %L").format());
        // A trailing % with no code after it is kept as it is.
        assertEquals("OUTCHD01.txt 100%", new CommandLinePatternParser(file, "%f 100%").format());
        StringSplitter splitter = new StringSplitter(parameters, " ");
        // Splitting on spaces gives six arguments, with the lone % as a token of its own.
        assertEquals(6, splitter.countTokens());
        List<String> arguments = new ArrayList<>();
        while (splitter.hasMoreTokens()) {
            arguments.add(splitter.nextToken());
        }
        assertEquals(List.of("-k", "out/OUTCHD01.txt", "OUTCHD01.txt", "12", "%", "x"), arguments);
    }
}
