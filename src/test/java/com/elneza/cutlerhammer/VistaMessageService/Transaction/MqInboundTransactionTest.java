package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.archived;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.clearQueues;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.messages;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sendInbound;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MqInboundTransactionTest {

    private static final File BASE = new File("target/test-data/mq-inbound");

    /** A header from Vista: legal entity, language, user, module, sent, requested, type, debug flag,
     * starting correlation id, data records returned, error records returned. */
    private static String header(int aReturned, int anErrors) {
        // The field widths are 10, 2, 8, 8, 7, 7, 2, 1, 3, 7 and 7, which makes a 62-character
        // header. Reply payloads are appended directly after it.
        return String.format("%-10s%-2s%-8s%-8s%07d%07d%-2s%-1s%03d%07d%07d", "EE01", "EN", "VISTA", "MQSYNC01", 0, 0, "", "N", 1, aReturned, anErrors);
    }

    @BeforeEach
    void emptyQueues() throws Exception {
        clearQueues();
    }

    @Test
    void fileIsAnsweredByVistaAndArchivedAndFailsWhenNothingAnswers() throws Exception {
        for (File old : archived("mq-order.txt_")) {
            old.delete();
        }
        // The total line closes the file, so all three lines are sent as records and come back in
        // the reply.
        File order = write(new File(BASE, "MQSYNC01/mq-order.txt"), "FIRST LINE\nSECOND LINE\nTOTL 2\n");
        Thread vista = new Thread(new VistaStandIn("DEV", EE01));
        vista.start();
        List<?> replies;
        try {
            replies = sendInbound(BASE.getPath(), true);
        } finally {
            vista.interrupt();
            vista.join();
        }
        assertEquals(List.of("FIRST LINE", "SECOND LINE", "TOTL 2"), values((RecordSet) replies.get(0), "GV-MESSAGE-1438"));
        assertFalse(order.exists());
        assertEquals(1, archived("mq-order.txt_").length);

        File late = write(new File(BASE, "MQSYNC01/late.txt"), "NOBODY ANSWERS\nTOTL 1\n");
        long start = System.currentTimeMillis();
        assertEquals(List.of(), sendInbound(BASE.getPath(), true));
        // The send gives up only after waiting at least five seconds. It returns no replies and
        // moves the file to the error directory instead of the archive.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertFalse(late.exists());
        assertTrue(new File(InboundFileAdapterProperties.ERROR_DIRECTORY, "late.txt").exists());
    }

    @Test
    void requestHeaderAndRecordsAreWrittenAsVistaReadsThem() throws Exception {
        VistaModule module = new VistaModuleFactory().getVistaModuleFor("MQASYN01", "DEV", EE01);
        module.setInboundDataRecordSet(messages(module, List.of("first record", "second record")));
        // The asynchronous module puts its messages and returns, so they can be read straight off
        // the request queues by the message id of this transaction.
        module.execute("I", "TESTUSER", 0);

        MQQueueManager queueManager = VistaStandIn.connect(module.getSubsystem());
        String header = VistaStandIn.text(VistaStandIn.take(queueManager, "VMS.REQUEST.HEADER", module.getMessageId(), 1000));
        // The header reads: legal entity padded to 10, language, the user, the module, 2 records
        // sent, 0 requested, type "I " and debug flag N, followed by zeroed correlation id and
        // return counts.
        assertEquals("EE01      ENTESTUSERMQASYN01" + "0000002" + "0000000" + "I " + "N" + "000" + "0000000" + "0000000", header);
        VistaMessageDataBuilder builder = new VistaMessageDataBuilder(EE01);
        VistaMessageData data = builder.getMessageDataFromMessage(header);
        assertEquals("MQASYN01", data.getModuleName());
        assertEquals(2, data.getNumberOfDataRecordsSent());
        // A header message carries no record data, so parsing it gives an empty payload.
        assertEquals("", data.getModulePayload());
        // The lowercase records arrive uppercased, each padded to 80 characters in its detail
        // message.
        for (String record : List.of("FIRST RECORD", "SECOND RECORD")) {
            String detail = VistaStandIn.text(VistaStandIn.take(queueManager, "VMS.REQUEST.DETAIL", module.getMessageId(), 1000));
            assertEquals(String.format("%-80s", record), builder.getMessageDataFromMessage(detail).getModulePayload());
        }
    }

    /** A module whose records hold a String of 3, a Long of 5 and a Double of 4.2. */
    private static VistaModule numbersModule() throws Exception {
        // The capacities are 3 for CODE, 5 for COUNT, and 4 + 2 = 6 for AMOUNT, so each record is
        // 14 characters long.
        Record template = new Record(EE01, List.of(new Field(EE01, "CODE", "String", "3", Field.MASK_NONE),
            new Field(EE01, "COUNT", "Long", "5", Field.MASK_NONE), new Field(EE01, "AMOUNT", "Double", "4.2", Field.MASK_NONE)));
        return new VistaModule(EE01, "DEV", "CUTTEST1", "", true, false, null, template, template, 0, null, null);
    }

    @Test
    void requestRecordsArePaddedToCapacityWithTheSignOverPunched() throws Exception {
        VistaModule module = numbersModule();
        RecordSet request = module.createRecordSetFromTemplate(module.getInboundDataRecordTemplate(), 2);
        request.setFieldValue(0, "CODE", "ab");
        request.setFieldValue(0, "COUNT", "-120");
        request.setFieldValue(0, "AMOUNT", "-1.5");
        request.setFieldValue(1, "CODE", "XYZ");
        request.setFieldValue(1, "COUNT", "42");
        request.setFieldValue(1, "AMOUNT", "12.5");
        module.setInboundDataRecordSet(request);
        List<String> payloads = new ArrayList<>();
        for (Object data : new VistaMessageDataBuilder(EE01).getInboundDataMessageDataFor(module, "I", 0)) {
            payloads.add(((VistaMessageData) data).getModulePayload());
        }
        // Record 0 becomes "ab " + "0012}" + "00015}". -120 fills five digits with its final 0
        // overpunched as negative "}", and -1.5 becomes 000150 with the same sign on its last
        // digit. Record 1 is unsigned: "XYZ", "00042", "001250".
        assertEquals(List.of("ab 0012}00015}", "XYZ00042001250"), payloads);
    }

    @Test
    void replyRecordsAreCutByCapacityWithTheirSignsAndAWrongLengthIsRefused() throws Exception {
        VistaModule module = numbersModule();
        VistaRecordSetBuilder builder = new VistaRecordSetBuilder(EE01);
        VistaMessageDataBuilder messages = new VistaMessageDataBuilder(EE01);

        // "AB 0012J00123}" is cut into "AB ", "0012J" and "00123}". J is a negative 1, giving
        // -121, and "}" a negative 0, giving -12.30 once two decimals are applied. The trailing
        // space of CODE is trimmed.
        Record record = builder.createOutboundRecordForModule(module, messages.getMessageDataFromMessage(header(1, 0) + "AB 0012J00123}"));
        assertEquals("AB|-121|-12.30", record.getField("CODE").getValue() + "|" + record.getField("COUNT").getValue() + "|"
            + record.getField("AMOUNT").getValue());
        record = builder.createOutboundRecordForModule(module, messages.getMessageDataFromMessage(header(1, 0) + "XYZ00042001250"));
        assertEquals("XYZ|42|12.50", record.getField("CODE").getValue() + "|" + record.getField("COUNT").getValue() + "|"
            + record.getField("AMOUNT").getValue());

        TransactionException refused = assertThrows(TransactionException.class,
            () -> builder.createOutboundRecordForModule(module, messages.getMessageDataFromMessage(header(1, 0) + "XYZ0004200125")));
        assertTrue(refused.getMessage().contains("Actual data length: 13"), refused.getMessage());
    }

    @Test
    void errorRecordsOfTheReplySetTheMessageLevels() throws Exception {
        VistaModule module = new VistaModuleFactory().getVistaModuleFor("MQSYNC01", "DEV", EE01);
        module.setInboundDataRecordSet(module.createRecordSetFromTemplate(module.getInboundDataRecordTemplate(), 1));
        // execute blocks until the reply header arrives, so it runs on its own thread while this
        // thread plays Vista. A failure is rethrown unchecked so that the thread dies with it.
        Thread client = new Thread(() -> {
            try {
                module.execute("I", "TESTUSER", 0);
            } catch (TransactionException e) {
                throw new IllegalStateException(e);
            }
        });
        client.start();

        MQQueueManager queueManager = VistaStandIn.connect(module.getSubsystem());
        // The request header is taken without a message id filter, and its id is used for every
        // reply so that the waiting module matches them.
        byte[] messageId = VistaStandIn.take(queueManager, "VMS.REQUEST.HEADER", null, 5000).messageId;
        for (String level : List.of("E2", "E3", "E4")) {
            // Each error detail holds the level padded to 10, the module, the field name and a
            // 60-character description. The three error replies go out before the header that
            // announces them.
            VistaStandIn.put(queueManager, "VMS.ERROR.REPLY", messageId, new byte[24], header(1, 0)
                + String.format("%-10s%-8s0042%-35s0001%-6s%-60s", level, "MQSYNC01", "GV-MESSAGE-1438", "1", "level " + level));
        }
        // The reply header announces zero data records and three error records, which ends the
        // wait in execute.
        VistaStandIn.put(queueManager, "VMS.REPLY.HEADER", messageId, new byte[24], header(0, 3));
        client.join();

        assertEquals(List.of("E2", "E3", "E4"), values(module.getOutboundErrorRecordSet(), "ERROR-LEVEL"));
        assertEquals(List.of("level E3"), values(module.getOutboundErrorRecordSet(), "ERROR-DESC").subList(1, 2));
        // The three levels together set the error, warning and informational flags.
        assertTrue(module.hasErrorMessages() && module.hasWarningMessages() && module.hasInformationalMessages());
        assertEquals(0, module.getOutboundDataRecordSet().getNumberOfRecords());
    }
}
