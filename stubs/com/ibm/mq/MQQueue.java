/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: a queue kept as a folder
 * with one file per message, named so that the oldest sorts first. A get claims its message by
 * renaming the file, so two processes never take the same message.
 */
package com.ibm.mq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class MQQueue {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final String SUFFIX = ".msg";

    private final MQQueueManager queueManager;
    private final File directory;
    private boolean open = true;

    MQQueue(MQQueueManager aQueueManager, File aDirectory) throws MQException {
        queueManager = aQueueManager;
        directory = aDirectory;
        // A missing queue is created here on first open, whereas IBM MQ fails the open of an
        // undefined queue with reason 2085.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            // MQRC_UNKNOWN_OBJECT_NAME
            throw new MQException(2, 2085, this);
        }
    }

    /**
     * The put options are ignored, and the message id is stored as given, so an all-zero id stays
     * all zero; IBM MQ instead has the queue manager generate a unique id when the message id is
     * MQMI_NONE.
     */
    public void put(MQMessage aMessage, MQPutMessageOptions anOptions) throws MQException {
        checkOpen();
        String name = String.format("%013d-%012d-%d", System.currentTimeMillis(), SEQUENCE.incrementAndGet(), ProcessHandle.current().pid());
        try {
            File temporary = new File(directory, "." + name);
            Files.write(temporary.toPath(), serialize(aMessage));
            Files.move(temporary.toPath(), new File(directory, name + SUFFIX).toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // MQRC_RESOURCE_PROBLEM
            throw new MQException(2, 2102, this);
        }
    }

    /**
     * Takes the oldest message that matches the ids of aMessage named by the match options,
     * waiting up to waitInterval milliseconds (-1 for ever) only when the options ask to wait.
     */
    public void get(MQMessage aMessage, MQGetMessageOptions anOptions) throws MQException {
        boolean wait = (anOptions.options & MQC.MQGMO_WAIT) != 0;
        long deadline = System.currentTimeMillis() + anOptions.waitInterval;
        while (true) {
            checkOpen();
            String[] names = directory.list((dir, name) -> name.endsWith(SUFFIX));
            Arrays.sort(names);
            for (String name : names) {
                File file = new File(directory, name);
                try {
                    byte[] content = Files.readAllBytes(file.toPath());
                    if (!matches(content, aMessage, anOptions.matchOptions)) {
                        continue;
                    }
                    File claimed = new File(directory, "." + name + ".taken");
                    Files.move(file.toPath(), claimed.toPath(), StandardCopyOption.ATOMIC_MOVE);
                    Files.delete(claimed.toPath());
                    deserialize(content, aMessage);
                    return;
                } catch (IOException e) {
                    // another process took this message first
                }
            }
            if (!wait || (anOptions.waitInterval >= 0 && System.currentTimeMillis() >= deadline)) {
                // MQRC_NO_MSG_AVAILABLE
                throw new MQException(2, 2033, this);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // MQRC_CONNECTION_BROKEN
                throw new MQException(2, 2009, this);
            }
        }
    }

    public void close() throws MQException {
        checkOpen();
        open = false;
    }

    private void checkOpen() throws MQException {
        queueManager.checkConnected();
        if (!open) {
            // MQRC_HOBJ_ERROR
            throw new MQException(2, 2019, this);
        }
    }

    private static byte[] id(byte[] anId) {
        return Arrays.copyOf(anId == null ? new byte[0] : anId, 24);
    }

    private static boolean matches(byte[] aContent, MQMessage aMessage, int aMatchOptions) {
        byte[] messageId = Arrays.copyOfRange(aContent, 0, 24);
        byte[] correlationId = Arrays.copyOfRange(aContent, 24, 48);
        // Ids are compared byte for byte, so an all-zero id only matches stored all-zero ids; in
        // IBM MQ, MQMI_NONE and MQCI_NONE match any message or correlation id.
        return ((aMatchOptions & MQC.MQMO_MATCH_MSG_ID) == 0 || Arrays.equals(messageId, id(aMessage.messageId)))
            && ((aMatchOptions & MQC.MQMO_MATCH_CORREL_ID) == 0 || Arrays.equals(correlationId, id(aMessage.correlationId)));
    }

    private static byte[] serialize(MQMessage aMessage) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(id(aMessage.messageId));
        out.write(id(aMessage.correlationId));
        out.writeInt(aMessage.messageType);
        out.writeInt(aMessage.expiry);
        for (String text : new String[] {aMessage.format, aMessage.replyToQueueManagerName,
                aMessage.replyToQueueName, aMessage.applicationIdData, aMessage.userId}) {
            out.writeBoolean(text != null);
            out.writeUTF(text == null ? "" : text);
        }
        out.writeInt(aMessage.body.length);
        out.write(aMessage.body);
        return bytes.toByteArray();
    }

    private static void deserialize(byte[] aContent, MQMessage aMessage) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(aContent));
        aMessage.messageId = in.readNBytes(24);
        aMessage.correlationId = in.readNBytes(24);
        aMessage.messageType = in.readInt();
        aMessage.expiry = in.readInt();
        String[] texts = new String[5];
        for (int i = 0; i < texts.length; i++) {
            boolean present = in.readBoolean();
            String text = in.readUTF();
            texts[i] = present ? text : null;
        }
        aMessage.format = texts[0];
        aMessage.replyToQueueManagerName = texts[1];
        aMessage.replyToQueueName = texts[2];
        aMessage.applicationIdData = texts[3];
        aMessage.userId = texts[4];
        aMessage.setBody(in.readNBytes(in.readInt()));
    }
}
