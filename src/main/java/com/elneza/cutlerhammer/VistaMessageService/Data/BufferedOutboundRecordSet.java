package com.elneza.cutlerhammer.VistaMessageService.Data;

import com.elneza.cutlerhammer.VistaMessageService.Transaction.OutboundTransactionBuffer;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.TransactionException;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Presents a base record set's records as a ring of slots. Each slot's record is handed out by the
 * iterator, then refilled from the outbound transaction buffer by a background thread, so
 * iterating also drains the buffer one record per step.
 */
public class BufferedOutboundRecordSet extends RecordSet implements Serializable {

    private static final long serialVersionUID = 9105232320907936892L;
    private RefreshableRecord[] records;
    private int currentRecord;

    /** a buffer of TransactionRecords that have yet to be sent to vista */
    private transient OutboundTransactionBuffer buffer = null;

    protected BufferedOutboundRecordSet() {
        super();
    }

    public BufferedOutboundRecordSet(RecordSet baseRecordSet, OutboundTransactionBuffer tBuffer) {
        this();

        Collection baseRecords = baseRecordSet.getRecords();
        if (baseRecords == null) {
            records = new RefreshableRecord[0];
        } else {
            records = new RefreshableRecord[baseRecords.size()];
            Iterator baseRecordsI = baseRecords.iterator();
            int arrayIndex = 0;
            while (baseRecordsI.hasNext()) {
                records[arrayIndex] = new RefreshableRecord((Record) baseRecordsI.next());
                arrayIndex++;
            }
        }
        currentRecord = 0;
        setLocalizer(baseRecordSet.getLocalizer());
        buffer = tBuffer;
    }

    /**
     * clone is not implemented, since it would be entirely unpredictable to
     * attempt to clone a buffered record set using the same underlying
     * transaction buffer.
     * 
     * @return throws a CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Cloning of buffered record sets is not supported");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof BufferedOutboundRecordSet)) {
            return false;
        }
        BufferedOutboundRecordSet bors = (BufferedOutboundRecordSet) o;
        if (!Arrays.equals(this.records, bors.records)) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet#getNumberOfRecords()
     */
    public int getNumberOfRecords() {
        if (records == null) {
            return 0;
        }
        // Counts ring slots plus records still waiting in the buffer, e.g. 3 slots and 5 buffered
        // gives 8. After close() this is 0.
        int count = records.length;
        if (buffer != null) {
            count += buffer.depth();
        }
        return count;
    }

    /**
     * {@inheritDoc}
     * 
     * Warning: does not return any records in the underlying Transaction buffer
     * 
     * @see RecordSet#getRecords()
     */
    public ArrayList getRecords() {
        ArrayList r = new ArrayList(records.length);
        int i;
        // Lists slots starting at currentRecord and wrapping, i.e. the order the iterator would
        // hand them out. With 4 slots and currentRecord 2 the order is 2, 3, 0, 1.
        if (currentRecord > 0) {
            for (i = currentRecord; i < records.length; i++) {
                r.add(records[i].getRecord());
            }
            for (i = 0; i < currentRecord; i++) {
                r.add(records[i].getRecord());
            }
        } else {
            for (i = 0; i < records.length; i++) {
                r.add(records[i].getRecord());
            }
        }
        return r;
    }

    /* (non-Javadoc)
     * @see com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet#setFieldLocalizer(int, java.lang.String, com.elneza.cutlerhammer.VistaMessageService.Util.Localizer)
     */
    public void setFieldLocalizer(int aRecordNumber, String aFieldName, Localizer aLocalizer)
            throws DataException {
        throw new UnsupportedOperationException(
                "setFieldLocalizer not supported by buffered record set");
    }

    /* (non-Javadoc)
     * @see com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet#setFieldValue(int, java.lang.String, java.lang.String)
     */
    public void setFieldValue(int aRecordNumber, String aFieldName, String aValue)
            throws DataException {
        throw new UnsupportedOperationException(
                "setFieldValue not supported by buffered record set");
    }

    public Iterator iterator() {
        return new BufferedIterator();
    }

    public void close() {
        // A null array makes every iterator's hasNext() and next() throw IllegalStateException.
        records = null;
        currentRecord = 0;
        if (buffer != null) {
            try {
                buffer.clear();
            } catch (TransactionException e) {
                e.printStackTrace();
            }
        }
        buffer = null;
        super.close();
    }

    public String toString() {
        StringBuffer strBuff = new StringBuffer();
        int i;
        for (i = currentRecord; i < records.length; i++) {
            strBuff.append(records[i].getRecord().toString() + "\n");
        }
        for (i = 0; i < currentRecord; i++) {
            strBuff.append(records[i].getRecord().toString() + "\n");
        }
        return "\nBufferedOutboundRecordSet buffered records...\n\n" + strBuff.toString();
    }

    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * All iterators share the set's currentRecord, so two iterators advance the same position.
     */
    private class BufferedIterator implements Iterator {

        private int iteratorDepth;
        private BufferReplenisher replenisher;

        /**
         * Creates a new instance of BufferedIterator
         */
        BufferedIterator() {
            if (buffer != null) {
                replenisher = new BufferReplenisher(buffer);
                replenisher.start();
            } else {
                replenisher = null;
            }
            // The number of next() calls is fixed at creation from slots plus buffer depth.
            // Without a buffer each slot is returned once.
            iteratorDepth = getNumberOfRecords();
        }

        public boolean hasNext() {
            if (records == null) {
                throw new IllegalStateException("Source RecordSet has been closed");
            }
            return iteratorDepth > 0;
        }

