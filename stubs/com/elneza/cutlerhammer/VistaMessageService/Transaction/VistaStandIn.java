/*
 * Stand-in for Vista, the ERP behind the MQ queues, which cannot run here: a small program on the
 * com.ibm.mq API, not a rebuild of Vista.
 *
 *   serve [ENV [LE]]              answers the requests on the request header queues of the MQ
 *                                 subsystems of the environment's modules (default DEV and EE01).
 *                                 A synchronous module gets one reply data message per request
 *                                 record, its payload fitted to the module's output record size,
 *                                 then the reply header; an asynchronous module gets no answer.
 *                                 The answers to transactions it started (user VMSRPLY) are logged.
 *   start MODULE FILE [ENV [LE]]  starts a Vista transaction of MODULE with one record per line of
 *                                 FILE on the reply queues of the module's subsystem.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VistaStandIn implements Runnable {
    private static final byte[] ZERO_CORRELATION_ID = "0".getBytes();

    private final String environment;
    private final Localizer localizer;
    private final VistaModuleFactory factory = new VistaModuleFactory();
    private final VistaMessageDataBuilder builder;

    public VistaStandIn(String anEnvironment, Localizer aLocalizer) {
        environment = anEnvironment;
        localizer = aLocalizer;
        builder = new VistaMessageDataBuilder(aLocalizer);
    }

    public static void main(String[] args) throws Exception {
        VMSLogger.setLevel(1);
        boolean serve = args.length > 0 && args[0].equals("serve");
        if (!serve && !(args.length >= 3 && args[0].equals("start"))) {
            System.err.println("usage: VistaStandIn serve [ENV [LE]] | start MODULE FILE [ENV [LE]]");
            System.exit(1);
        }
        int next = serve ? 1 : 3;
        String environment = args.length > next ? args[next] : "DEV";
        LegalEntity legalEntity = LegalEntity.getLegalEntityFor(args.length > next + 1 ? args[next + 1] : "EE01");
        VistaStandIn vista = new VistaStandIn(environment, new Localizer(legalEntity, legalEntity.getDefaultLanguage()));
        if (serve) {
            vista.run();
        } else {
            vista.start(args[1], Files.readAllLines(new File(args[2]).toPath()));
        }
    }

    /** Answers requests until the thread is interrupted. */
    public void run() {
        List<VistaSubsystem> subsystems;
        try {
            subsystems = subsystems();
        } catch (Exception e) {
            VMSLogger.error("Vista stand-in: cannot read the modules of " + environment, e);
            return;
        }
        while (!Thread.currentThread().isInterrupted()) {
            boolean handled = false;
            for (VistaSubsystem subsystem : subsystems) {
                try {
                    handled |= serve(subsystem);
                } catch (Exception e) {
                    VMSLogger.warn("Vista stand-in: cannot answer a request on " + subsystem.getInboundTransQueueName(), e);
                }
            }
            if (!handled) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Starts a transaction of the module with one record per line, as Vista does. */
    public void start(String aModuleName, List<String> aLines) throws Exception {
        VistaModule module = factory.getVistaModuleFor(aModuleName, environment, localizer);
        VistaSubsystem subsystem = module.getSubsystem();
        int size = module.getOutboundDataRecordTemplate().getSize();
        byte[] messageId = String.format("%013d%011d", System.currentTimeMillis(), System.nanoTime() % 100000000000L).getBytes("Cp500");
        MQQueueManager queueManager = connect(subsystem);
        try {
            for (int i = 0; i < aLines.size(); i++) {
                put(queueManager, subsystem.getOutboundDataQueueName(), messageId, VistaMQOutboundTransaction.getFormattedCorrelId(i + 1),
                    header("VISTA", aModuleName, 0, 0, 0, 0) + fit(aLines.get(i), size));
            }
            put(queueManager, subsystem.getOutboundTransQueueName(), messageId, ZERO_CORRELATION_ID,
                header("VISTA", aModuleName, aLines.size(), 1, 0, 0));
        } finally {
            queueManager.disconnect();
        }
        VMSLogger.info("Vista stand-in: started a transaction of " + aModuleName + " with " + aLines.size() + " records");
    }

    /** The MQ subsystems of the environment's modules, each once. */
    private List<VistaSubsystem> subsystems() throws Exception {
        Map<String, VistaSubsystem> subsystems = new LinkedHashMap<>();
        for (String name : new ModuleDefinitions().getAllModuleNamesForEnvironment(environment, localizer)) {
            VistaSubsystem subsystem = factory.getVistaModuleFor(name, environment, localizer).getSubsystem();
            if (!subsystem.getQueueManagerName().equalsIgnoreCase(environment + "_GVP")) {
                subsystems.putIfAbsent(subsystem.getQueueManagerHostName() + ":" + subsystem.getQueueManagerPort() + "/"
                    + subsystem.getQueueManagerName() + "/" + subsystem.getInboundTransQueueName(), subsystem);
            }
        }
        return new ArrayList<>(subsystems.values());
    }

    /** Handles the oldest request on the subsystem's request header queue; false when there is none. */
    private boolean serve(VistaSubsystem aSubsystem) throws Exception {
        MQQueueManager queueManager = connect(aSubsystem);
        try {
            MQMessage headerMessage = take(queueManager, aSubsystem.getInboundTransQueueName(), null, 0);
            if (headerMessage == null) {
                return false;
            }
            VistaMessageData request = builder.getMessageDataFromMessage(text(headerMessage));
            String moduleName = request.getModuleName().trim();
            List<String> records = new ArrayList<>();
            for (int i = 0; i < request.getNumberOfDataRecordsSent(); i++) {
                MQMessage data = take(queueManager, aSubsystem.getInboundDataQueueName(), headerMessage.messageId, 5000);
                records.add(builder.getMessageDataFromMessage(text(data)).getModulePayload());
            }
            if (request.getVistaUserId().trim().equals("VMSRPLY")) {
                VMSLogger.info("Vista stand-in: answer to the transaction of " + moduleName + " with " + records.size() + " records: " + records);
                return true;
            }
            VistaModule module = factory.getVistaModuleFor(moduleName, environment, localizer);
            if (!module.isSynchronous()) {
                VMSLogger.info("Vista stand-in: received an asynchronous request of " + moduleName + " with " + records.size() + " records");
                return true;
            }
            int size = module.getOutboundDataRecordTemplate().getSize();
            String user = request.getVistaUserId();
            for (int i = 0; i < records.size(); i++) {
                put(queueManager, aSubsystem.getOutboundDataQueueName(), headerMessage.messageId, VistaMQOutboundTransaction.getFormattedCorrelId(i + 1),
                    header(user, moduleName, 0, 0, 0, 0) + fit(records.get(i), size));
            }
            put(queueManager, aSubsystem.getOutboundTransQueueName(), headerMessage.messageId, ZERO_CORRELATION_ID,
                header(user, moduleName, 0, 1, records.size(), 0));
            VMSLogger.info("Vista stand-in: answered the request " + new String(headerMessage.messageId).trim() + " of " + moduleName
                + " with " + records.size() + " records");
            return true;
        } finally {
            queueManager.disconnect();
        }
    }

    /** The 62-character header that VistaMessageDataBuilder.getMessageDataFromMessage reads. */
    private String header(String aUser, String aModuleName, int aSent, long aStartingCorrelationId, int aReturned, int anErrors) {
        return String.format("%-10.10s%-2.2s%-8.8s%-8.8s%07d%07d%-2.2s%-1.1s%03d%07d%07d", localizer.getLegalEntity().getName(),
            localizer.getLanguage().toUpperCase(), aUser, aModuleName, aSent, 0, " ", "N", aStartingCorrelationId, aReturned, anErrors);
    }

    private static String fit(String aPayload, int aSize) {
        return String.format("%-" + aSize + "." + aSize + "s", aPayload);
    }

    static String text(MQMessage aMessage) throws Exception {
        return aMessage.readString(aMessage.getMessageLength());
    }

    static MQQueueManager connect(VistaSubsystem aSubsystem) throws MQException {
        MQEnvironment.hostname = aSubsystem.getQueueManagerHostName();
        MQEnvironment.port = aSubsystem.getQueueManagerPort();
        MQEnvironment.channel = aSubsystem.getQueueManagerChannelName();
        return new MQQueueManager(aSubsystem.getQueueManagerName());
    }

    /** Takes the oldest message (of the message id, when given), waiting up to aWait ms; null when none comes. */
    static MQMessage take(MQQueueManager aQueueManager, String aQueueName, byte[] aMessageId, int aWait) throws MQException {
        MQQueue queue = aQueueManager.accessQueue(aQueueName, MQC.MQOO_INPUT_AS_Q_DEF);
        try {
            MQMessage message = new MQMessage();
            MQGetMessageOptions options = new MQGetMessageOptions();
            options.options = aWait > 0 ? MQC.MQGMO_WAIT : MQC.MQGMO_NONE;
            options.waitInterval = aWait;
            options.matchOptions = aMessageId == null ? MQC.MQMO_NONE : MQC.MQMO_MATCH_MSG_ID;
            if (aMessageId != null) {
                message.messageId = aMessageId;
            }
            queue.get(message, options);
            return message;
        } catch (MQException e) {
            if (e.reasonCode == 2033 && aMessageId == null) {
                return null;
            }
            throw e;
        } finally {
            queue.close();
        }
    }

    static void put(MQQueueManager aQueueManager, String aQueueName, byte[] aMessageId, byte[] aCorrelationId, String aBody) throws Exception {
        MQQueue queue = aQueueManager.accessQueue(aQueueName, MQC.MQOO_OUTPUT);
        try {
            MQMessage message = new MQMessage();
            message.messageType = 2;
            message.format = MQC.MQFMT_STRING;
            message.messageId = aMessageId;
            message.correlationId = aCorrelationId;
            message.writeString(aBody);
            queue.put(message, new MQPutMessageOptions());
        } finally {
            queue.close();
        }
    }
}
