/*
 * Hands out, one at a time, the outbound records waiting on an IBM MQ queue for one Vista call.
 * Each nextRecord or clear step gets the message whose correlation id is formatted from a running
 * counter, then advances the counter and lowers the remaining depth; nextRecord turns the payload
 * into a Record through the message-data and record-set builders. Once depth reaches zero the
 * queue is closed and its manager disconnected, after which nextRecord returns null. The public
 * methods are synchronized on the instance, so counter and depth move together.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.EOFException;
import java.io.IOException;

public class OutboundTransactionBuffer {
    private final String queueName;
    private final MQQueue queue;
    private final byte[] messageId;
    private final MQGetMessageOptions options;
    /**
     * Next correlation counter; e.g. starting at 5 with depth 3, messages are fetched for the ids
     * formatted from 5, 6 and 7.
     */
    private long cIDCounter;  // counter for MQ correlationId
    /**
     * Messages still expected; the queue is released when this reaches zero.
     */
    private int depth;
    private VistaRecordSetBuilder rsBuilder;
    private VistaModule module;
    private VistaMessageDataBuilder mdBuilder;
    private final MQQueueManager queueManager;

    /**
     * Creates a buffer that reads the depth outbound messages left on the given queue; the queue is
     * closed and its queue manager disconnected once they are read or cleared.
     */
    public OutboundTransactionBuffer(String queueName, MQQueue queue, byte[] messageId, long nextCorrelationId, MQGetMessageOptions messageOptions,
            VistaRecordSetBuilder rsBuilder, VistaMessageDataBuilder mdBuilder, VistaModule module, int depth, MQQueueManager queueManager)
    {
        this.queueName = queueName;
        this.queue = queue;
        this.messageId = messageId;
        this.options = messageOptions;
        this.rsBuilder = rsBuilder;
        this.mdBuilder = mdBuilder;
        this.module = module;
        this.cIDCounter = nextCorrelationId;
        this.depth = depth;
        this.queueManager = queueManager;
    }

    public synchronized Record nextRecord() throws TransactionException
    {
        // Counter and depth advance only after the payload is read, so an MQ failure in getMessage
        // leaves both unchanged and surfaces as TransactionException.
        if (depth() > 0)
        {
            String messagePayload;
            try
            {
                MQMessage m = getMessage(VistaMQOutboundTransaction.getFormattedCorrelId(cIDCounter));
                messagePayload =  m.readString(m.getMessageLength());
                cIDCounter++;
                depth--;
                releaseWhenRead();
            }
            catch (EOFException e)
            {
                e.printStackTrace();
                throw new TransactionException(e.getMessage());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw new TransactionException(e.getMessage());
            }
            // Decoding runs outside the try, after the counter has moved, so builder exceptions
            // propagate as thrown.
            VistaMessageData data = mdBuilder.getMessageDataFromMessage(messagePayload);
            return rsBuilder.createOutboundRecordForModule(module, data);
        }
        return null;
    }

    public synchronized int depth() {
        return depth;
    }

    /**
     * Gets and discards each remaining message without decoding, then releases the queue; an IO
     * error stops the loop with counter and depth still at the failing message.
     */
    public synchronized void clear() throws TransactionException {
        while (depth > 0)
        {
            MQMessage m = getMessage(VistaMQOutboundTransaction.getFormattedCorrelId(cIDCounter));
            try
            {
                m.clearMessage();
            }
            catch (IOException ioEx)
            {
                VMSLogger.error("VistaMQOutboundTransaction - IO error in OutboundTransactionBuffer.clear() - queue= " + queueName);
                throw new TransactionException("Error reading queue");
            }
            cIDCounter++;
            depth--;
        }
        releaseWhenRead();
    }

    /**
     * Closes the queue and disconnects its queue manager once no message is left to read.
     */
    private void releaseWhenRead() {
        if (depth == 0) {
            try {
                queue.close();
                queueManager.disconnect();
            }
            catch (MQException e) {
                VMSLogger.warn("VistaMQOutboundTransaction - cannot release the queue in OutboundTransactionBuffer - queue= " + queueName, e);
            }
        }
    }

    /**
     * Each get uses a new MQMessage preset with this call's message id and, when given, the
     * correlation id; the match options inside options decide which of these ids select the
     * message.
     */
    private MQMessage getMessage(byte[] formattedCorrelationId) throws TransactionException {
        try {
            MQMessage mqMessage = new MQMessage();
            mqMessage.messageId = messageId;
            if (formattedCorrelationId != null) mqMessage.correlationId = formattedCorrelationId;
            queue.get(mqMessage, options);
            return mqMessage;
        }
        catch (MQException e) {
            VMSLogger.error("VistaMQOutboundTransaction - error in OutboundTransactionBuffer.getMessage() - queue= "
                    + queueName + " completion= " + e.completionCode + " reason= " + e.reasonCode);
            throw new TransactionException("Error accessing queue");
        }
    }


}