        public Object next() {
            if (records == null) {
                throw new IllegalStateException("Source RecordSet has been closed");
            }
            Record o = null;
            /*
             * synchronize on the record so the iterator returns the correct
             * record once it has been refreshed by the replenisher thread. Also make
             * sure another iterator doesn't interfere
             */
            synchronized (records[currentRecord]) {
                /*
                 * if the record is enqueued/being refreshed, then wait on it
                 * until it gets refreshed
                 */
                if (records[currentRecord].isEnqueued()) {
                    try {
                        records[currentRecord].wait();
                    } catch (InterruptedException e) {
                        // An interrupt returns null without lowering iteratorDepth, and stays set.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                // This is null if the replenisher could not pull a record from the buffer.
                o = records[currentRecord].getRecord();
                // refill RefreshableRecord while records beyond those in the slots are to come
                if (replenisher != null && iteratorDepth > records.length) {
                    // Queues the slot for refill right after reading it, so the next lap over this
                    // slot sees a fresh buffer record.
                    replenisher.replenish(records[currentRecord]);
                }
                // increment the current record
                if (currentRecord == records.length - 1) {
                    currentRecord = 0;
                } else {
                    currentRecord++;
                }
            }
            iteratorDepth--;
            return o;
        }

        public void remove() {
            throw new UnsupportedOperationException(
                    "The remove() operation is not supported by this Iterator.");
        }

        protected void finalize() throws Throwable {
            if (replenisher != null) {
                replenisher.finish();
            }
            super.finalize();
        }
    }

    /**
     * hold the status and the reference to the underlying record so we can
     * close and refresh a record <br>
     * on demand. <br>
     * This is a sort of 'has a' flyweight.
     */
    private static class RefreshableRecord implements java.io.Serializable {

        private static final long serialVersionUID = -9023034038172700257L;
        private Record record;
        private boolean enqueued;

        public RefreshableRecord(Record record) {
            setRecord(record);
            setEnqueued(false);
        }

        /**
         * @param enqueueStatus the new enqueue status
         */
        public void setEnqueued(boolean enqueueStatus) {
            this.enqueued = enqueueStatus;
        }

        /**
         * @return true if the record is enqueued and false if its not
         */
        public boolean isEnqueued() {
            return enqueued;
        }

        /**
         * @return this object's record
         */
        public Record getRecord() {
            return record;
        }

        /**
         * @param record
         */
        public void setRecord(Record record) {
            this.record = record;
        }

        /**
         * The equals is based on the underlying record.
         * 
         * Object#equals
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof RefreshableRecord)) {
                return false;
            }
            RefreshableRecord rr = (RefreshableRecord) o;
            return this.record.equals(rr.record);
        }
    }

    /**
     * This class provides a background thread that will look for refreshable
     * records in the replenish list.
     * 
     * The thread will wait until there is a record in the replenish list and
     * then it will pull a single record from the buffer.
     */
    private static class BufferReplenisher extends Thread {
        private OutboundTransactionBuffer buffer;
        private LinkedList replenishRecords;
        private boolean valid;

        /**
         * @param aBuffer -
         *            the buffer to constantly replenish
         */
        public BufferReplenisher(OutboundTransactionBuffer aBuffer) {
            setDaemon(true);
            this.buffer = aBuffer;
            this.replenishRecords = new LinkedList();
            // Valid from creation, so the first next() may already queue a refill.
            this.valid = true;
        }

        public void run() {
            try {
                RefreshableRecord rr = null;
                while (valid && buffer.depth() > 0) {
                    synchronized (replenishRecords) {
                        // Re-checks after each wake-up. finish() clears valid and wakes this wait.
                        while (valid && replenishRecords.size() == 0) {
                            replenishRecords.wait();
                        }
                        if (!valid) {
                            return;
                        }
                        rr = (RefreshableRecord) replenishRecords.removeFirst();
                    }
                    /*
                     * now that we've got one, synch the record and notify waiters once the
                     * record has been set
                     */
                    synchronized (rr) {
                        // we should now pull only one record
                        try {
                            // Exactly one buffer record per queued slot, so the buffer is consumed
                            // only as fast as slots are handed out.
                            Record baseRecord = buffer.nextRecord();
                            rr.setRecord(baseRecord);
                        } catch (TransactionException tEx) {
                            tEx.printStackTrace();
                            rr.setRecord(null);
                        }

                        /*
                         * note that this will be done even if it couldn't get a record
                         * from the buffer
                         */
                        rr.setEnqueued(false);
                        // notify the rr that the record is ready.
                        rr.notify();
                    }
                }
            } catch (InterruptedException e) {
                return;
            } finally {
                // this might be race-y... doesn't matter if it's a flag anyway
                valid = false;
            }
        }

        public void replenish(RefreshableRecord record) {
            if (!valid) {
                throw new IllegalStateException("Buffer replenisher is not running and is not valid");
            }

            synchronized (record) {
                if (record == null) {
                    throw new NullPointerException("record referece may not be null");
                }

                // no effect if the record is enqued.
                if (record.isEnqueued()) {
                    return;
                }
                // Set before queuing, so a next() that reaches this slot first will wait for the
                // refill.
                record.setEnqueued(true);

                synchronized (replenishRecords) {
                    replenishRecords.addLast(record);
                    replenishRecords.notify();
                }
            }
        }

        public void finish() {
            valid = false;

            synchronized (replenishRecords) {
                replenishRecords.notifyAll();
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return toString().hashCode();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // buffer is transient and is not written. Clearing it discards the transactions still
            // pending in it. If clear fails, the reference is dropped.
            if (buffer != null) {
                buffer.clear();
            }
        } catch (TransactionException e) {
            e.printStackTrace();
            buffer = null;
        }
        out.defaultWriteObject();
    }
}
